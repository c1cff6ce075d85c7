/*
 * Stand-in for the Sina Weibo SDK (not served by any registry): a Weibo OAuth2 token, read from the
 * JSON reply of the token URL (uid, access_token, expires_in in seconds).
 */
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            Oauth2AccessToken accessToken = new Oauth2AccessToken();
            // Only uid, token and expiry are kept; the Weibo SDK's token also reads refresh_token.
            accessToken.uid = json.optString("uid");
            accessToken.token = json.optString("access_token");
            long expiresIn = json.optLong("expires_in");
            if (expiresIn != 0) {
                accessToken.expiresTime = System.currentTimeMillis() + expiresIn * 1000;
            }
            return accessToken;
        } catch (JSONException e) {
            return null;
        }
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
