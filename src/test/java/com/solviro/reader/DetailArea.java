package com.solviro.reader;

import android.widget.EditText;

import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** What the Detail area's tests share: a login through the app's login screen. */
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

    /** Logs in through UserLoginActivity, as a person does. */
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
