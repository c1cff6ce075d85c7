/* Stand-in for the Tencent GDT ad SDK (not served by any registry): types the ad code uses; no ad is ever served. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty, unlike GDT: nothing is drawn and no render callback follows.
     */
    public void render() {
    }
}
