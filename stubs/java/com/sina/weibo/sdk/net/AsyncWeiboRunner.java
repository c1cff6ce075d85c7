/*
 * Stand-in for the Sina Weibo SDK (not served by any registry). Weibo's open API can't be reached from
 * here, so every request ends in onWeiboException, as a request without a network does.
 */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public class AsyncWeiboRunner {

    public static void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        // Fails at once, on the caller's thread.
        listener.onWeiboException(new WeiboException("Weibo open API not reachable: " + url));
    }
}
