/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

import android.app.Activity;

import com.alrizo.adsdk.manager.StatsManager;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.ConfigBean;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class ADNativeExpressAD {
    final Activity mActivity;
    final String mPosID;
    final ADNativeExpressADListener mListener;
    final StatsManager statsManager = new StatsManager();
    ConfigBean.SlotListBean mSlotBean;
    List<TTNativeExpressAd> bdAds;

    public ADNativeExpressAD(Activity activity, String posId, ADNativeExpressADListener listener) {
        mActivity = activity;
        mPosID = posId;
        mListener = listener;
    }

    /** No ad source can be had: every load ends in a "no ad" error. */
    public void loadAD() {
        if (!doConfig() && mListener != null) {
            mListener.onError(new AdvError("no ad", 10000));
        }
    }

    /** Tries the next configured source; false when none is left (the stand-in has none). */
    boolean doConfig() {
        return false;
    }

    void bindAdListener(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new ADNativeExpressBuInteractionListener(this, ad));
        }
    }
}
