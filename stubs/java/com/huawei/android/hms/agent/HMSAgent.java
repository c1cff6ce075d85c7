/*
 * Stand-in for the Huawei HMS agent SDK (no registry serves it). The app uses it only when it runs as a
 * Huawei-operated build, which this build is not; it answers that no HMS service is there.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent {
    /** Result code when no HMS service is on the device. */
    public static final int NO_HMS_SERVICE = -1001;

    private static Application application;

    private HMSAgent() {
    }

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        // Answers at once without trying to connect, on any device.
        handler.onConnect(NO_HMS_SERVICE);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
        handler.onResult(NO_HMS_SERVICE);
    }
}
