/*
 * Stand-in for the SwiftPass (Weifutong) payment SDK (not served by any registry). Its H5 pay screen and
 * WeChat can't be reached, so no payment is started: the order stays unpaid and the calling activity
 * gets no pay result.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {
    private static final String TAG = "PayPlugin";

    public static void unifiedH5Pay(Activity activity, RequestMsg msg) {
        Log.i(TAG, "SwiftPass pay not available, order " + msg.getTokenId() + " (" + msg.getTradeType() + ") left unpaid");
    }
}
