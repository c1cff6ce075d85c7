/*
 * Destroys the JY native express view, wraps it as an ADNativeExpressADView and reports that
 * wrapper to the listener as closed.
 */
package com.alrizo.jysdk.adv;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;

class AdClosedRunnable implements Runnable {
    final AndroidtoJs androidToJs;

    AdClosedRunnable(AndroidtoJs androidToJs) {
        this.androidToJs = androidToJs;
    }

    @Override
    public void run() {
        androidToJs.jyNativeExpressADView.destroy();
        // The view is destroyed first, and only then wrapped and passed on.
        ADNativeExpressADView adsdkView = ADNativeExpressADView.createFromJY(androidToJs.jyNativeExpressADView);
        androidToJs.mListener.onADClosed(adsdkView);
    }
}
