/* Stand-in for the Huawei HMS agent SDK (not served by any registry): the callback of a Huawei Pay payment. */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int retCode, PayResultInfo payInfo);
}
