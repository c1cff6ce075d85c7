package com.solviro.reader.activity.setting;

import android.widget.EditText;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/** Logs a test account in through the login screen, as the money tests' user does first. */
public final class MoneyAccounts {
    private MoneyAccounts() {
    }

    public static void login(String account, String password) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_login_submit).performClick();
        AppHost.settle();
        AppHost.settle();
        assertTrue(login.isFinishing());
    }
}
