/* Stand-in for the WeChat OpenSDK (not served by any registry): a request sent to WeChat. */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    /** API level of the WeChat versions this SDK talks to. */
    public static final int SUPPORTED_API = 0x21020001;

    public String transaction;
}
