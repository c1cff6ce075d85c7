/*
 * Runnable that handles a click on a native express ad view by building an ADClickManager from the
 * view's activity, ad view and ad bean.
 */
package com.alrizo.jysdk.adv.nativ;

import com.alrizo.jysdk.manager.adclick.ADClickManager;

 class JYNativeExpressADClickTask implements Runnable {
    final JYNativeExpressADView expressView;

    JYNativeExpressADClickTask(JYNativeExpressADView expressView) {
        this.expressView = expressView;
    }

    @Override
    public void run() {
        new ADClickManager(expressView.mActivity, expressView.mAdView, null, expressView.mAdvBean, null);
    }
}
