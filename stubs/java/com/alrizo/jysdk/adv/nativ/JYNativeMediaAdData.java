/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.nativ;

import com.alrizo.jysdk.bean.AdvBean;

/** One content-stream ad of the JY SDK. */
public class JYNativeMediaAdData {
    final AdvBean.SeatbidBean.BidBean bidBean;

    public JYNativeMediaAdData(AdvBean.SeatbidBean.BidBean bidBean) {
        this.bidBean = bidBean;
    }
}
