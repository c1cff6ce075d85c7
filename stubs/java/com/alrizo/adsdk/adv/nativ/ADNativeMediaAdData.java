/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.qq.e.ads.nativ.NativeMediaADData;

public class ADNativeMediaAdData implements INativeMediaAdData {
    private NativeMediaADData gdt;
    private JYNativeMediaAdData jy;

    public void setGdt(NativeMediaADData gdt) {
        this.gdt = gdt;
    }

    public void setJy(JYNativeMediaAdData jy) {
        this.jy = jy;
    }
}
