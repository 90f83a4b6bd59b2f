// Stand-in for the Alipay SDK (PayTask), written for this app. It stands in for the Alipay app and
// never takes money: payV2 answers UNPAID, {resultStatus "6001" (user cancelled), memo, result ""}.
// The only way to get a paid answer (resultStatus "9000") is a test's own call to the test-only
// method
//   PayTask.setNextPayPaidForTest()
// which makes just the next payV2 answer paid. No run, setting, date or default does that.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static boolean nextPayPaid;

    public PayTask(Activity activity) {
    }

    /** Test-only: the next payV2 answers resultStatus "9000" (paid). */
    public static synchronized void setNextPayPaidForTest() {
        nextPayPaid = true;
    }

    private static synchronized boolean takeNextPayPaid() {
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        return paid;
    }

    /** Answers at once; the app calls it off the main thread as it would the blocking real one. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        boolean paid = takeNextPayPaid();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("memo", paid ? "" : "用户取消");
        result.put("result", "");
        return result;
    }
}
