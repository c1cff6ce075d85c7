/* Stand-in for the JY ad SDK (only partly in the tree; no registry serves it): no ad is ever served. */
package com.alrizo.jysdk.adv.nativ;

import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

/** One bid of an ad answer with the image addresses it shows. */
public class JYAdData {
    private final AdvBean.SeatbidBean.BidBean bidBean;
    private final List<String> imageURL;

    public JYAdData(AdvBean.SeatbidBean.BidBean bidBean, List<String> imageURL) {
        this.bidBean = bidBean;
        this.imageURL = imageURL != null ? imageURL : new ArrayList<String>();
    }

    public AdvBean.SeatbidBean.BidBean getBidBean() {
        return bidBean;
    }

    public List<String> getImageURL() {
        return imageURL;
    }
}
