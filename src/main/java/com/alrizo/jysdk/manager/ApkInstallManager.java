/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager;

import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

/** Remembers the ad apps whose install was started. */
public class ApkInstallManager {
    /**
     * Eager single instance, created when the class loads.
     */
    private static final ApkInstallManager INSTANCE = new ApkInstallManager();
    /**
     * Two parallel lists in which entry i of params belongs to entry i of bids; nothing here
     * removes an entry, so both only grow.
     */
    private final List<AdvBean.SeatbidBean.BidBean> bids = new ArrayList<>();
    private final List<URLReplaceParams> params = new ArrayList<>();

    public static ApkInstallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that the two adds stay paired when download tasks on several pool threads
     * finish at the same time.
     */
    public synchronized void addInstall(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams urlReplaceParams) {
        bids.add(bidBean);
        params.add(urlReplaceParams);
    }
}
