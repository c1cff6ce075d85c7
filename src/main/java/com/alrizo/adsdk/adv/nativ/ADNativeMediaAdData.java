/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.adsdk.adv.nativ;

import android.view.View;

import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.qq.e.ads.nativ.NativeMediaADData;

public class ADNativeMediaAdData implements INativeMediaAdData {
    /**
     * gdt wins over jy in every method, so if both setters are called the JY data is ignored; with
     * neither set, each method throws NullPointerException on jy.
     */
    private NativeMediaADData gdt;
    private JYNativeMediaAdData jy;

    public void setGdt(NativeMediaADData gdt) {
        this.gdt = gdt;
    }

    public void setJy(JYNativeMediaAdData jy) {
        this.jy = jy;
    }

    /**
     * Exposure and click below follow the same gdt-then-jy choice, so the URL and the events come
     * from one source.
     */
    @Override
    public String getImgUrl() {
        return gdt != null ? gdt.getImgUrl() : jy.getImgUrl();
    }

    @Override
    public void onExposured(View view) {
        if (gdt != null) {
            gdt.onExposured(view);
        } else {
            jy.onExposured(view);
        }
    }

    @Override
    public void onClicked(View view) {
        if (gdt != null) {
            gdt.onClicked(view);
        } else {
            jy.onClicked(view);
        }
    }
}
