/*
 * Forwards each ADNativeExpressADListener event unchanged to expressAd.mListener and drops events
 * while it is null. Only onError differs: code 10000 first goes through expressAd.doConfig and
 * reaches the listener only if that returns false. Other codes pass straight through.
 */
package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

class ADNativeExpressForwardListener implements ADNativeExpressADListener {

    final ADNativeExpressAD expressAd;

    ADNativeExpressForwardListener(ADNativeExpressAD expressAd) {
        this.expressAd = expressAd;
    }

    @Override
    public void onADLoaded(List<ADNativeExpressADView> list) {
        // mListener is read on each call, so a listener that is set or replaced later receives the
        // events that follow.
        if (expressAd.mListener != null) {
            expressAd.mListener.onADLoaded(list);
        }
    }

    @Override
    public void onRenderFail(ADNativeExpressADView adNativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onRenderFail(adNativeExpressADView);
        }
    }

    @Override
    public void onRenderSuccess(ADNativeExpressADView adNativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onRenderSuccess(adNativeExpressADView);
        }
    }

    @Override
    public void onADExposure(ADNativeExpressADView adNativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADExposure(adNativeExpressADView);
        }
    }

    @Override
    public void onADClicked(ADNativeExpressADView adNativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADClicked(adNativeExpressADView);
        }
    }

    @Override
    public void onADClosed(ADNativeExpressADView adNativeExpressADView) {
        if (expressAd.mListener != null) {
            expressAd.mListener.onADClosed(adNativeExpressADView);
        }
    }

    @Override
    public void onError(AdvError advError) {
        // With no listener, the error is dropped and doConfig is never called.
        if (expressAd.mListener != null) {
            // For example, code 10000 with doConfig returning true is swallowed, while code 10002
            // is delivered without calling doConfig.
            if (advError.getCode() == 10000) {
                if(!expressAd.doConfig()){
                    expressAd.mListener.onError(advError);
                }
            }else {
                expressAd.mListener.onError(advError);
            }
        }
    }
}
