/*
 * Base activity for screens with a shared title bar and an app-update flow. onCreate registers the
 * activity with AllActivitiesHolder and reads the screen size and versionName. Subclasses call
 * initView after their layout is set, so the title setters can find their views. A touch outside
 * the focused EditText hides the soft keyboard. UpdataVersion shows a forced or optional upgrade
 * dialog. On API 23+, confirming first checks the storage permission, and the saved upType,
 * upContent and AppUrl let onRequestPermissionsResult reopen the dialog after a grant. A
 * background thread then downloads the APK and launches the installer.
 */
package com.dradelio.hjrider.untils.globalv;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.AllActivitiesHolder;
import com.dradelio.hjrider.untils.StatusBarUtil;
import com.dradelio.hjrider.untils.UpdataVersionListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseActivity extends AppCompatActivity implements UpdataVersionListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set to this in onCreate; installApk and checkPermission use it, so neither works before
     * onCreate has run.
     */
    protected Activity context;
    /**
     * 左侧文本框
     */
    private TextView left_textview;
    /**
     * 左侧图片
     */
    private ImageView left_imageview;
    /**
     * 左侧图片父类控件
     */
    private RelativeLayout rl_left_imageview;
    /**
     * 中间文本
     */
    private TextView middle_textview;
    /**
     * 右侧文本框
     */
    private TextView right_textview;
    /**
     * 右侧图片
     */
    private ImageView right_imageview;

    /**
     * 右侧图片控件
     */
    private RelativeLayout rl_right_imageview;

    /**
     * 标题栏
     */
    private RelativeLayout title_bar;
    /**
     * Upgrade type from the last UpdataVersion call: 1 means forced, and 2 is the other type
     * checkPermission handles. It is kept so onRequestPermissionsResult can reopen the matching
     * dialog.
     */
    protected int upType;
    /**
     * Default display size in pixels, read once in onCreate and not refreshed on rotation.
     */
    protected int Windowwidth, Windowheight;
    /**
     * Stays null if the package lookup in onCreate throws.
     */
    protected String versionName = null;
    private String upContent;
    /**
     * Request code for the storage permission request; onRequestPermissionsResult handles only
     * results that carry this value.
     */
    int code = 102;
    private String AppUrl;
    /**
     * Latest optional and forced dialogs, kept so a new dialog is built only when none is showing,
     * and so the download methods can dismiss them.
     */
    AlertDialog NOforcedialog = null;
    AlertDialog YEsforcedialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_builder);
        setContentView(getLayoutId());
        // Paired with removeAct in onDestroy, so the holder lists only activities that have not
        // been destroyed.
        AllActivitiesHolder.addAct(this);
        context = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        WindowManager wm = this.getWindowManager();
        Windowwidth = wm.getDefaultDisplay().getWidth();
        Windowheight = wm.getDefaultDisplay().getHeight();
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //状态栏透明 且字体深色
        StatusBarUtil.setImmersiveStatusBar(this, true);
    }

    /**
     * 获取布局ID，必须重写该方法
     *
     * @return layout的ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化ActionBar，由子类调用，该方法的处理动作应在setContentView调用之后。
     */
    protected void initActionBar() {

    }

    /**
     * 初始化更多的View组件，由子类调用，该方法的处理动作应在setContentView调用之后。
     */
    protected void initView() {
        // Each id must exist in the subclass layout, or findViewById returns null and the title
        // setters below throw NullPointerException; so initView must run before any of them.
        left_textview = (TextView) findViewById(R.id.title_left_textview);
        left_imageview = (ImageView) findViewById(R.id.title_left_imageview);
        rl_left_imageview = (RelativeLayout) findViewById(R.id.rl_left_imageview);
        middle_textview = (TextView) findViewById(R.id.title_middle_textview);
        right_textview = (TextView) findViewById(R.id.title_right_textview);
        right_imageview = (ImageView) findViewById(R.id.title_right_imageview);
        rl_right_imageview = (RelativeLayout) findViewById(R.id.rl_right_imageview);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
    }

    /**
     * 设置中间的文本
     *
     * @param text
     */
    public void setMiddleTitleText(String text) {
        // Null or empty text hides the middle title, and any other text shows it.
        middle_textview.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        middle_textview.setText(text);
    }


    /**
     * 设置中间文本的颜色
     *
     * @param color
     */
    public void setMiddleTitleColor(int color) {
        middle_textview.setVisibility(color > 0 ? View.GONE : View.VISIBLE);
        middle_textview.setTextColor(color);
    }

    /**
     * 设置左边的文本
     *
     * @param text
     */
    public void setLeftText(String text) {
        left_textview.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        left_textview.setText(text);

    }

    /**
     * 设置背景颜色
     *
     * @param text
     */
    public void setBackGroundColor(String text) {
        // Color.parseColor accepts strings such as "#FF0000" and throws IllegalArgumentException
        // on an unknown format. Null or empty input leaves the background unchanged.
        if (!StringUtils.isEmpty(text)) {
            title_bar.setBackgroundColor(Color.parseColor(text));
        }
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setBackGroundColor(int color) {
        // Zero is treated as "no colour given", so a fully transparent 0x00000000 background can't
        // be set through this overload.
        if (color != 0) {
            title_bar.setBackgroundColor(color);
        }

    }


    /**
     * 设置左边的图标
     *
     * @param redId
     */
    public void setLeftImageRes(int redId) {
        // Resource id 0 or below hides the icon; a positive id shows it.
        left_imageview.setVisibility(redId > 0 ? View.VISIBLE : View.GONE);
        left_imageview.setImageResource(redId);
    }

    /**
     * 设置左边的文本、图片的点击事件
     *
     * @param onClickListener
     */
    public void setLeftTextOrImageListener(View.OnClickListener onClickListener) {
        // The image wins over the text, and visibility is read at call time. Call this after
        // setLeftImageRes or setLeftText; if neither view is visible yet, the listener is not
        // attached anywhere.
        if (left_imageview.getVisibility() == View.VISIBLE) {
            rl_left_imageview.setOnClickListener(onClickListener);
        } else if (left_textview.getVisibility() == View.VISIBLE) {
            left_textview.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置右边的图标
     *
     * @param redId
     */
    public void setRightImageRes(int redId) {
        right_imageview.setVisibility(redId > 0 ? View.VISIBLE : View.GONE);
        right_imageview.setImageResource(redId);
    }

    /**
     * 设置右边的文本
     *
     * @param text
     */
    public void setRightText(String text) {
        right_textview.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        right_textview.setText(text);
    }


    /**
     * 设置右边的文本、图片的点击事件
     *
     * @param onClickListener
     */
    public void setRightTextOrImageListener(View.OnClickListener onClickListener) {
        // Same rule as the left side: the visible image container takes the listener first, and
        // otherwise the visible right text does.
        if (right_imageview.getVisibility() == View.VISIBLE) {
            rl_right_imageview.setOnClickListener(onClickListener);
        } else if (right_textview.getVisibility() == View.VISIBLE) {
            right_textview.setOnClickListener(onClickListener);
        }
    }

    /**
     * 拦截触屏事件
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Only ACTION_DOWN is checked, so the keyboard hides once per touch and not on every move.
        // The event is always passed on to super, so views still receive it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据event的坐标判断是否应该隐藏输入法（避免点击输入框 输入法闪烁）
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {

        // Only a focused EditText can trigger hiding; any other focused view, or none, returns
        // false.
        if (v != null && (v instanceof EditText)) {

            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Example: an EditText at window position (100,200) sized 300x50 gives left 100, right
            // 400, top 200, bottom 250. A touch at (150,220) is inside, so the method returns
            // false and the keyboard stays up. A touch at (50,220) is outside, so it returns true.
            // Edges count as outside because the comparisons are strict.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 根据事件的窗口令牌隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token skips the call; HIDE_NOT_ALWAYS leaves a keyboard that the user opened
        // explicitly in place.
        if (token != null) {
            InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * @param activity
     * @param targetClass 要跳转的Activity的Class文件
     */
    public void GoToActivity(Activity activity, Class<?> targetClass) {
        // Starts the target and then finishes the passed activity, so Back won't return to it.
        // GoToActivityNot below starts the target and leaves the caller on the stack.
        Intent it = new Intent(activity, targetClass);
        startActivity(it);
        activity.finish();
    }

    /**
     * @param activity
     * @param targetClass 要跳转的Activity的Class文件
     */
    public void GoToActivityNot(Activity activity, Class<?> targetClass) {
        Intent it = new Intent(activity, targetClass);
        startActivity(it);
    }

    /**
     * 点击事件
     */
    public void yesClick(Activity activity, TextView v) {
        // The cast throws ClassCastException unless the activity implements View.OnClickListener.
        v.setOnClickListener((View.OnClickListener) activity);
    }

    public void noClick(Activity context, TextView v) {
        // Clears the listener; the activity argument is not used.
        v.setOnClickListener(null);
    }


    protected void onDestroy() {
        super.onDestroy();
        AllActivitiesHolder.removeAct(this);
    }

    //是否弹出升级提示，更新内容，升级类型，App下载路径
    @Override
    public void UpdataVersion(boolean isForce, String content, int mandatoryUpgrade, String AppUrl) {
        // isForce decides whether any dialog appears at all. mandatoryUpgrade then chooses the
        // dialog: 1 gives the non-cancelable one, and any other value gives the optional one. The
        // arguments are stored first so a later permission grant can reopen the same dialog.
        if (isForce) {
            upContent = content;
            upType = mandatoryUpgrade;
            this.AppUrl = AppUrl;
            if (mandatoryUpgrade == 1) {
                ForceUpdataDialog(content, mandatoryUpgrade, AppUrl);
            } else {
                UnForceUpdataDialog(content, mandatoryUpgrade, AppUrl);
            }
        }
    }

    protected void UnForceUpdataDialog(final String content, final int isMandaUp, final String AppUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Version_upgrades));
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // On API 23+, storage permission is checked before downloading. Below that,
                // permissions are granted at install time, so the download starts at once.
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermission(isMandaUp, AppUrl);
                } else {
                    downLoadApk(AppUrl);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Building a new dialog only when none is showing keeps repeated calls from stacking
        // duplicate prompts.
        if (NOforcedialog == null || !NOforcedialog.isShowing()) {
            NOforcedialog = builder.create();
            NOforcedialog.show();
        }
    }

    /**
     * Unlike the optional dialog, this one has no negative button and is not cancelable, so the
     * user can only accept.
     */
    private void ForceUpdataDialog(final String content, final int upType, final String AppUrl) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.Version_upgrades));
        builder.setMessage(content);
        builder.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (Build.VERSION.SDK_INT >= 23) {
                    checkPermission(upType, AppUrl);
                } else {
                    ForcedownLoadApk(AppUrl);
                }
            }
        });
        if (YEsforcedialog == null || !YEsforcedialog.isShowing()) {
            YEsforcedialog = builder.create();
            YEsforcedialog.setCancelable(false);
            YEsforcedialog.show();
        }
    }


    private void checkPermission(int upType, String appUrl) {
        // If the permission is missing, the request result arrives in onRequestPermissionsResult,
        // which reshows the dialog; the user's next Yes then passes this check and reaches the
        // switch.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    code);
        } else {
            // Type 1 starts the non-cancelable download and type 2 the optional one; other values
            // start no download here.
            switch (upType) {
                case 1:
                    ForcedownLoadApk(appUrl);//强制升级
                    break;
                case 2:
                    downLoadApk(appUrl);
                    break;
            }

        }
    }

    protected void downLoadApk(final String url) {
        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.Downloading_updates));
        // The optional dialog is closed before the progress dialog appears, so only one is on
        // screen.
        if ((NOforcedialog != null) && NOforcedialog.isShowing()) {
            NOforcedialog.dismiss();
        }
        pd.show();
        // The network and file work runs off the main thread. getFileFromServer updates the
        // progress bar as bytes arrive, and any exception dismisses the progress dialog and shows
        // a toast instead of installing.
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd);
                    // Waits two seconds after the download finishes before opening the installer.
                    sleep(2000);
                    installApk(file);
                    pd.dismiss();


                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.showShort("更新下载失败");
                }
            }
        }.start();
    }

    protected void ForcedownLoadApk(final String url) {

        final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage(getResources().getString(R.string.Downloading_updates));
        // Neither an outside touch nor Back can close this progress dialog, so the forced download
        // can't be dismissed mid-way.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        if ((YEsforcedialog != null) && YEsforcedialog.isShowing()) {
            YEsforcedialog.dismiss();
        }
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    File file = getFileFromServer(url, pd);
                    // A null file from getFileFromServer (storage not mounted) throws
                    // NullPointerException here, which falls to the catch block and its toast.
                    System.out.println("走到折了么file" + file.getAbsolutePath());
                    sleep(2000);
                    installApk(file);
                    pd.dismiss();

                    // Cleared after the install starts, so the next forced prompt builds a fresh
                    // dialog.
                    YEsforcedialog = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    pd.dismiss();
                    ToastUtils.showShort("更新下载失败");
                }
            }
        }.start();
    }

    /**
     * 从服务器获取apk文件
     */
    public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
        String url = "http://";
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url1;
            if (path.contains(url)) {
                url1 = new URL(path);
            } else {
                url1 = new URL(url + path);
            }
            HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
            // The timeout of 5000 ms applies only to connecting; no read timeout is set, so a
            // stalled transfer can block this thread.
            conn.setConnectTimeout(5000);
            InputStream is = conn.getInputStream();
            File dirs = new File(Environment.getExternalStorageDirectory().getPath() + "/zaisubaoworld");
            if (!dirs.exists()) {
                dirs.mkdir();
            }
            // The download always goes to the same file name in the same folder, so each run
            // overwrites the previous APK.
            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/zaisubaoworld",
                    "zaisubaoworld.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Reads in 1024-byte chunks and writes each chunk out before reading the next.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress((int) ((total / (float) conn.getContentLength()) * 100));
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        } else {
            return null;
        }
    }

    /**
     * 安装apk
     */
    protected void installApk(File file) {
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        // FLAG_ACTIVITY_NEW_TASK lets the installer start from the background download thread.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == code) {
            // After a grant, the stored dialog is shown again rather than starting the download
            // directly, so the user confirms once more. A denial only shows a toast.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (upType) {
                    case 1:
                        ForceUpdataDialog(upContent, upType, AppUrl);//强制升级
                        break;
                    case 2:
                        UnForceUpdataDialog(upContent, upType, AppUrl);
                        break;
                }
            } else {
                //用户拒绝申请权限
                ToastUtils.showShort("您已经拒绝访问存储权限，可能会导致部分功能不能使用！");
            }
        } else {
            // Request codes other than code are left to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
