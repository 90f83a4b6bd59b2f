/*
 * Shows the contact-support screen, offering a phone call or a QQ chat with support. Tapping the
 * phone entry does not dial at once. First getServicePhone posts a signed request with the stored
 * login token and area code. Then onResponse saves the returned number and opens a confirm dialog
 * with request code 2001, and onConfirm dials only when that code comes back. The QQ entry opens a
 * chat through the mqqwpa scheme only if a QQ number is held and the QQ client is installed.
 */
package com.dradelio.hjrider.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.Utils;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;
import com.dradelio.hjrider.untils.view.OnclicUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUsActivity extends BaseActivity implements View.OnClickListener, DialogUtil.DialogCallback, NewsPagerProtocol.Callback {


    private TextView service_phone, qq_num;

    /**
     * Both fields start empty. kefu_phone is set from the response before the dial dialog opens,
     * so onConfirm dials the last number fetched.
     */
    private String kefu_phone = "";
    private String kefu_qq = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setMiddleTitleText("联系客服");
        setLeftTextOrImageListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();

        String showKF = getIntent().getStringExtra("kefu");

        service_phone = (TextView) findViewById(R.id.service_phone);
        service_phone.setOnClickListener(this);
        qq_num = (TextView) findViewById(R.id.qq_num);
        qq_num.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastClick reports as too quick are dropped before any request or navigation.
        if (OnclicUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.rl_left_imageview:
                finish();
                break;

            case R.id.service_phone:
                getServicePhone();
                break;

            case R.id.qq_num:
                // With no QQ number held, the tap does nothing and shows no message.
                if(StringUtils.isEmpty(kefu_qq)){
                    return;
                }

                if (!Utils.isQQClientAvailable(this)) {
                    ToastUtils.showShort("您还未安装QQ客户端");
                    return;
                }

                // The held number is appended as the uin parameter of the chat URL.
                String url2 = "mqqwpa://im/chat?chat_type=wpa&uin=" + kefu_qq;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url2)));
                break;

        }
    }


    @Override
    public void onConfirm(int requestCode) {
        switch (requestCode) {
            case 2001:
                // 2001 is the code passed to DialogUtil.dialog1 in onResponse, so confirming that
                // dialog dials the fetched number. Other codes are ignored.
                PhoneUtils.dial(kefu_phone);
                break;
        }
    }

    @Override
    public void onCancel(int requestCode) {

    }

    /**
     * 获取客服电话
     */
    private void getServicePhone() {
        SPUtils instance = SPUtils.getInstance("loginInfo");
        String token = instance.getString("token");
        String areaCode = "";
        // Without a current area code, the request sends "000000" instead.
        if(StringUtils.isEmpty(GlobalVariable.curAreaCode)){
            areaCode = "000000";
        }else{
            areaCode = GlobalVariable.curAreaCode;
        }

        String cellPhone = InputToJson.getServicePhone(token, areaCode);
        // The InputToJson payload is signed with the api key and the current date. The token is
        // also passed to loadData alongside the GetJson body.
        String jsonParam = GetJson.getServicePhone(token, areaCode, ToJson.getApiSecret(ConstNumbers.URL.api_key, cellPhone, ToJson.getDate()));
        NewsPagerProtocol.loadData(this, "/appIRidr/vwKfPhone.do", jsonParam, token,this);
    }


    @Override
    public void onResponse(String response, int id, String iUrl) {
        switch (iUrl) {
            case "/appIRidr/vwKfPhone.do":
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String resultCode = jsonObject.optString("resultCode");
                    // On code "01", the number from data.kfPhone is shown in a dialog with cancel
                    // and dial buttons. Any other code shows the server message as a toast.
                    if (resultCode.equals("01")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        kefu_phone = data.optString("kfPhone");
                        DialogUtil.dialog1(this, "拨打电话", kefu_phone, "取消", "拨打", 2001, this);
                    } else {
                        String message = jsonObject.optString("message");
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @Override
    public void onError(Call call, Exception e, int id, String iUrl) {

    }
}
