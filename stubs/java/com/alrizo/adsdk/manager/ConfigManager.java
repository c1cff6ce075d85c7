/* Stand-in for the JY ad SDK internals (the SDK is only partly in the tree and can't be had; no registry serves it):
 * fetches the slot config and picks the slot listed first for its ad position. */
package com.alrizo.adsdk.manager;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;

public class ConfigManager {
    private final String mPosId;
    ConfigBean mConfigBean;
    private ConfigBean.SlotListBean mSlotBean;

    public ConfigManager(String posId) {
        mPosId = posId;
        ThreadPoolSingleton.getInstance().addTask(new ConfigRequestRunnable(this));
    }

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
