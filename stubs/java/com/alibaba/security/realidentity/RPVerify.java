/*
 * Stand-in for the Alibaba real-person verification SDK (RPSDK, not served by any registry). The face and
 * ID capture can't run here, so a verification ends at once as not done (AUDIT_NOT, code "-1"), as when
 * the user leaves the SDK's screens; the server, not this SDK, keeps the verdict.
 */
package com.alibaba.security.realidentity;

import android.content.Context;

public class RPVerify {

    public static void start(Context context, String token, RPEventListener listener) {
        listener.onFinish(RPResult.AUDIT_NOT, "-1", "verification not carried out");
    }
}
