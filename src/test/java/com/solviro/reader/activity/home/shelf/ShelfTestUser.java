package com.solviro.reader.activity.home.shelf;

import android.widget.EditText;

import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.model.dao.DBHelper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** What the shelf tests share: a fresh local database and a login through the app's login screen. */
public final class ShelfTestUser {
    private ShelfTestUser() {
    }

    /** The app keeps its database helper for the process; each test is a fresh install. */
    public static void freshDatabase() throws Exception {
        Field instance = DBHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static void login(String account, String password) throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.tv_login_submit).performClick();
        AppHost.settle();
        AppHost.settle();
        if (!login.isFinishing()) {
            throw new AssertionError("login failed for " + account);
        }
    }
}
