/*
 * Shows a pending area-change application and lets the rider withdraw it. The application time,
 * description and applyId arrive as intent extras in initView. Tapping the cancel button opens a
 * confirm dialog; its confirm button calls onConfirm, which sends the cancel request in subData.
 * onResponse closes the page when the server answers with resultCode "01".
 */
package com.dradelio.hjrider.person.replaceArea;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.ToJson;
import com.dradelio.hjrider.untils.globalv.BaseActivity;
import com.dradelio.hjrider.untils.net.ConstNumbers;
import com.dradelio.hjrider.untils.net.GetJson;
import com.dradelio.hjrider.untils.net.InputToJson;
import com.dradelio.hjrider.untils.net.NewsPagerProtocol;
import com.dradelio.hjrider.untils.view.DialogUtil;

import ezy.ui.view.RoundButton;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更换地区页面
 */
public class ReplaceArea2Activity extends BaseActivity implements View.OnClickListener, NewsPagerProtocol.Callback, DialogUtil.DialogCallback {

    private TextView replaceArea2_time,replaceArea2_desc;
    private RoundButton replaceArea2_cancel ;
    /**
     * Overwritten in initView by getStringExtra, which returns null when the extra is absent, so
     * the empty default does not survive a missing extra.
     */
    private String applyId="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_replace_area2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replace_area2);
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back) ;
        setLeftTextOrImageListener(this) ;
        setMiddleTitleText("更换地区") ;
    }

    @Override
    protected void initView() {
        super.initView();

        initActionBar();
        String createTime=getIntent().getStringExtra("createTime");
        String info=getIntent().getStringExtra("info");
        applyId=getIntent().getStringExtra("applyId");

        replaceArea2_cancel = (RoundButton) findViewById(R.id.replaceArea2_cancel);
        replaceArea2_time = (TextView) findViewById(R.id.replaceArea2_time);
        replaceArea2_desc = (TextView) findViewById(R.id.replaceArea2_desc);
        replaceArea2_cancel.setOnClickListener(this);

        // Each text is set only when the extra is non-empty; otherwise the view keeps whatever
        // text the layout gives it.
        if(!StringUtils.isEmpty(createTime)){
            replaceArea2_time.setText(createTime);
        }

        if(!StringUtils.isEmpty(info)){
            replaceArea2_desc.setText(info);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left_imageview:
                finish();
                break;
            case R.id.replaceArea2_cancel:
                // Status 1 is passed back to onConfirm and onCancel. It is the only dialog this
                // page opens, so those callbacks ignore it.
                DialogUtil.dialog1(context,"温馨提示","是否撤销更换申请？","取消","确定",1,this);
                break;
        }
    }

    private void subData() {
        final String token = SPUtils.getInstance("loginInfo").getString("token");
        String back_json = InputToJson.cancelReplaceArea(token,applyId);
        // The signature is computed over the same token and applyId that go into the request
        // parameters on the next line, so both calls must get the same values.
        String api_secret = ToJson.getApiSecret(ConstNumbers.URL.api_key, back_json, ToJson.getDate());
        NewsPagerProtocol.loadData(ReplaceArea2Activity.this, "/appIRidr/noAlyArea.do", GetJson.cancelReplaceArea(token,applyId,api_secret), token, ReplaceArea2Activity.this);
    }

    @Override
    public void onResponse(String json, int status, String type) {
        switch (type) {
            // This case matches the path string that subData passes to loadData; a change to one
            // must be made to the other.
            case "/appIRidr/noAlyArea.do":
                try {
                    JSONObject jo = new JSONObject(json);
                    // Only "01" counts as success; any other code shows the server's own message
                    // and leaves the page open so the user can try again.
                    if (jo.optString("resultCode").equals("01")) {

                        finish();
                        ToastUtils.showShort("提交成功");
                    } else {
                        ToastUtils.showShort(jo.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the user gets no feedback.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onError(Call call, Exception e, int status, String type) {
        // Every network failure shows the same retry message, whatever the request type.
        ToastUtils.showShort("提交失败，请检查网络后重试");
    }

    @Override
    public void onConfirm(int status) {
        subData();
    }

    @Override
    public void onCancel(int status) {

    }
}
