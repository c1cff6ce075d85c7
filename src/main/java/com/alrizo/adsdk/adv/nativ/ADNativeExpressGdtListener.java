/*
 * Adapts GDT NativeExpressAD callbacks to ADNativeExpressAD's listener, converting each
 * NativeExpressADView or list to ADNativeExpressADView through ConvertUtils. Exposure and click
 * also report stats with the slot given at construction, 1 for an exposure and 2 for a click,
 * whether or not a listener is set. On no ad, doConfig decides whether the error is forwarded.
 * Overlay and leave-application events are ignored.
 */
package com.alrizo.adsdk.adv.nativ;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.ConfigBean;

import java.util.List;

class ADNativeExpressGdtListener implements NativeExpressAD.NativeExpressADListener {

    final ADNativeExpressAD expressAd;

    /**
     * Stats use this slot, passed in at construction, rather than expressAd.mSlotBean.
     */
    final ConfigBean.SlotListBean slotBean;

    ADNativeExpressGdtListener(ADNativeExpressAD expressAd, ConfigBean.SlotListBean slotBean) {
        this.expressAd = expressAd;
        this.slotBean = slotBean;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADLoaded(ConvertUtils.convertTOADNEADV(list));
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onRenderFail(ConvertUtils.convertTOADNEADV(nativeExpressADView));
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onRenderSuccess(ConvertUtils.convertTOADNEADV(nativeExpressADView));
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADExposure(ConvertUtils.convertTOADNEADV(nativeExpressADView));
        }
        // Runs after the listener call even when mListener is null.
        expressAd.statsManager.reportSDKStats(expressAd.mActivity, expressAd.mPosID, slotBean, 1);
    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADClicked(ConvertUtils.convertTOADNEADV(nativeExpressADView));
        }
        expressAd.statsManager.reportSDKStats(expressAd.mActivity, expressAd.mPosID, slotBean, 2);
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADClosed(ConvertUtils.convertTOADNEADV(nativeExpressADView));
        }
    }

    /**
     * Overlay open and close and leaving the app are not forwarded.
     */
    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onNoAD(AdError error) {
        if (expressAd.mListener != null) {
            // doConfig runs only when a listener is present, and a true result suppresses the
            // error.
            if(!expressAd.doConfig()){
                // The message gets a "gdt: " prefix and keeps GDT's code, so code 123 with message
                // "x" becomes AdvError("gdt: x", 123).
                expressAd.mListener.onError(new AdvError("gdt: "+error.getErrorMsg(), error.getErrorCode()));
            }
        }
    }
}
