/*
 * Adapts GDT content-ad callbacks to ADContent's listener. Loaded lists are filtered to items of
 * type AD, and each is wrapped in an ADNativeMediaAdData. Failures become AdvError code 10000 for
 * no ad and 10002 for an ad error, with the numeric reason appended to the message. Each callback
 * does nothing while content.mListener is null.
 */
package com.alrizo.adsdk.adv.contentad;

import com.qq.e.ads.ContentAdType;
import com.qq.e.ads.contentad.ContentAD;
import com.qq.e.ads.contentad.ContentAdData;
import com.qq.e.ads.nativ.NativeMediaADData;
import com.alrizo.adsdk.adv.nativ.ADNativeMediaAdData;
import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.adv.AdvError;

import java.util.ArrayList;
import java.util.List;

class ADContentGdtListener implements ContentAD.ContentADListener {

    final ADContent content;

    ADContentGdtListener(ADContent content) {
        this.content = content;
    }

    @Override
    public void onContentADLoaded(List<ContentAdData> list) {
        if (content.mListener != null) {
            List<INativeMediaAdData> temp = new ArrayList<>();
            for (ContentAdData data : list) {
                // Items that are not ads are dropped, so the delivered list can be shorter than
                // the input or empty. The cast relies on AD items being NativeMediaADData.
                if (data.getType() == ContentAdType.AD) {
                    NativeMediaADData nativeMediaADData = (NativeMediaADData) data;
                    ADNativeMediaAdData inNative = new ADNativeMediaAdData();
                    inNative.setGdt(nativeMediaADData);
                    temp.add(inNative);
                }
            }
            content.mListener.onContentAdLoaded(temp);
        }
    }

    @Override
    public void onNoContentAD(int i) {
        if (content.mListener != null) {
            // For example, i = 5 gives the message "No Ad5" with code 10000.
            content.mListener.onError(new AdvError("No Ad" + i, 10000));
        }
    }

    @Override
    public void onContentADError(ContentAdData data, int i) {
        if (content.mListener != null) {
            content.mListener.onError(new AdvError("UNKNOW" + i, 10002));
        }
    }

    /**
     * Status changes and video loads are not forwarded.
     */
    @Override
    public void onContentADStatusChanged(ContentAdData data) {

    }

    @Override
    public void onADVideoLoaded(ContentAdData data) {

    }
}
