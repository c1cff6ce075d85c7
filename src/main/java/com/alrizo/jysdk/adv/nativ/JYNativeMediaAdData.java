/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.adv.nativ;

import com.alrizo.jysdk.bean.AdvBean;

/** One content-stream ad of the JY SDK. */
public class JYNativeMediaAdData {
    final AdvBean.SeatbidBean.BidBean bidBean;

    public JYNativeMediaAdData(AdvBean.SeatbidBean.BidBean bidBean) {
        this.bidBean = bidBean;
    }
}
