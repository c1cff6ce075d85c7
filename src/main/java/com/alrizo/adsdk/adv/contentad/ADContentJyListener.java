/*
 * Adapts Jy content-ad callbacks to ADContent's listener. Each loaded JYNativeMediaAdData is
 * wrapped in an ADNativeMediaAdData, and errors are passed through unchanged. Nothing is forwarded
 * while content.mListener is null.
 */
package com.alrizo.adsdk.adv.contentad;

import com.alrizo.adsdk.adv.nativ.ADNativeMediaAdData;
import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.content.JyContentAdListener;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import java.util.ArrayList;
import java.util.List;

class ADContentJyListener implements JyContentAdListener {

    final ADContent content;

    ADContentJyListener(ADContent content) {
        this.content = content;
    }

    @Override
    public void onContentAdLoaded(List<JYNativeMediaAdData> ads) {
        if (content.mListener != null) {
            List<INativeMediaAdData> temp = new ArrayList<>();
            // Unlike the GDT adapter, nothing is filtered here: the output has one wrapper per
            // input item, in the same order.
            for (JYNativeMediaAdData data : ads) {
                ADNativeMediaAdData inNative = new ADNativeMediaAdData();
                inNative.setJy(data);
                temp.add(inNative);
            }
            content.mListener.onContentAdLoaded(temp);
        }
    }

    @Override
    public void onError(AdvError error) {
        if (content.mListener != null) {
            content.mListener.onError(error);
        }
    }
}
