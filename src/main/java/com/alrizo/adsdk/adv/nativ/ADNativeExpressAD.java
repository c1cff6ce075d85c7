/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

import android.app.Activity;

import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.adsdk.manager.StatsManager;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressAD;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.singleton.MainHandler;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.ADSize;

import java.util.List;

/** An express ad from the sources the slot config lists for the position, tried in their order until one has an ad. */
public class ADNativeExpressAD extends ADAbsolute {
    final Activity mActivity;
    final ADSize mADSize;
    final String mPosID;
    final ADNativeExpressADListener mListener;
    final StatsManager statsManager = new StatsManager();
    ConfigBean.SlotListBean mSlotBean;

    public ADNativeExpressAD(Activity activity, ADSize adSize, String posId, ADNativeExpressADListener listener) {
        mActivity = activity;
        mADSize = adSize;
        mPosID = posId;
        mListener = listener;
    }

    /** Asks the slot config for the position's sources (ADAbsoluteConfigTask), then loads from the first. */
    public void loadAD() {
        loadConfig(mPosID);
    }

    @Override
    protected void actionInterface() {
        if (!doConfig()) {
            configError();
        }
    }

    @Override
    protected void configError() {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onError(new AdvError("no ad", 10000));
                }
            }
        });
    }

    /**
     * Loads from the next slot listed for the position; false when none is left. Only the JY source loads here:
     * the GDT and ByteDance SDKs are stand-ins without ads, so their slots are passed over.
     */
    boolean doConfig() {
        List<ConfigBean.SlotListBean> slots = map.get(mPosID);
        while (slots != null && !slots.isEmpty()) {
            mSlotBean = slots.remove(0);
            if ("jy".equals(mSlotBean.dsp_id)) {
                new JYNativeExpressAD(mActivity, mADSize, mSlotBean.dsp_pos_id, new ADNativeExpressForwardListener(this)).loadAD();
                return true;
            }
        }
        return false;
    }

    void bindAdListener(List<TTNativeExpressAd> ads) {
        for (TTNativeExpressAd ad : ads) {
            ad.setExpressInteractionListener(new ADNativeExpressBuInteractionListener(this, ad));
        }
    }
}
