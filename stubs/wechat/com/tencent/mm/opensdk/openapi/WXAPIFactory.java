// Stand-in for the WeChat open SDK (WXAPIFactory), written for this app. The returned IWXAPI
// stands in for the WeChat app, and it never takes money. sendReq(PayReq) answers UNPAID
// (errCode -2, user cancelled): on the main looper it starts the requesting app's
// <packageName>.wxapi.WXPayEntryActivity with an intent that handleIntent(intent, handler) turns
// back into a PayResp for handler.onResp. The answer itself stays in this process's memory (the
// intent carries only its id), so an intent from elsewhere cannot claim a payment. The only way
// to get a paid answer (errCode 0) is a test's own call to the test-only method
//   WXAPIFactory.setNextPayPaidForTest()
// which makes just the next pay answer paid. No run, setting, date or default does that.
package com.tencent.mm.opensdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class WXAPIFactory {

    private static final String EXTRA_ANSWER_ID = "wxapi_standin_answer_id";

    private static final Map<String, Integer> answers = new HashMap<>();
    private static boolean nextPayPaid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    /** Test-only: the next pay request answers errCode 0 (paid). */
    public static synchronized void setNextPayPaidForTest() {
        nextPayPaid = true;
    }

    /** Records the answer to a pay request (unpaid unless a test asked for paid) under a new id. */
    private static synchronized String answerPay() {
        String id = UUID.randomUUID().toString();
        answers.put(id, nextPayPaid ? 0 : -2);
        nextPayPaid = false;
        return id;
    }

    private static synchronized Integer answerFor(String id) {
        return id == null ? null : answers.get(id);
    }

    private static final class StandInApi implements IWXAPI {

        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            String packageName = context.getPackageName();
            final Intent intent = new Intent()
                    .setClassName(packageName, packageName + ".wxapi.WXPayEntryActivity")
                    .putExtra(EXTRA_ANSWER_ID, answerPay());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    context.startActivity(intent);
                }
            });
            return true;
        }

        /** True when the intent carries an answer of this stand-in; the handler then gets it. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            Integer errCode = intent == null ? null : answerFor(intent.getStringExtra(EXTRA_ANSWER_ID));
            if (errCode == null || handler == null) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            handler.onResp(resp);
            return true;
        }
    }
}
