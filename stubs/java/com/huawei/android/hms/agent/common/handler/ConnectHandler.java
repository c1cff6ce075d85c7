/* Stand-in for the Huawei HMS agent SDK (no registry serves it): the connect callback. */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
