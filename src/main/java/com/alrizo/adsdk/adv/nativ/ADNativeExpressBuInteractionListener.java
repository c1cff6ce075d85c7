/*
 * Relays the interaction events of one Bytedance express ad to ADNativeExpressAD's listener,
 * converting the ad it was created for with ConvertUtils on each call. Show and click also report
 * stats using the owner's activity, position id and mSlotBean, with 1 for an exposure and 2 for a
 * click. These reports run even when no listener is set.
 */
package com.alrizo.adsdk.adv.nativ;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.alrizo.adsdk.utils.ConvertUtils;

class ADNativeExpressBuInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final TTNativeExpressAd adTmp;

    final ADNativeExpressAD expressAd;

    ADNativeExpressBuInteractionListener(ADNativeExpressAD expressAd, TTNativeExpressAd ad) {
        this.expressAd = expressAd;
        adTmp = ad;
    }

    @Override
    public void onAdClicked(View view, int i) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADClicked(ConvertUtils.buADConvertTOADNEADV(adTmp));
        }
        // Runs after the listener call and whether or not mListener is set; the value 2 marks a
        // click.
        expressAd.statsManager.reportSDKStats(expressAd.mActivity, expressAd.mPosID, expressAd.mSlotBean, 2);
    }

    @Override
    public void onAdShow(View view, int i) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADExposure(ConvertUtils.buADConvertTOADNEADV(adTmp));
        }
        expressAd.statsManager.reportSDKStats(expressAd.mActivity, expressAd.mPosID, expressAd.mSlotBean, 1);
    }

    @Override
    public void onRenderFail(View view, String s, int i) {
        // Only the converted ad is passed on; the failure message and code are not.
        if (expressAd.mListener != null) {
            expressAd.mListener.onRenderFail(ConvertUtils.buADConvertTOADNEADV(adTmp));
        }
    }

    @Override
    public void onRenderSuccess(View view, float v, float v1) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onRenderSuccess(ConvertUtils.buADConvertTOADNEADV(adTmp));
        }
    }
}
