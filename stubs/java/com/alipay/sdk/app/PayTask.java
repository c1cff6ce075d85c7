/*
 * Stand-in for the Alipay payment SDK's PayTask (not served by any registry; only com.alipay.sdk.authjs
 * is in the tree). Alipay can't be reached, so a payment is not made: it ends as cancelled by the user
 * (resultStatus 6001), unpaid, unless a test has set the answer with setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** resultStatus of a payment the user cancelled. */
    public static final String RESULT_CANCELLED = "6001";
    /** resultStatus of a paid order. */
    public static final String RESULT_PAID = "9000";

    private static String resultStatus = RESULT_CANCELLED;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Pays the signed order; blocks, so it is called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // orderInfo and showPayLoading are ignored and the call returns at once, while the real
        // payV2 sends the order and blocks until Alipay answers.
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", RESULT_CANCELLED.equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    /** For tests only: the resultStatus the following payments get ("9000" = paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
