/* Stand-in for the Tencent GDT ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.ads.contentad.ContentAdData;

public interface NativeMediaADData extends ContentAdData {
    String getImgUrl();

    void onExposured(View view);

    void onClicked(View view);
}
