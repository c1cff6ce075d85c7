/*
 * Stand-in for the SwiftPass (Weifutong) payment SDK (not served by any registry). Its H5 pay screen and
 * WeChat can't be reached, so no payment is made: the order stays unpaid and the calling activity gets the
 * pay screen's answer for a cancelled payment (onActivityResult with resultCode "cancel").
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {
    private static final String TAG = "PayPlugin";
    /** The request code of the SDK's pay screen. */
    private static final int REQUEST_CODE_PAY = 0x51;

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        Log.i(TAG, "SwiftPass pay not available, order " + msg.getTokenId() + " (" + msg.getTradeType() + ") left unpaid");
        final Intent data = new Intent();
        data.putExtra("resultCode", "cancel");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Where the SDK opens its pay screen, the activity's protected
                    // onActivityResult is called by reflection, which still runs the subclass
                    // override.
                    Method onResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onResult.setAccessible(true);
                    onResult.invoke(activity, REQUEST_CODE_PAY, Activity.RESULT_CANCELED, data);
                } catch (Exception e) {
                    Log.w(TAG, "no pay result delivered", e);
                }
            }
        });
    }
}
