/*
 * Stand-in for the Alipay payment SDK's PayTask (not served by any registry; only com.alipay.sdk.authjs
 * is in the tree). Alipay can't be reached, so a payment is not made: it ends as cancelled by the user
 * (resultStatus 6001), unpaid, unless a test has set the answer with setResultStatus. A paid answer
 * ("9000") also does what Alipay's side does for a paid order: it tells the notify_url of the signed
 * order (out_trade_no, total_amount, trade_status=TRADE_SUCCESS), so the app's server credits it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
        String status = resultStatus;
        if (RESULT_PAID.equals(status) && !notifyPaid(orderInfo)) {
            status = "4000";
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", RESULT_CANCELLED.equals(status) ? "用户取消" : "");
        return result;
    }

    /** Posts the paid order to its notify_url; true when the server answers "success". */
    private static boolean notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<String, String>();
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String notifyUrl = order.get("notify_url");
            if (notifyUrl == null) {
                return false;
            }
            String body = "out_trade_no=" + URLEncoder.encode(String.valueOf(order.get("out_trade_no")), "UTF-8")
                    + "&total_amount=" + URLEncoder.encode(String.valueOf(order.get("total_amount")), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS";
            HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            byte[] reply = new byte[16];
            int n = conn.getInputStream().read(reply);
            conn.disconnect();
            return n > 0 && new String(reply, 0, n, "UTF-8").trim().equals("success");
        } catch (Exception e) {
            return false;
        }
    }

    /** For tests only: the resultStatus the following payments get ("9000" = paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }
}
