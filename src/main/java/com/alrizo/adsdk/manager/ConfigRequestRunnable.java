/*
 * Fetches the SDK configuration with an encrypted POST of an empty body, stores the parsed bean on
 * the config manager, and then has the manager configure position ids.
 */
package com.alrizo.adsdk.manager;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.util.JyLog;

class ConfigRequestRunnable implements Runnable {
    private final ConfigManager configManager;

    ConfigRequestRunnable(ConfigManager configManager) {
        this.configManager = configManager;
    }

    @Override
    public void run() {
        try {
            String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(), "");
            configManager.mConfigBean = ConfigBean.fromJSON(result);
            // This runs only after the new bean is stored, and any failure in the request or
            // parsing skips it and is only logged.
            configManager.configPosId();
        } catch (Exception e) {

            JyLog.e("JYSDK--INIT==> fail" + e.getMessage());
        }
    }
}
