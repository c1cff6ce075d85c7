/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * whether an ad answer holds at least one bid to show. */
package com.alrizo.jysdk.util;

import com.alrizo.jysdk.bean.AdvBean;

public class BeanUtils {

    public static boolean checkSplashBean(AdvBean advBean) {
        return advBean != null && advBean.getSeatbid() != null && !advBean.getSeatbid().isEmpty()
                && advBean.getSeatbid().get(0).getBid() != null && !advBean.getSeatbid().get(0).getBid().isEmpty();
    }
}
