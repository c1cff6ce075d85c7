/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alrizo.jysdk.bean.AdvBean;

/** A rendered express ad: the view that shows it and the answer it came from. */
public class JYNativeExpressADView {
    public final Activity mActivity;
    public final View mAdView;
    public final AdvBean mAdvBean;

    public JYNativeExpressADView(Activity activity, View adView, AdvBean advBean) {
        mActivity = activity;
        mAdView = adView;
        mAdvBean = advBean;
    }

    public void destroy() {
        if (mAdView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mAdView.getParent()).removeView(mAdView);
        }
    }
}
