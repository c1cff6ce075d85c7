/*
 * Stand-in for the Tencent QQ Connect SDK (open_sdk, not served by any registry). No QQ app is reached:
 * a share is reported to the listener as cancelled, as when the user backs out of QQ, and since no QQ
 * screen is ever started there is never a QQ result to hand on from onActivityResult. A login is likewise
 * cancelled, unless a test's own call to answerLogin() gives the reply QQ would hand back (openid,
 * access_token, expires_in).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private final String appId;
    private static org.json.JSONObject loginAnswer;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** For tests: the reply of the next logins (null: the user cancels, as without a test's call). */
    public static void answerLogin(org.json.JSONObject reply) {
        loginAnswer = reply;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (loginAnswer == null) {
            listener.onCancel();
        } else {
            listener.onComplete(loginAnswer);
        }
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onCancel();
    }

    /**
     * Hands a QQ result that came back to onActivityResult on to the listener; returns whether there
     * was one. This stand-in starts no QQ screen, so there is none.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
