package com.alrizo.adsdk.adv.nativ;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alrizo.adsdk.utils.ConvertUtils;

class ADNativeExpressBuDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    final ADNativeExpressAD expressAd;

    ADNativeExpressBuDislikeListener(ADNativeExpressAD expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public void onSelected(int i, String s) {
        if (expressAd.mListener != null) {
            // Needs bdAds set and i inside its range; onCancel does nothing.
            expressAd.mListener.onADClosed(ConvertUtils.buADConvertTOADNEADV((TTNativeExpressAd) expressAd.bdAds.get(i)));
        }
    }

    @Override
    public void onCancel() {

    }
}
