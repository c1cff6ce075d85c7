/*
 * Walks the login screen and the sign-up and password-reset screens, with AppHost started before
 * each test. Each outcome is checked through the screen's finishing state, its result code, the
 * latest toast, and the user id and name that the application and ConfigService keep. A user id of
 * 0 is read as nobody logged in. AccountSteps types into fields, clicks, creates new phone numbers
 * and reads the SMS code sent to a number; AppHost.tryLogin returns a login screen whose finishing
 * state tells whether the credentials were accepted. Phone numbers, e-mail addresses and QQ
 * openids are made unique per run, some through System.nanoTime, so accounts created by one test
 * never collide with another's.
 */
package com.solviro.reader.activity.setting.user;

import android.content.Intent;

import com.solviro.reader.AccountSteps;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.TabView;

import com.solviro.reader.dic.EnumThirdpartType;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.solviro.reader.AccountSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (account, phone, QQ, visitor), phone sign-up, e-mail sign-up and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    /** Home, Mine tab, the header of a logged-out user: the screen it opens. */
    private static Intent loginFromMine() throws Exception {
        // Child 3 of the tab bar is the Mine tab; settle follows each step, so views are read only
        // after it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        home.findViewById(R.id.rl_mine_header).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // A logged-out header must open the login screen; the intent is returned so a test can
        // build that screen with it.
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void minesHeaderOpensLoginWhereAPhoneNumberAndPasswordSignIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, loginFromMine()).setup().get();
        type(login, R.id.et_login_account, "13800000001");
        type(login, R.id.et_login_password, "reader123");
        AccountSteps.click(login, R.id.tv_login_submit);
        assertTrue(login.isFinishing());
        // The finished login screen carries RESULT_CODE_LOGIN as its result.
        assertEquals(UserLoginActivity.RESULT_CODE_LOGIN, shadowOf(login).getResultCode());
        assertEquals(10001, ReaderApplication.getInstance().getMyUserId());
        assertEquals("书友小林", ConfigService.getStringValue("userName"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        UserLoginActivity login = AppHost.tryLogin("night@solviro.example", "night788");
        assertFalse(login.isFinishing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ReaderApplication.getInstance().getMyUserId());
    }

    @Test
    public void aVisitorLogsInWithoutAnAccount() throws Exception {
        // the start (WelcomeActivity) makes the device hash that names the visitor
        ReaderApplication.getInstance().setDeviceInfo();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        AccountSteps.click(login, R.id.tv_login_visitor);
        assertTrue(login.isFinishing());
        assertTrue(ReaderApplication.getInstance().isVisitor());
        assertTrue(ReaderApplication.getInstance().getMyUserId() > 900000);
    }

    @Test
    public void aCancelledQqLoginLeavesTheUserLoggedOut() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // No QQ answer is primed here, so the QQ login ends as cancelled.
        AccountSteps.click(login, R.id.tv_login_qq);
        assertFalse(login.isFinishing());
        assertEquals("已取消QQ登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ReaderApplication.getInstance().getMyUserId());
    }

    @Test
    public void aQqAccountLogsInAsTheSameUserEachTime() throws Exception {
        // A new openid per run means the first QQ login creates an account, and the second login
        // must find that same account.
        String openid = "OPENID" + System.nanoTime();
        // Primes the answer the QQ login receives: openid, access token and expiry in seconds.
        Tencent.answerLogin(new JSONObject().put("openid", openid).put("access_token", "TOKEN1").put("expires_in", 7776000));
        try {
            UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            AccountSteps.click(login, R.id.tv_login_qq);
            assertTrue(login.isFinishing());
            int userId = ReaderApplication.getInstance().getMyUserId();
            assertEquals(EnumThirdpartType.TENCENT, ReaderApplication.getInstance().getFromType());

            // The second login starts logged out, so an equal id comes from the openid and not
            // from a kept session.
            ReaderApplication.getInstance().logout();
            login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            AccountSteps.click(login, R.id.tv_login_qq);
            assertEquals(userId, ReaderApplication.getInstance().getMyUserId());
        } finally {
            // Cleared in finally, so later tests again see a cancelled QQ login even when an
            // assertion above failed.
            Tencent.answerLogin(null);
        }
    }

    @Test
    public void aPhoneSignUpWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_register_phone).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        String phone = AccountSteps.newPhone();
        // askCode builds the phone sign-up screen from the given intent and asks for a code for
        // the number.
        RegisterPhoneActivity register = AccountSteps.askCode(intent, phone);
        AccountSteps.submitRegistration(register, AccountSteps.smsCode(phone), "secret12");
        assertTrue(register.isFinishing());
        assertEquals(RegisterPhoneActivity.RESULT_CODE_REGISTER_PHONE, shadowOf(register).getResultCode());
        // The default name is 书友 followed by the number from index 7 on; for an 11-digit number
        // that is its last four digits.
        assertEquals("书友" + phone.substring(7), ConfigService.getStringValue("userName"));

        ReaderApplication.getInstance().logout();
        // Logging in again with the new password shows that the account was stored, not only kept
        // in the session.
        AppHost.login(phone, "secret12");
    }

    @Test
    public void aWrongSmsCodeRegistersNoOne() throws Exception {
        String phone = AccountSteps.newPhone();
        RegisterPhoneActivity register = AccountSteps.askCode(new Intent(), phone);
        String code = AccountSteps.smsCode(phone);
        // The submitted code always differs from the real one: it is 000000, unless the real code
        // is 000000, and then it is 111111.
        AccountSteps.submitRegistration(register, code.equals("000000") ? "111111" : "000000", "secret12");
        assertFalse(register.isFinishing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refused number and password cannot log in, so no account was made.
        assertFalse(AppHost.tryLogin(phone, "secret12").isFinishing());
    }

    @Test
    public void anEmptyPhoneFieldAsksForNoCode() throws Exception {
        // With an empty number, the toast uses the phone-number string resource rather than a
        // literal.
        RegisterPhoneActivity register = AccountSteps.askCode(new Intent(), "");
        assertEquals(register.getString(R.string.please_write_right_phone_num), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmailSignUpLogsTheNewUserIn() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // The e-mail sign-up form opens on the login screen itself, so its fields are typed into
        // login.
        AccountSteps.click(login, R.id.tv_login_register_email);
        String email = "reader" + System.nanoTime() + "@solviro.example";
        type(login, R.id.register_email, email);
        type(login, R.id.register_password, "mailpass1");
        // The remainder leaves at most five digits after the prefix, keeping the nickname short
        // while it still differs between runs.
        type(login, R.id.register_nickename, "邮箱" + (System.nanoTime() % 100000));
        AccountSteps.click(login, R.id.register_button);
        assertTrue(login.isFinishing());
        assertEquals(email, ConfigService.getStringValue("email"));
        assertTrue(ReaderApplication.getInstance().getMyUserId() > 10003);
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        // Registering leaves the new user logged in, so the logout must come before the login
        // screen is opened.
        String phone = AccountSteps.registerByPhone("before12");
        ReaderApplication.getInstance().logout();

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(forget, R.id.ver_text_phone, phone);
        // The code must be asked for before smsCode can read it back for this number.
        AccountSteps.click(forget, R.id.ver_text_get_code);
        type(forget, R.id.ver_text_code, AccountSteps.smsCode(phone));
        type(forget, R.id.ver_text_pass, "after123");
        AccountSteps.click(forget, R.id.ver_btn_send);
        assertTrue(forget.isFinishing());

        assertFalse(AppHost.tryLogin(phone, "before12").isFinishing());
        AppHost.login(phone, "after123");
    }

    @Test
    public void anEmailResetNeedsTheCaptchaShownAndAKnownAddress() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget).performClick();
        PasswordForgetActivity forget = Robolectric.buildActivity(PasswordForgetActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        forget.findViewById(R.id.radio_btn_verify_email).performClick();
        // Each nextCaptcha call is given the captcha file seen last, null at first, and returns
        // the one on screen now.
        java.io.File shown = AccountSteps.nextCaptcha(null);
        android.widget.ImageView image = forget.findViewById(R.id.img_verify);
        // The drawable may not be set yet when the e-mail option is chosen, so the test waits for
        // it before checking.
        AccountSteps.waitFor(() -> image.getDrawable() != null);
        assertTrue(image.isShown());
        // When the drawable is not a BitmapDrawable, its string form becomes the failure message.
        assertTrue(String.valueOf(image.getDrawable()), image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        type(forget, R.id.edit_email, "night@solviro.example");
        // A wrong captcha with the known address is refused first.
        type(forget, R.id.edit_verify, "0000");
        AccountSteps.click(forget, R.id.btn_send);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Each send, even a refused one, puts a new captcha on screen, so the next answer is read
        // from the new file.
        shown = AccountSteps.nextCaptcha(shown);

        type(forget, R.id.edit_email, "nobody@solviro.example");
        type(forget, R.id.edit_verify, AccountSteps.read(shown));
        AccountSteps.click(forget, R.id.btn_send);
        // A right captcha with an unregistered address is refused with a toast of its own.
        assertEquals("该邮箱未注册", ShadowToast.getTextOfLatestToast());
        shown = AccountSteps.nextCaptcha(shown);

        type(forget, R.id.edit_email, "night@solviro.example");
        type(forget, R.id.edit_verify, AccountSteps.read(shown));
        AccountSteps.click(forget, R.id.btn_send);
        assertTrue(forget.findViewById(R.id.layout_success).isShown());
    }
}
