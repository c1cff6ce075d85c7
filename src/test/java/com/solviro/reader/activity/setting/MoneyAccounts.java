/*
 * Logs a test account in as on a later start: the first-start flag is stored as false and the SDK
 * setup that follows privacy consent is run before AppHost.login, so the login screen sees an app
 * that is already past consent.
 */
package com.solviro.reader.activity.setting;

import com.solviro.reader.AppHost;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

/** A start after the user agreed on an earlier one (the SDKs are up), then a test account logs in through the login screen. */
public final class MoneyAccounts {
    private MoneyAccounts() {
    }

    public static void login(String account, String password) throws Exception {
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
        AppHost.login(account, password);
    }
}
