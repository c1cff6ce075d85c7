/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

import android.view.View;

import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;

/** An express ad of any of the sources (JY, GDT, ByteDance). */
public class ADNativeExpressADView {
    /**
     * The factories set exactly one of these three fields and leave the other two null; every
     * method below branches on which one is set.
     */
    private JYNativeExpressADView jy;
    private NativeExpressADView gdt;
    private TTNativeExpressAd bu;

    public static ADNativeExpressADView createFromJY(JYNativeExpressADView view) {
        ADNativeExpressADView adView = new ADNativeExpressADView();
        adView.jy = view;
        return adView;
    }

    public static ADNativeExpressADView createFromGdt(NativeExpressADView view) {
        ADNativeExpressADView adView = new ADNativeExpressADView();
        adView.gdt = view;
        return adView;
    }

    public static ADNativeExpressADView createFromBu(TTNativeExpressAd ad) {
        ADNativeExpressADView adView = new ADNativeExpressADView();
        adView.bu = ad;
        return adView;
    }

    /** The view that shows the ad, for the host to put on its screen. */
    public View getView() {
        // Checked in the order jy, gdt, bu. A gdt view is itself a View, JY exposes its view as
        // the mAdView field, and ByteDance hands it out from getExpressAdView.
        return jy != null ? jy.mAdView : gdt != null ? gdt : bu.getExpressAdView();
    }

    /** Called once the view is on the screen: the listener hears onRenderSuccess and onADExposure. */
    public void render() {
        // Uses the same order as getView, so the view returned there is the one rendered here.
        if (jy != null) {
            jy.render();
        } else if (gdt != null) {
            gdt.render();
        } else {
            bu.render();
        }
    }
}
