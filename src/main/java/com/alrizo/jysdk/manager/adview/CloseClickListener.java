/*
 * Turns a click on a close view into an onADClosed callback, passing a wrapper built from the held
 * JY view with ADNativeExpressADView.createFromJY. Nothing happens when no listener was given.
 */
package com.alrizo.jysdk.manager.adview;

import android.view.View;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;

final class CloseClickListener implements View.OnClickListener {
    final ADNativeExpressADListener listener;
    /**
     * The view is wrapped again on each click, so every callback gets its own wrapper.
     */
    final JYNativeExpressADView jyNativeExpressADView;
    CloseClickListener(ADNativeExpressADListener listener, JYNativeExpressADView jyNativeExpressADView) {
        this.listener = listener;
        this.jyNativeExpressADView = jyNativeExpressADView;
    }

    @Override
    public void onClick(View v) {
        //关闭回调
        if (listener!=null) listener.onADClosed(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
    }
}
