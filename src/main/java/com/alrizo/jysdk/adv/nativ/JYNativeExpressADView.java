/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.singleton.MainHandler;

/** A rendered express ad: the view that shows it, the answer it came from and the listener of the ad. */
public class JYNativeExpressADView {
    /**
     * All four fields are set once by the constructor and never change afterwards.
     */
    public final Activity mActivity;
    public final View mAdView;
    public final AdvBean mAdvBean;
    final ADNativeExpressADListener mListener;

    public JYNativeExpressADView(Activity activity, View adView, AdvBean advBean, ADNativeExpressADListener listener) {
        mActivity = activity;
        mAdView = adView;
        mAdvBean = advBean;
        mListener = listener;
    }

    /** Once the host has put mAdView on its screen: its taps open the ad (JYNativeExpressADClickTask), and it is exposed. */
    public void render() {
        // The click hookup is posted rather than run here, so it runs after render returns, on the
        // looper of MainHandler's handler.
        MainHandler.getHandler().post(new JYNativeExpressADClickTask(this));
        // A null listener skips both callbacks, yet the exposure is still reported below; the
        // render callback always comes before the exposure callback.
        if (mListener != null) {
            mListener.onRenderSuccess(ADNativeExpressADView.createFromJY(this));
            mListener.onADExposure(ADNativeExpressADView.createFromJY(this));
        }
        // Sends one view report for each bid of mAdvBean; nothing here records that render already
        // ran, so each further call reports again.
        AdvEventManager.asyncExposureAdvEvent(mAdvBean, mActivity);
    }

    /**
     * Only detaches the view from its parent; a view that has no parent is left as it is.
     */
    public void destroy() {
        if (mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
