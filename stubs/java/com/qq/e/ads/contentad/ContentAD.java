/* Stand-in for the Tencent GDT ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.qq.e.ads.contentad;

import java.util.List;

public class ContentAD {
    public interface ContentADListener {
        void onContentADLoaded(List<ContentAdData> list);

        void onNoContentAD(int errorCode);

        void onContentADError(ContentAdData data, int errorCode);

        void onContentADStatusChanged(ContentAdData data);

        void onADVideoLoaded(ContentAdData data);
    }
}
