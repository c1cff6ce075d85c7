/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * whether an ad answer holds at least one bid to show. */
package com.alrizo.jysdk.util;

import com.alrizo.jysdk.bean.AdvBean;

public class BeanUtils {

    public static boolean checkSplashBean(AdvBean advBean) {
        // Only the first seatbid is checked: if its bid list is empty the result is false, even
        // when a later seatbid has bids.
        return advBean != null && advBean.getSeatbid() != null && !advBean.getSeatbid().isEmpty()
                && advBean.getSeatbid().get(0).getBid() != null && !advBean.getSeatbid().get(0).getBid().isEmpty();
    }
}
