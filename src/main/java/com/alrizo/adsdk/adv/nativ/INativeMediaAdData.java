/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

import android.view.View;

/** A content-stream ad of any source, which the host shows in its own view. */
public interface INativeMediaAdData {
    /**
     * Address of the ad's image, which the host loads and draws itself; ADNativeMediaAdData
     * returns the URL from the GDT or the JY source.
     */
    String getImgUrl();

    /** The host shows the ad in view. */
    void onExposured(View view);

    /** The host's view of the ad was tapped. */
    void onClicked(View view);
}
