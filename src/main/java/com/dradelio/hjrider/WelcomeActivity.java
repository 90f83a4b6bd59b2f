/*
 * Acts as the launch screen and routes the user by whether consent was recorded under
 * "isFirstStart". With no value it shows PoupYinsiDialog, and a refusal there leads to a second
 * dialog. Agreeing in either one initializes the SDKs, stores "No" and opens GuideActivity after
 * 1800 ms. With a value present it waits 1800 ms, then either opens HomeActivity directly or first
 * requests permissions, depending on the "mustPermission" flag. On Android 11 and later it may
 * send the user to the all-files-access settings screen; mAwaitingFilesAccess and onResume finish
 * that round trip. mHandler carries both delayed routes and is cleared in onDestroy.
 */
package com.dradelio.hjrider;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.permissionx.guolindev.PermissionX;
import com.dradelio.hjrider.home.HomeActivity;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.untils.view.PrivateDialog;
import com.dradelio.hjrider.web.WebActivity;
import com.tencent.bugly.Bugly;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifImageView;

public class WelcomeActivity extends AppCompatActivity implements NewsPagerProtocol.Callback {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private String token;
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1002;
    /**
     * The same delay is used on the later-start path and on both consent paths.
     */
    private static final long SPLASH_DELAY_MILLIS = 1800;
    private GifImageView welcome_ad;

    private Dialog mdialog;

    /**
     * Set to true only just before the user is sent to the all-files-access settings screen.
     */
    private boolean mAwaitingFilesAccess;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Later start: applyMustPerms decides whether HomeActivity opens at once or only
                // after permissions are granted.
                case GO_HOME:

                    applyMustPerms();

                    break;
                // First start after consent: the guide screen replaces this one, and this activity
                // finishes.
                case GO_GUIDE:
                    ActivityUtils.startActivity(new Intent(WelcomeActivity.this, GuideActivity.class));
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher starts the app while its task already exists, this activity would sit
        // on top of the running screens. Finishing it at once brings the existing task back
        // instead.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction()!= null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        initView();
    }

    protected void initView() {
        welcome_ad = findViewById(R.id.welcome_ad);
        // An empty value means consent was never stored, so the consent popup is shown instead of
        // scheduling GO_HOME.
        if (StringUtils.isEmpty(SPUtils.getInstance().getString("isFirstStart"))) {
            poupYinsiDialog();
        } else {
            mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stops an ordinary resume, such as the first one, from jumping to home. The SDK
        // check comes first because isExternalStorageManager exists only on Android 11 and later.
        if (mAwaitingFilesAccess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Environment.isExternalStorageManager()) {
            mAwaitingFilesAccess = false;
            ActivityUtils.startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending GO_HOME and GO_GUIDE messages means a destroyed activity does not start
        // another screen later.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void poupYinsiDialog() {
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .hasShadowBg(true)
                .enableDrag(false)
                .asCustom(new PoupYinsiDialog(this, new PoupYinsiDialog.OnYinsiClickListener() {
                    @Override
                    public void cancleClick() {
                        // The popup has already been dismissed at this point. The app does not
                        // exit here; a second dialog gives the user another chance to agree.
                        secondPrivatDialog();

                    }

                    @Override
                    public void sureClick() {
                        // Returns early on a tap that OnclicUtils.isFastClick reports as too
                        // quick, so a double tap does not run this setup twice.
                        if (OnclicUtils.isFastClick()) {
                            return;
                        }
                        // This is the same consent-then-initialize order that
                        // MyApplication.onCreate follows on later launches. It runs here because,
                        // on a first launch, onCreate skipped it.
                        SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), true);
                        JPushInterface.setDebugMode(true);
                        JCollectionAuth.setAuth(WelcomeActivity.this, true);
                        JCollectionAuth.enableAutoWakeup(MyApplication.getAppContext(), false);
                        JPushInterface.init(MyApplication.getAppContext());


                        SDKInitializer.initialize(MyApplication.getAppContext());
                        SDKInitializer.setCoordType(CoordType.BD09LL);


                        //Bugly
                        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                        //日志
                        LogUtils.getConfig().setDir(Environment.getExternalStorageDirectory() + "/haoji_rider/logs/").setSaveDays(10);
                        //崩溃处理
                        CrashHandler.getInstance().init(getApplicationContext());


                        welcome_ad.setImageResource(R.drawable.wel_add);
                        // Storing "No" sends every later launch down the GO_HOME path and lets
                        // MyApplication initialize the SDKs at startup.
                        SPUtils.getInstance().put("isFirstStart", "No");

                        mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);

                    }
                }))
                .show();
    }

    /**
     * Shown after the first popup is refused. It offers a second agree choice or an exit, plus
     * links to two agreement pages.
     */
    private void secondPrivatDialog() {
        PrivateDialog.getInstace()
                .message("")
                .sure("同意")
                .cancle("退出应用")
                .setOnTipItemClickListener(new PrivateDialog.OnTipItemClickListener() {
                    @Override
                    public void cancleClick() {
                        // Consent is withdrawn from both SDKs before the app exits. "isFirstStart"
                        // stays empty, so the consent popup appears again on the next launch.
                        SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), false);
                        JCollectionAuth.setAuth(WelcomeActivity.this, false);
                        AppUtils.exitApp();
                    }

                    @Override
                    public void sureClick() {

                        // Runs the same setup as the first popup's sureClick, but this path has no
                        // fast-click check.
                        SDKInitializer.setAgreePrivacy(MyApplication.getAppContext(), true);
                        JPushInterface.setDebugMode(true);
                        JCollectionAuth.setAuth(WelcomeActivity.this, true);
                        JCollectionAuth.enableAutoWakeup(MyApplication.getAppContext(), false);
                        JPushInterface.init(MyApplication.getAppContext());


                        SDKInitializer.initialize(MyApplication.getAppContext());
                        SDKInitializer.setCoordType(CoordType.BD09LL);


                        //Bugly
                        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
                        //日志
                        LogUtils.getConfig().setDir(Environment.getExternalStorageDirectory() + "/haoji_rider/logs/").setSaveDays(10);
                        //崩溃处理
                        CrashHandler.getInstance().init(getApplicationContext());


                        welcome_ad.setImageResource(R.drawable.wel_add);
                        SPUtils.getInstance().put("isFirstStart", "No");
                        if (mdialog != null) {
                            mdialog.dismiss();
                        }
                        mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
                    }

                    @Override
                    public void userClick() {
                        // This link and termsClick open the pages without closing the dialog, so
                        // the user comes back to it.
                        Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                        intent.putExtra("title", "个人信息保护声明");
                        intent.putExtra("url", ConstNumbers.URL.USER_AGREEMENT);
                        ActivityUtils.startActivity(intent);
                    }

                    @Override
                    public void termsClick() {
                        Intent intent = new Intent(WelcomeActivity.this, WebActivity.class);
                        intent.putExtra("title", "隐私声明");
                        intent.putExtra("url", ConstNumbers.URL.YINSI_AGREEMENT);
                        ActivityUtils.startActivity(intent);
                    }
                })
                .create(this);
    }


    @Override
    public void onError(Call call, Exception e, int i, String path) {

    }

    @Override
    public void onResponse(String response, int i, String path) {

    }

    private void applyMustPerms() {
        // getBoolean gives false when the key is absent, so without a stored true the permission
        // step is skipped and HomeActivity opens at once.
        if (!SPUtils.getInstance().getBoolean("mustPermission")) {
            ActivityUtils.startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        List<String> permissionList = new ArrayList<String>();

        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        // Background location is a separate runtime permission only from Android 10 (Q), so it is
        // requested only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }

        permissionList.add(Manifest.permission.CAMERA);
        // PermissionX shows the reason dialog before asking. It shows the settings dialog for
        // permissions that can no longer be requested in-app.
        PermissionX.init(this)
                .permissions(permissionList)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList, beforeRequest) ->
                        scope.showRequestReasonDialog(deniedList, "好急骑手为了给予您更好的服务，需要您允许使用以下权限：", "确定"))
                .onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList, "好急骑手为了给予您更好的服务，需要您允许使用以下权限：", "确定"))
                .request((allGranted, grantedList, deniedList) -> {
                    // Any denial calls applyMustPerms again, so HomeActivity is reached only after
                    // every permission in the list is granted.
                    if (allGranted) {
                        // On Android 11 and later, granting WRITE_EXTERNAL_STORAGE is not the same
                        // as all-files access, so isExternalStorageManager is checked separately.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            if (Environment.isExternalStorageManager()) {
                                ActivityUtils.startActivity(new Intent(this, HomeActivity.class));
                                finish();
                            } else {
                                String deniedPermissionTip = "请允许管理文件，否则部分功能将无法使用！";
                                ToastUtils.showLong(deniedPermissionTip);
                                // Set before leaving for settings so that onResume can open
                                // HomeActivity once the user returns with access granted.
                                mAwaitingFilesAccess = true;
                                goAppDetailsSettings(this);
                            }
                        } else {
                            ActivityUtils.startActivity(new Intent(this, HomeActivity.class));
                            finish();
                        }

                    } else {
                        applyMustPerms();
                    }
                });

    }

    private void goAppDetailsSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Tries the per-app all-files-access page first. When no activity handles that action,
            // it falls back to the general all-files-access list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent intent2 = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                activity.startActivity(intent2);
            }
        }
    }

    // 组装权限提示文案
    private String getPermsTip(List<String> deniedList) {
        StringBuffer sb = new StringBuffer();

        // Numbers each entry by its position in deniedList plus one. For example,
        // [ACCESS_BACKGROUND_LOCATION, CAMERA] yields only the camera line, numbered 2, because
        // permissions not matched here add no text but still use up a number.
        for (int i = 0; i < deniedList.size(); i++) {
            if (TextUtils.equals(deniedList.get(i), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                sb.append("\n" + (i + 1) + "读写存储卡");
            }

            if (TextUtils.equals(deniedList.get(i), Manifest.permission.ACCESS_FINE_LOCATION)) {
                sb.append("\n" + (i + 1) + "定位权限");
            }
            if (TextUtils.equals(deniedList.get(i), Manifest.permission.CAMERA)) {
                sb.append("\n" + (i + 1) + "拍照录音权限");
            }

        }
        return sb.toString();


    }
}
