package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay payment SDK (not served by any registry), written from the app's
 * callers. No payment service is reached and nothing is ever paid: payV2 answers at once with the
 * result a user who cancels the payment gives, resultStatus "6001" (anything but "9000", which
 * the presenters take as paid).
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Blocks like the real flow would, then returns the cancelled result: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // orderInfo and showLoading are ignored, as is the constructor's activity; the real SDK
        // uses them to run and show the payment.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消支付");
        return result;
    }
}
