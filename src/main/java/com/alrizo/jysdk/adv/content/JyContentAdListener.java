/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.content;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import java.util.List;

public interface JyContentAdListener {
    /**
     * JYContentAD.returnAd calls this on the main thread with one entry per bid of the answer.
     */
    void onContentAdLoaded(List<JYNativeMediaAdData> ads);

    void onError(AdvError error);
}
