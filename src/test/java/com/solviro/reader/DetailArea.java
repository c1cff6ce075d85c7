package com.solviro.reader;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import java.util.function.BooleanSupplier;

/** What the Detail area's tests share: a start after consent and waiting for replies. */
public final class DetailArea {
    private DetailArea() {
    }

    /** The server stand-in and a start after the user agreed on an earlier one: the SDKs are up. */
    public static void start() throws Exception {
        StubServer.start();
        AppHost.prepare();
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
    }

    /** Lets replies arrive until done holds, for at most about ten seconds (the machine may be slow). */
    public static void settleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppHost.settle();
        }
    }
}
