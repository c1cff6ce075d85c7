/*
 * Stand-in for the Alibaba real-person verification SDK (RPSDK, not served by any registry). The face and
 * ID capture can't run here, so a verification ends at once as not done (AUDIT_NOT, code "-1"), as when
 * the user leaves the SDK's screens, unless a test's own call to answer() sets how the capture ends; the
 * server, not this SDK, keeps the verdict.
 */
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {

    private static RPResult answer = RPResult.AUDIT_NOT;

    /** For tests: how the next verifications end (AUDIT_NOT, as a user who leaves, unless set). */
    public static void answer(RPResult result) {
        answer = result;
    }

    /**
     * Token and context go unused, and onFinish runs before start returns, unlike the real SDK's
     * capture screens.
     */
    public static void start(Context context, String token, RPEventListener listener) {
        if (answer == RPResult.AUDIT_NOT) {
            listener.onFinish(RPResult.AUDIT_NOT, "-1", "verification not carried out");
        } else {
            listener.onFinish(answer, answer == RPResult.AUDIT_PASS ? "1" : "2", "capture finished");
        }
    }
}
