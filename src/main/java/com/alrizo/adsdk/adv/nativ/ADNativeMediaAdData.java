/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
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
