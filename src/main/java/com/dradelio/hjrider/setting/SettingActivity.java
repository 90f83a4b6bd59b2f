/*
 * Shows and drives the rider's settings screen: it reads stored switch states and the cached login
 * token, wires every row to a click handler, and sends signed requests for logout, account
 * cancellation and the auto-order flag. Each request goes through NewsPagerProtocol.loadData with
 * a path, and the result comes back in onResponse or onError, where the same path string chooses
 * the handling branch. Destructive actions (logout, clear cache, cancel account) first open a
 * confirmation dialog whose integer type code is routed back through onConfirm. Toggle switches
 * for vibration, voice and push persist their state in the "rider" preferences store through one
 * shared listener.
 */
package com.dradelio.hjrider.setting;

import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.lxj.xpopup.core.BasePopupView;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.login.LoginPswActivity;
import com.dradelio.hjrider.setting.reset_phone.ResetPhoneActivity;
import com.dradelio.hjrider.setting.reset_registPSW.ResetRegistPSWActivity;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.LoadingView;
import com.dradelio.hjrider.untils.view.OnclicUtils;
import com.dradelio.hjrider.web.WebActivity;

import java.io.File;
import java.math.BigDecimal;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, network callback and dialog callback, so every row, request and
 * dialog reports back to methods of this one instance.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback,  DialogUtil.DialogCallback{

    private RelativeLayout setting_aboutUs;
    private RelativeLayout setting_clearCache, setting_resetLoginPsw,setting_deathAccount;
    private RelativeLayout setting_resetPhone, setting_payPsw;
    private RelativeLayout setting_suggest,rechargeContract,userContract,privacy;
    private TextView cache_text,setting_payPswText,setint_loginOut;
    private SwitchView setting_voice, setting_vibrate,setting_autoOrder,setting_push;
    private BasePopupView loadingPopupView;
    /**
     * Refreshed from the "loginInfo" store on every onResume, so the login checks in onClick
     * reflect a login finished on another screen.
     */
    private String token = "";
    /**
     * Taken from the launching intent in initView and passed unchanged to ContactUsActivity; it
     * may be null if the extra is absent.
     */
    private String kefu = "";

    /**
     * Static, so one Ringtone is built once and reused by every instance of this screen; playSound
     * creates it lazily.
     */
    private static Ringtone mRingtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText("设置");
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        kefu = getIntent().getStringExtra("kefu");

        setting_aboutUs = findViewById(R.id.setting_aboutUs);
        setting_clearCache = findViewById(R.id.setting_clearCache);
        cache_text = findViewById(R.id.cache_text);

        setting_voice = findViewById(R.id.setting_voice);
        setting_vibrate = findViewById(R.id.setting_vibrate);
        setting_resetPhone = findViewById(R.id.setting_resetPhone);
        setting_payPsw = findViewById(R.id.setting_payPsw);
        setting_suggest = findViewById(R.id.setting_suggest);
        rechargeContract = findViewById(R.id.setint_rechargeContract);
        userContract = findViewById(R.id.setting_userContract);
        privacy = findViewById(R.id.setting_privacy);
        setint_loginOut = findViewById(R.id.setint_loginOut);
        setting_deathAccount = findViewById(R.id.setting_deathAccount);
        setting_payPswText = findViewById(R.id.setting_payPswText);
        setting_resetLoginPsw = findViewById(R.id.setting_resetLoginPsw);
        setting_autoOrder = findViewById(R.id.setting_autoOrder);
        setting_push = findViewById(R.id.setting_push);

        // Preferences use empty versus non-empty strings as flags: for vibrate and voice, a
        // missing key yields the non-empty default, so only an empty string (written by
        // toggleToOff) turns the switch off, and otherwise the layout's own state is kept.
        String vibrate = SPUtils.getInstance("rider").getString("setting_vibrate", "setting_vibrate");
        String voice = SPUtils.getInstance("rider").getString("setting_voice", "setting_voice");
        // Push uses the reverse encoding: empty (missing key, or written by toggleToOn) means on,
        // and "OFF" means off.
        String push = SPUtils.getInstance("rider").getString("setting_push", "");
        String pswText = SPUtils.getInstance("loginInfo").getString("isSetpayPsw", "");
        // Only the exact value "Y" switches the row label to the "change" wording; anything else,
        // including a missing key, shows the "set" wording.
        if(!StringUtils.isEmpty(pswText)&&pswText.equals("Y")){
                setting_payPswText.setText("修改支付密码");
        }else{
            setting_payPswText.setText("设置支付密码");
        }
        if (StringUtils.isEmpty(push)) {
            setting_push.setOpened(true);
        }else{
            setting_push.setOpened(false);
        }
        if (StringUtils.isEmpty(vibrate)) {
            setting_vibrate.setOpened(false);
        }
        if (StringUtils.isEmpty(voice)) {
            setting_voice.setOpened(false);
        }
        setting_aboutUs.setOnClickListener(this);
        setting_clearCache.setOnClickListener(this);
        setting_resetPhone.setOnClickListener(this);
        setting_payPsw.setOnClickListener(this);
        setting_suggest.setOnClickListener(this);
        setting_resetLoginPsw.setOnClickListener(this);
        rechargeContract.setOnClickListener(this);
        userContract.setOnClickListener(this);
        privacy.setOnClickListener(this);
        setint_loginOut.setOnClickListener(this);
        setting_deathAccount.setOnClickListener(this);

        findViewById(R.id.setting_contactUs).setOnClickListener(this);
        // getCacheSize can throw, so it is guarded; on failure the label keeps whatever text the
        // layout gave it.
        try {
            cache_text.setText(getCacheSize(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One listener instance serves all three switches and tells them apart by view id.
        setting_vibrate.setOnStateChangedListener(stateChangedListener);
        setting_voice.setOnStateChangedListener(stateChangedListener);
        setting_push.setOnStateChangedListener(stateChangedListener);

        // The auto-order switch gets no state listener; taps go through this button instead, and
        // the switch's visible state changes only when a server response arrives (see onResponse
        // cases 2 and 3).
        findViewById(R.id.viewBtn).setOnClickListener(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onResume() {
        super.onResume();
        token = SPUtils.getInstance("loginInfo").getString("token");
        // Queried on every resume so the auto-order switch matches the server after returning from
        // other screens.
        getAutoOrderState();
    }

    @Override
    public void onClick(View v) {
        // Drops taps that arrive too soon after the previous one, so a double tap cannot open two
        // screens, two dialogs or send a request twice.
        if (OnclicUtils.isFastClick()) {

            return;
        }
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;

            case R.id.setint_loginOut:
                // When not logged in, logout is not offered; the user is sent to the login screen
                // instead.
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("当前为未登录状态");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                // Type code 0 is routed back to onConfirm, which calls getLoginOut.
                DialogUtil.dialog1(this, "温馨提示", "是否要退出登录", "取消", "确认", 0, this);
                break;

            //充值协议
            case R.id.setint_rechargeContract:
                Intent intent3 = new Intent(SettingActivity.this, WebActivity.class);
                intent3.putExtra("title","充值协议");
                intent3.putExtra("url",ConstNumbers.URL.PAY_AGREEMENT);
                ActivityUtils.startActivity(intent3);
                break;

                //关于我们
            case R.id.setting_aboutUs:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
                break;

                //清理缓存
            case R.id.setting_clearCache:

                // Type code 1 makes onConfirm empty the cache directory; no login is needed for
                // this action.
                DialogUtil.dialog1(this, "温馨提示", "是否要清除缓存", "取消", "确认", 1, this);

                break;

                //联系我们
            case R.id.setting_contactUs:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(SettingActivity.this, ContactUsActivity.class).putExtra("kefu",kefu));
                break;

                //用户协议
            case R.id.setting_userContract:
                Intent intent1 = new Intent(SettingActivity.this, WebActivity.class);
                intent1.putExtra("title","用户协议");
                intent1.putExtra("url",ConstNumbers.URL.USER_AGREEMENT);
                ActivityUtils.startActivity(intent1);
                break;

                //注销账户
            case R.id.setting_deathAccount:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                // Type code 3 makes onConfirm call setAccountDeath.
                DialogUtil.dialog1(this, "温馨提示", "注销账户会清空账户所有数据，成功后将不能再直接登录，是否注销？", "取消", "注销", 3, this);

                break;

                //隐私协议
            case R.id.setting_privacy:
                Intent intent2 = new Intent(SettingActivity.this, WebActivity.class);
                intent2.putExtra("title","隐私协议");
                intent2.putExtra("url",ConstNumbers.URL.YINSI_AGREEMENT);
                ActivityUtils.startActivity(intent2);
                break;

                //设置支付密码
            case R.id.setting_payPsw:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(SettingActivity.this, SetPayPswActivity.class));
                break;

                //重置登录密码
            case R.id.setting_resetLoginPsw:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(SettingActivity.this, ResetRegistPSWActivity.class));
                break;

                //重置手机号
            case R.id.setting_resetPhone:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(SettingActivity.this, ResetPhoneActivity.class));
                break;

                //意见反馈
            case R.id.setting_suggest:
                if (StringUtils.isEmpty(token)){
                    ToastUtils.showShort("请先登录再进行相关操作");
                    ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                    return;
                }
                ActivityUtils.startActivity(new Intent(SettingActivity.this, SuggestionActivity.class));
                break;

                //切换听单状态
            case R.id.viewBtn:
                setAutoOrder();
                break;
            default:
                break;
        }

    }
    /**
     * 自动听单
     */
    private void getAutoOrderState(){
        // Every request here follows the same steps: build the token payload, take the current
        // time, derive a secret from the API key, payload and time, then build the request body
        // from the token and that secret.
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String inputToJson = InputToJson.getToken(token);
        String time = ToJson.getDate();
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputToJson,time);
        String urlJson = GetJson.getToken(token, secret);
        // The path string doubles as the key that onResponse and onError switch on, so it must
        // match the case labels there exactly.
        NewsPagerProtocol.loadData(SettingActivity.this, "/appIRidr/vwRiSet.do",urlJson,token,SettingActivity.this);

    }

    /**
     * 切换听单状态
     */
    private void setAutoOrder(){

        // Sends the opposite of the switch's current state: opened sends "0", closed sends "1".
        // For example, a closed switch requests "1", and a successful reply in onResponse case 3
        // flips the switch to opened.
        String autoOrderStr = "0";
        if (setting_autoOrder.isOpened()){
            autoOrderStr = "0";
        }else{
            autoOrderStr = "1";
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String inputToJson = InputToJson.setAutoOrder(token,autoOrderStr);
        String time = ToJson.getDate();
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputToJson,time);
        String urlJson = GetJson.setAutoOrder(token,autoOrderStr, secret);
        NewsPagerProtocol.loadData(SettingActivity.this, "/appIRidr/setRiPad.do",urlJson, token, SettingActivity.this);
    }

    /**
     * 退出登录
     */
    private void getLoginOut() {
        // The loading popup is created on first use and re-shown afterward; onResponse and onError
        // dismiss it.
        if (loadingPopupView==null){
            loadingPopupView = LoadingView.loading(SettingActivity.this);
        }else{
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String inputToJson = InputToJson.getToken(token);

        String time = ToJson.getDate();
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputToJson,time);
        String urlJson = GetJson.getToken(token, secret);
        // A failed logout request is still treated as a logout in onError, so the user is never
        // stuck logged in after confirming.
        NewsPagerProtocol.loadData(SettingActivity.this, "/appIRidr/quitApp.do", urlJson, token, SettingActivity.this);

    }

    /**
     * 注销账户
     */
    private void setAccountDeath(){
        // Same loading and signing steps as getLoginOut, sent to the cancellation path; success
        // only shows a notice and leaves the user logged in.
        if (loadingPopupView==null){
            loadingPopupView = LoadingView.loading(SettingActivity.this);
        }else{
            loadingPopupView.show();
        }
        String token = SPUtils.getInstance("loginInfo").getString("token");
        String inputToJson = InputToJson.getToken(token);
        String time = ToJson.getDate();
        String secret = ToJson.getApiSecret(ConstNumbers.URL.api_key,inputToJson,time);
        String urlJson = GetJson.getToken(token, secret);
        NewsPagerProtocol.loadData(SettingActivity.this, "/appIRidr/logout.do", urlJson, token, SettingActivity.this);
    }

    @Override
    public void onCancel(int type) {

    }
    @Override
    public void onConfirm(int type) {

        // Maps dialog type codes back to actions; codes without a case do nothing.
        switch (type) {
            case 0:
                getLoginOut();
                break;
            case 1:
                deleteFilesByDirectory(getCacheDir());
                break;
            case 3:
                setAccountDeath();
                break;

            default:
                break;
        }

    }

    /**
     * 清除缓存
     */
    private void deleteFilesByDirectory(File directory) {
        // Removes the children, emptying subdirectories first so that File.delete can remove
        // them. The label is set to 0KB without measuring again.
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // Directories are emptied recursively before item.delete is called on them, since
            // File.delete only removes empty directories.
            for (File item : directory.listFiles()) {
                if (item.isDirectory()) {
                    deleteFilesByDirectory(item);
                }
                item.delete();
            }
        }
        // The label is set to 0KB without measuring again, even if some deletes failed.
        cache_text.setText("0KB");
    }

    /**
     * Divides by 1024 step by step and returns the first unit whose value is below 1024, rounded
     * half up to two decimals. Example: 1536 bytes gives kiloByte 1.5, so "1.50KB"; 3,145,728
     * bytes gives 3072 KB and then 3.0 MB, so "3.00MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 bytes the raw double is concatenated, so 500 bytes reads "500.0Byte" with
            // no rounding step.
            return size + "Byte";

        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString keeps the shortest decimal form of the
            // double before rounding, e.g. 1.5 stays exactly 1.5.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Sums the tree with getFolderSize, then formats the byte count for display.
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * Adds file lengths and recurses into subdirectories. Any exception, including one from a null
     * listFiles result, is caught, and the total gathered up to that point is returned.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }



    @Override
    public void onError(Call call, Exception e, int id, String url) {
        // The popup may still be null when the failing request never showed it (the auto-order
        // requests), hence the check.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }

        switch (url) {
            case "/appIRidr/quitApp.do":
                // Clears the stored token and returns to login even though the server call failed,
                // so the local session ends regardless.
                SPUtils.getInstance("loginInfo").put("token","");
                ActivityUtils.startActivity(new Intent(SettingActivity.this,LoginPswActivity.class));
                finish();
                break;

            default:
                break;
        }
    }



    @Override
    public void onResponse(String response, int id, String url) {

        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
        // First maps the request path to a small code, then handles each code; unknown paths get
        // -1 and fall through every case without action.
        int mainActivityThread;
        switch (url) {
            case "/appIRidr/quitApp.do":
                mainActivityThread = 0;
                break;

            case "/appIRidr/logout.do":
                mainActivityThread = 1;
                break;
            case "/appIRidr/vwRiSet.do":
                mainActivityThread = 2;
                break;

            case "/appIRidr/setRiPad.do":
                mainActivityThread = 3;
                break;
            default:
                mainActivityThread = -1;
                break;
        }
        switch (mainActivityThread) {
            case 0:
                try {
                    JSONObject json = new JSONObject(response);
                    // The server signals success with resultCode "01"; any other code shows the
                    // server's message.
                    if (json.optString("resultCode").equals("01")) {
                        //退出成功
                        SPUtils.getInstance("loginInfo").put("token","");
                        ActivityUtils.startActivity(new Intent(SettingActivity.this, LoginPswActivity.class));
                        finish();
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("resultCode").equals("01")) {
                        ToastUtils.showShort("注销申请已提交，将有工作人员审核确认！");

                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("resultCode").equals("01")) {
                        JSONObject jsonObject = json.optJSONObject("data");
                        // padRecvFlag "1" opens the switch; any other value, including a missing
                        // one, closes it.
                        String padRecvFlagStr = jsonObject.optString("padRecvFlag");

                        //自动听单 0= false 1=true
                        if (padRecvFlagStr.equals("1")){
                            setting_autoOrder.setOpened(true);
                        }else{
                            setting_autoOrder.setOpened(false);
                        }

                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optString("resultCode").equals("01")) {
                        // Flips the switch locally instead of querying again, matching the value
                        // setAutoOrder sent, which was the opposite of the state at the time of
                        // the tap.
                        setting_autoOrder.setOpened(!setting_autoOrder.isOpened());
                    } else {
                        ToastUtils.showShort(json.optString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
    SwitchView.OnStateChangedListener stateChangedListener = new SwitchView.OnStateChangedListener() {
        @Override
        public void toggleToOn(SwitchView switchView) {
            switch (switchView.getId()){
                case R.id.setting_vibrate:
                    setting_vibrate.setOpened(true);
                    SPUtils.getInstance("rider").put("setting_vibrate","ON");
                    // Vibrates for 200 ms as a preview of the newly enabled setting.
                    VibrateUtils.vibrate(200);
                    break;
                case R.id.setting_voice:
                    setting_voice.setOpened(true);
                    SPUtils.getInstance("rider").put("setting_voice","ON");
                    // Plays the notification sound once as a preview.
                    playSound(SettingActivity.this);
                    break;
                case  R.id.setting_push:
                    setting_push.setOpened(true);
                    // An empty string stores push as on, matching the check in initView.
                    SPUtils.getInstance("rider").put("setting_push","");

                    break;
                default:
                    break;
            }
        }

        @Override
        public void toggleToOff(SwitchView switchView) {
            switch (switchView.getId()){
                case R.id.setting_vibrate:
                    setting_vibrate.setOpened(false);
                    // An empty string stores vibrate as off; initView only turns a switch off when
                    // it reads an empty value.
                    SPUtils.getInstance("rider").put("setting_vibrate","");
                    break;
                case R.id.setting_voice:
                    setting_voice.setOpened(false);
                    SPUtils.getInstance("rider").put("setting_voice","");
                    break;
                case  R.id.setting_push:
                    setting_push.setOpened(false);
                    // "OFF" is any non-empty value, which initView reads as push disabled.
                    SPUtils.getInstance("rider").put("setting_push","OFF");

                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Builds the ringtone from the application context, so the static field holds no reference to
     * this activity, and skips play while it is already sounding, so repeated toggles don't
     * restart it.
     */
    public synchronized void playSound(Context context) {
        if (mRingtone == null) {
            // The URI points at a raw resource of this app, built from the package name and the
            // resource id.
            Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.voice01_qdcg);
            mRingtone = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
        }
        if (!mRingtone.isPlaying()) {
            mRingtone.play();
        }
    }
}
