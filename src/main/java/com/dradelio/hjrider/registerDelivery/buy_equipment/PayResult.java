package com.dradelio.hjrider.registerDelivery.buy_equipment;

import java.util.Map;

/**
 * Reads the Alipay result map (msg.obj of the pay thread). resultStatus "9000" means paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    // Kept as the SDK returns it; no screen shows it.
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
