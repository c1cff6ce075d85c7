/* Stand-in for the Tencent GDT ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.qq.e.ads.contentad;

import com.qq.e.ads.ContentAdType;

public interface ContentAdData {
    ContentAdType getType();
}
