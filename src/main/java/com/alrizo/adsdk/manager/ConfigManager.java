/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree:
 * fetches the slot config and picks the slot listed first for its ad position. */
package com.alrizo.adsdk.manager;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

public class ConfigManager {
    private final String mPosId;
    ConfigBean mConfigBean;
    private ConfigBean.SlotListBean mSlotBean;

    /**
     * The constructor queues the config request at once; getSlotBean returns null until
     * configPosId has found a match.
     */
    public ConfigManager(String posId) {
        mPosId = posId;
        ThreadPoolSingleton.getInstance().addTask(new ConfigRequestRunnable(this));
    }

    /**
     * Picks the first slot whose id equals the position id. With no config, no slot list or no
     * match, mSlotBean keeps its old value.
     */
    void configPosId() {
        if (mConfigBean == null || mConfigBean.slot_list == null) {
            return;
        }
        for (ConfigBean.SlotListBean slotBean : mConfigBean.slot_list) {
            if (mPosId.equals(slotBean.id)) {
                mSlotBean = slotBean;
                return;
            }
        }
    }

    public ConfigBean.SlotListBean getSlotBean() {
        return mSlotBean;
    }
}
