package com.alrizo.adsdk.adv.nativ;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alrizo.adsdk.utils.ConvertUtils;

class ADNativeExpressBuDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    final ADNativeExpressAD expressAd;

    final TTNativeExpressAd adTmp;

    ADNativeExpressBuDislikeListener(ADNativeExpressAD expressAd, TTNativeExpressAd ad) {
        this.expressAd = expressAd;
        adTmp = ad;
    }

    @Override
    public void onSelected(int i, String s) {
        if (expressAd.mListener != null) {
            // i is the chosen reason, not an ad; the closed ad is the one this listener was made
            // for. onCancel does nothing.
            expressAd.mListener.onADClosed(ConvertUtils.buADConvertTOADNEADV(adTmp));
        }
    }

    @Override
    public void onCancel() {

    }
}
