/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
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
        // A null URL list becomes an empty one, so getImageURL never returns null. A given list is
        // stored as is, not copied, so later changes to it show through.
        this.imageURL = imageURL != null ? imageURL : new ArrayList<String>();
    }

    public AdvBean.SeatbidBean.BidBean getBidBean() {
        return bidBean;
    }

    public List<String> getImageURL() {
        return imageURL;
    }
}
