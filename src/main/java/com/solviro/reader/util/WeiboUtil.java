/*
 * Exposes the Weibo app key, secret and sign-in redirect URL through static getters.
 */
package com.solviro.reader.util;

/**
 * 新浪微博开放平台的应用信息。
 */
public class WeiboUtil {

    // Keys of the Weibo app are not part of the project; fill in real ones to use Weibo.
    private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
    private static final String APP_SECRET = "YOUR_WEIBO_APP_SECRET";
    // 授权回调页，与微博开放平台上填写的相同
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getAppSecret() {
        return APP_SECRET;
    }

    /**
     * The redirect is a fixed page on the Weibo API host and is returned as is.
     */
    public static String getRedirectUrl() {
        return REDIRECT_URL;
    }
}
