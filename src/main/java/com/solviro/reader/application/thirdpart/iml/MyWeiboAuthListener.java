/*
 * Completes Weibo OAuth2 login by trading the authorization code for an access token. The
 * constructor loads the app key, secret, token URL and either the redirect URL or the scope into
 * static fields. onComplete reads the "code" from the SDK's result bundle and passes it to
 * fetchTokenAsync. That method POSTs it to the token endpoint and, when the reply parses into a
 * valid session, stores the token through AccessTokenKeeper. Failures at either step show a short
 * toast on the held activity.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.WeiboUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

public class MyWeiboAuthListener implements WeiboAuthListener {
    //前台参数：用户从微博申请应用完成时设置
    // 这个REDIRECT_URL和你申请的新浪微博OpenAPI时所填写的回调页相同

    public static String APP_KEY = "";
    public static String REDIRECT_URL = "";

    // 应用自行保存的密钥信息
    public static String APP_SECRET = "";
    // 获取 Token 的 URL 地址
    private static String OAUTH2_ACCESS_TOKEN_URL = "";
    /**
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数。通过 Scope，平台将开放更多的微博
     * 核心功能给开发者，同时也加强用户隐私保护，提升了用户体验，用户在新 OAuth2.0 授权页中有权利
     * 选择赋予应用的功能。
     * <p/>
     * SCOPE 参数只需向用户请求页面传递scope即可在新的 OAuth2.0 应用授权页当中使用新 Scope 特性。
     */
    public static String SCOPE = "";

    Activity mActivity;

    /**
     * The constructor writes the shared static fields, so each new instance overwrites the values
     * that every other instance reads. A flag of 0 sets the redirect URL. Any other value sets the
     * scope instead and leaves REDIRECT_URL at whatever it last held.
     */
    public MyWeiboAuthListener(Activity activity, int share_login_flag) {
        this.mActivity = activity;
        APP_KEY = WeiboUtil.getAppKey();
        APP_SECRET = WeiboUtil.getAppSecret();
        if (share_login_flag == 0)
            REDIRECT_URL = WeiboUtil.getRedirectUrl();
        else
            SCOPE = "get_user_info";
        OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";
    }

    @Override
    public void onComplete(Bundle bundle) {
        // Bundle.getString returns null when the key is absent, so a result without "code" sends a
        // null code to the token request.
        String code = bundle.getString("code");
        fetchTokenAsync(code, APP_SECRET);
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(mActivity, "微博授权失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {

    }


    /**
     * Sends the standard authorization_code grant fields. redirect_uri is the current static
     * value, so the flag passed to the most recent constructor decides what the server receives.
     * Both callbacks arrive asynchronously from the SDK.
     */
    public void fetchTokenAsync(String authorizationCode, String appSecret) {
        WeiboParameters accessTokenParams = new WeiboParameters();
        accessTokenParams.put("client_id", APP_KEY);
        accessTokenParams.put("client_secret", appSecret);
        accessTokenParams.put("grant_type", "authorization_code");
        accessTokenParams.put("code", authorizationCode);
        accessTokenParams.put("redirect_uri", REDIRECT_URL);
        AsyncWeiboRunner.requestAsync(OAUTH2_ACCESS_TOKEN_URL,
                accessTokenParams, "POST", new RequestListener() {

                    @Override
                    public void onWeiboException(WeiboException e) {
                        // 获取Token失败。

                        Toast.makeText(mActivity, "微博授权失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete(String response) {
                        /**
                         * Oauth2AccessToken表示一个Oauth2授权的Token，它是访问微博服务器的凭证，应用程序只需要将该Token保存起来，
                         * 然后在需要访问微博服务器的时候提供该Token即可，不需要理解Token中各字段的含义。
                         */
                        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(response);
                        // A null parse result or a session that is not valid leaves the stored
                        // token untouched, and no message is shown.
                        if (accessToken != null && accessToken.isSessionValid()) {
                            // 保持accessToken。
                            AccessTokenKeeper.writeAccessToken(mActivity.getApplicationContext(), accessToken);
                        }
                    }
                });
    }

}
