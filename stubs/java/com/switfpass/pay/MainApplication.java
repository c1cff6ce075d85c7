/* Stand-in for the SwiftPass (Weifutong) payment SDK (not served by any registry): its trade types. */
package com.switfpass.pay;

public class MainApplication {
    /** WeChat payment through SwiftPass's H5 page. */
    public static final String PAY_WX_WAP = "pay.weixin.wappay";
}
