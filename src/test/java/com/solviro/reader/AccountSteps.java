/*
 * Drives account flows in Robolectric tests as a user would: it fills the phone sign-up screen,
 * taps its buttons and reads the SMS codes and captcha images that the local server writes under
 * target/. Every tap goes through click. click waits through waitFor, which repeats AppHost.settle
 * until the screen closes or a toast shows. registerByPhone chains the steps in this order:
 * newPhone, askCode, smsCode, submitRegistration. It then asserts that the screen closed.
 */
package com.solviro.reader;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solviro.reader.activity.setting.user.RegisterPhoneActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/** What a user does on the way to the account screens: log in, sign up, read the SMS the stand-in sent. */
public final class AccountSteps {
    /** New phone numbers, one per sign-up, apart from the test accounts (138000000xx). */
    private static final AtomicInteger NEXT_PHONE = new AtomicInteger((int) (System.nanoTime() % 900000) * 10);

    private AccountSteps() {
    }

    /**
     * The counter starts at (nanoTime % 900000) * 10 and goes up by one per call. 139 is put
     * before the counter mod 100000000, padded to eight digits, so 1234567 gives 13901234567. The
     * AtomicInteger keeps numbers distinct across threads of one JVM.
     */
    public static String newPhone() {
        return String.format("139%08d", NEXT_PHONE.incrementAndGet() % 100000000);
    }

    /** The last SMS code the stand-in sent to mobile (its outbox), or null. */
    public static String smsCode(String mobile) throws Exception {
        // The server keeps one file per number under target/sms-outbox, and its trimmed text is
        // the code. A number that was never sent to gives null.
        File sms = new File("target/sms-outbox/" + mobile);
        return sms.isFile() ? read(sms) : null;
    }

    /** The code of the captcha image drawn after the one in after (target/captcha/<t>, newest), once it is loaded. */
    public static File nextCaptcha(File after) throws Exception {
        // The one-slot array lets the lambda keep the greatest name found so far across retries.
        // Names compare as strings, so with after named 0005 and files 0005 and 0006 it returns
        // 0006.
        File[] newest = new File[1];
        waitFor(() -> {
            File[] drawn = new File("target/captcha").listFiles();
            for (File f : drawn == null ? new File[0] : drawn) {
                if (newest[0] == null || f.getName().compareTo(newest[0].getName()) > 0) {
                    newest[0] = f;
                }
            }
            // A missing folder counts as empty. waitFor gives up silently after ten rounds, so the
            // result can be null or not newer than after.
            return newest[0] != null && (after == null || newest[0].getName().compareTo(after.getName()) > 0);
        });
        return newest[0];
    }

    public static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    /**
     * Taps the view and lets the reply arrive: until the screen closes or shows a toast, for some seconds at most
     * (the first requests of a test JVM are slow).
     */
    public static void click(Activity screen, int id) throws Exception {
        // Clearing earlier toasts first keeps a toast from a previous step from ending this wait
        // at once.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
        waitFor(() -> screen.isFinishing() || ShadowToast.shownToastCount() > 0);
    }

    /**
     * Checks before each round and stops after ten rounds of AppHost.settle, about nine seconds of
     * sleep, without failing. Callers assert the outcome themselves.
     */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            AppHost.settle();
        }
    }

    /** The editor of a dialog that holds one. */
    public static EditText editor(View view) {
        // Searches depth-first in child order. It returns the view itself if it is an EditText,
        // else the first one found among its children, or null when the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editor(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Fills the phone sign-up screen up to the code: the number, an SMS code asked for, the agreement ticked. */
    public static RegisterPhoneActivity askCode(Intent intent, String phone) throws Exception {
        // setup() takes the activity through create, start and resume, so its views exist before
        // they are filled.
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, intent).setup().get();
        type(register, R.id.register_phone, phone);
        ((CheckBox) register.findViewById(R.id.checkbox_agree)).setChecked(true);
        click(register, R.id.register_get_code);
        return register;
    }

    public static void submitRegistration(RegisterPhoneActivity register, String code, String password) throws Exception {
        type(register, R.id.register_verify, code);
        type(register, R.id.register_pass, password);
        click(register, R.id.register_btn);
    }

    /** Signs up a new user with a phone number and SMS code and leaves them logged in; returns the number. */
    public static String registerByPhone(String password) throws Exception {
        String phone = newPhone();
        RegisterPhoneActivity register = askCode(new Intent(), phone);
        // The code is read only after askCode's click has waited for a reply. If no outbox file
        // exists, null is typed as the code.
        submitRegistration(register, smsCode(phone), password);
        assertTrue(register.isFinishing());
        return phone;
    }
}
