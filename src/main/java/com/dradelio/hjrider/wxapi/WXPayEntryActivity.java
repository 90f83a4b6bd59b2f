/*
 * Creates the WeChat API with the app's id and hands the starting intent, and any later one from
 * onNewIntent, to handleIntent. When the intent carries a result, handleIntent calls back onResp.
 * onResp posts an event only for pay responses and then finishes the screen. Requests from WeChat
 * are received by onReq and ignored.
 */
package com.dradelio.hjrider.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dradelio.hjrider.untils.bean.EventData;
import com.dradelio.hjrider.untils.globalv.GlobalVariable;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：把结果通过EventBus发给等待中的支付页面（8888成功 / 7777失败），随即关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having
     * run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, GlobalVariable.WECHAT_APP_ID);
        // No WeChat result in the intent: nothing to report, so close at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets a later getIntent return this newer intent instead of the one that first started
        // the screen.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 maps to success and every other code to failure. The event is posted
            // non-sticky, so only subscribers registered at that moment receive it.
            EventBus.getDefault().post(new EventData().setCode(resp.errCode == 0
                    ? GlobalVariable.WECHAT_PAY_SUCCESS : GlobalVariable.WECHAT_PAY_FAILD));
        }
        // Runs for every response type, so a non-pay response also closes the screen, just without
        // posting.
        finish();
    }
}
