package com.solviro.reader.activity.setting;

import android.widget.EditText;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** A start after the user agreed on an earlier one (the SDKs are up), then a test account logs in through the login screen. */
public final class MoneyAccounts {
    private MoneyAccounts() {
    }

    public static void login(String account, String password) throws Exception {
        ConfigService.saveValue("config_is_first_start", false);
        ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_login_submit).performClick();
        AppHost.settle();
        AppHost.settle();
        assertTrue(login.isFinishing());
    }
}
