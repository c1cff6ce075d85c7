/*
 * Drives the account screens reached from the profile page. Each test first registers or logs in.
 * It then opens a screen, either by clicking a profile row and rebuilding the Intent that click
 * started, or by building the screen directly. It types into the fields through AccountSteps and
 * clicks the confirm button. A success shows as the screen finishing, and a refusal as the screen
 * staying open with the latest toast naming the error. Each outcome is then confirmed by logging
 * out and trying the old and new credentials through AppHost. SMS codes are read with
 * AccountSteps.smsCode only after the get-code button has been clicked.
 */
package com.solviro.reader.activity.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solviro.reader.AccountSteps;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserInfoActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the password, binding a phone and changing or unbinding it, from the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountPhoneTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one begins from the state AppHost.start leaves; nothing
        // in this class undoes it afterwards.
        AppHost.start();
    }

    /** The profile row with that id, clicked: the screen it opens, built from the Intent it sent. */
    private static <T extends Activity> T openFromProfile(int row, Class<T> screen) throws Exception {
        // A fresh profile screen on each call; setup() takes it through create, start and resume,
        // so its rows are laid out and clickable.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        View view = info.findViewById(row);
        // The row must be visible because performClick runs the listener even on a hidden view, so
        // without this check a profile that hides the entry would still pass.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        // Robolectric records started activities instead of launching them. The Intent is taken
        // from that record and checked to name the expected class before the target is built from
        // it, so any extras the profile set reach the new screen.
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Types the new password into both the new and the repeat fields, so a mismatch between them
     * is never the cause of a refusal; only the old password differs between calls.
     */
    private static void changePassword(PasswordActivity screen, String old, String pwd) throws Exception {
        type(screen, R.id.password, old);
        type(screen, R.id.password_new, pwd);
        type(screen, R.id.password_repeat, pwd);
        AccountSteps.click(screen, R.id.button);
    }

    @Test
    public void thePasswordChangesOnlyWithTheRightOldOne() throws Exception {
        // registerByPhone returns the number the account was made with, and first123 is the
        // password the first attempt must miss.
        String phone = AccountSteps.registerByPhone("first123");
        PasswordActivity screen = openFromProfile(R.id.layout_user_info_password, PasswordActivity.class);
        // The old password differs from the registered one only in its last character, so the
        // refusal can only come from the old-password check; the screen stays open.
        changePassword(screen, "first124", "second12");
        assertFalse(screen.isFinishing());
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

        // Same screen and same new password, now with the right old one, so the screen finishes.
        changePassword(screen, "first123", "second12");
        assertTrue(screen.isFinishing());
        ReaderApplication.getInstance().logout();
        // After logout the old password must fail, which shows as tryLogin's screen staying open,
        // and the new one must log in.
        assertFalse(AppHost.tryLogin(phone, "first123").isFinishing());
        AppHost.login(phone, "second12");
    }

    @Test
    public void aVisitorBindsAPhoneWithTheSmsCodeAndAWrongCodeIsRefused() throws Exception {
        ReaderApplication.getInstance().setDeviceInfo();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        AccountSteps.click(login, R.id.tv_login_visitor);
        assertTrue(ReaderApplication.getInstance().isVisitor());

        // As a visitor the phone row leads to the bind screen.
        BindPhoneActivity bind = openFromProfile(R.id.layout_user_info_phone, BindPhoneActivity.class);
        String phone = AccountSteps.newPhone();
        type(bind, R.id.register_phone, phone);
        AccountSteps.click(bind, R.id.register_get_code);
        String code = AccountSteps.smsCode(phone);
        // Enters a code that always differs from the one sent: if the real code is 000000, 111111
        // is typed instead, so the wrong-code path is always taken.
        type(bind, R.id.register_verify, code.equals("000000") ? "111111" : "000000");
        type(bind, R.id.register_pass, "bound123");
        AccountSteps.click(bind, R.id.register_btn);
        assertFalse(bind.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Only the code field is retyped; the phone and password typed earlier are still in the
        // same screen.
        type(bind, R.id.register_verify, code);
        AccountSteps.click(bind, R.id.register_btn);
        assertTrue(bind.isFinishing());
        // The bind screen hands RESULT_OK back to its caller and clears the stored visitor-login
        // flag.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertFalse(ConfigService.getBooleanValue("visiterLogin"));
        ReaderApplication.getInstance().logout();
        // The bound phone together with the password chosen while binding now forms a working
        // login.
        AppHost.login(phone, "bound123");
    }

    @Test
    public void theBoundPhoneIsChangedToANewNumber() throws Exception {
        // old holds the registered number. The password stays move1234 through the change, which
        // is why the new number logs in with it.
        String old = AccountSteps.registerByPhone("move1234");
        ReBindPhoneActivity rebind = openFromProfile(R.id.layout_user_update_phone, ReBindPhoneActivity.class);
        String phone = AccountSteps.newPhone();
        type(rebind, R.id.rebind_phone, phone);
        AccountSteps.click(rebind, R.id.rebind_phone_get_code);
        type(rebind, R.id.rebind_phone_code, AccountSteps.smsCode(phone));
        AccountSteps.click(rebind, R.id.rebind_phone_btn);
        assertTrue(rebind.isFinishing());
        // The new number is also stored locally under phone_number.
        assertEquals(phone, ConfigService.getStringValue("phone_number"));
        ReaderApplication.getInstance().logout();
        // The old number no longer logs in with the unchanged password.
        assertFalse(AppHost.tryLogin(old, "move1234").isFinishing());
        AppHost.login(phone, "move1234");
    }

    @Test
    public void theBoundPhoneIsUnboundWithTheSmsCode() throws Exception {
        String phone = AccountSteps.registerByPhone("free1234");
        // Built directly from an explicit Intent rather than through a profile row click.
        UnBindPhoneActivity unbind = Robolectric.buildActivity(UnBindPhoneActivity.class,
                new Intent(ReaderApplication.getInstance(), UnBindPhoneActivity.class)).setup().get();
        // The unbind screen asks for the currently bound number, and the code goes to that number.
        type(unbind, R.id.update_phone, phone);
        AccountSteps.click(unbind, R.id.update_phone_get_code);
        type(unbind, R.id.update_phone_verify, AccountSteps.smsCode(phone));
        AccountSteps.click(unbind, R.id.update_phone_btn);
        assertTrue(unbind.isFinishing());
        // After unbinding, the phoneNum flag is false and the number can no longer log in with its
        // password.
        assertFalse(ConfigService.getBooleanValue("phoneNum"));
        ReaderApplication.getInstance().logout();
        assertFalse(AppHost.tryLogin(phone, "free1234").isFinishing());
    }
}
