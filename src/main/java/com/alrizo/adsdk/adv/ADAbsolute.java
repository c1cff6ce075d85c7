/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * the base of an ad that asks the slot config which DSP serves its position: actionInterface() runs on the main thread
 * once slotBean is chosen, configError() when no slot can be had. */
package com.alrizo.adsdk.adv;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses call loadConfig with their position id, and the queued ADAbsoluteConfigTask receives
 * this object along with that id.
 */
public abstract class ADAbsolute {
    /**
     * Slot lists keyed by position id; ADNativeExpressAD.doConfig removes entries from these lists
     * in place, so each slot is tried at most once.
     */
    protected final Map<String, ArrayList<ConfigBean.SlotListBean>> map = new HashMap<>();
    protected ConfigBean.SlotListBean slotBean;

    /**
     * Returns at once; the lookup runs later on the shared thread pool.
     */
    protected void loadConfig(String posId) {
        ThreadPoolSingleton.getInstance().addTask(new ADAbsoluteConfigTask(this, posId));
    }

    protected abstract void actionInterface();

    protected abstract void configError();
}
