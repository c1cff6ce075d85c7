/* Stand-in for the Alibaba real-person verification SDK (RPSDK, not served by any registry): the callback of a verification. */
package com.alibaba.security.realidentity;

public abstract class RPEventListener {

    public abstract void onFinish(RPResult result, String code, String msg);
}
