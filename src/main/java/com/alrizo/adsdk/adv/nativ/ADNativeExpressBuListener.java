/*
 * Receives the Bytedance express-ad load result for ADNativeExpressAD. It converts the loaded list
 * for the listener and binds listeners to the ads, and it routes load errors through doConfig.
 */
package com.alrizo.adsdk.adv.nativ;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

class ADNativeExpressBuListener implements TTAdNative.NativeExpressAdListener {

    final ADNativeExpressAD expressAd;

    ADNativeExpressBuListener(ADNativeExpressAD expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public void onError(int i, String s) {
        if (expressAd.mListener != null) {
            // The error reaches the caller only when doConfig returns false, carrying the
            // Bytedance message and code. doConfig is not called at all when mListener is null.
            if(!expressAd.doConfig()){
                expressAd.mListener.onError(new AdvError(s, i));
            }
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        if (expressAd.mListener != null) {
            // The whole list is converted and delivered before the ads are bound.
            expressAd.mListener.onADLoaded(ConvertUtils.buADConvertTOADNEADV(list));
        }
        // Binds the ads even with no listener.
        expressAd.bindAdListener(list);
    }
}
