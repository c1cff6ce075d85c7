/* Stand-in for the Huawei HMS agent SDK (no registry serves it): the update-check callback. */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
