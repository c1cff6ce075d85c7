/*
 * Stand-in for the Huawei HMS pay helper (not served by any registry). HMS isn't on this device, so a
 * payment is never made: every order the server created ends as cancelled by the user (30000), unpaid,
 * unless a test has set the answer with setResult.
 */
package com.huawei.android.hms.agent.pay;

import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.pay.PayResultInfo;

import org.json.JSONObject;

public class payHwUtils {
    /** Result code of a payment the user cancelled. */
    public static final int PAY_RESULT_CANCEL = 30000;

    /** Huawei Pay public key that checks the signature of a pay result; not part of the project. */
    public static String pay_pub_key = "YOUR_HUAWEI_PAY_PUBLIC_KEY";

    private static int resultCode = PAY_RESULT_CANCEL;
    private static PayResultInfo resultInfo;

    public static void HWpay(JSONObject order, PayHandler handler) {
        // The order is ignored and the handler is called at once, with null payInfo until
        // setResult gives one.
        handler.onResult(resultCode, resultInfo);
    }

    /** For tests only: the answer the following payments get. */
    public static void setResult(int retCode, PayResultInfo payInfo) {
        resultCode = retCode;
        resultInfo = payInfo;
    }
}
