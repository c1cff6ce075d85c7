/*
 * Walks the app from its launcher as a first-time user would and records each step. Each pass of
 * the outer loop builds the activity the current intent names and settles until it starts another
 * activity or finishes, saving and answering each new dialog on the way. The screen is then saved,
 * and the intent it started drives the next pass. A screen that starts nothing has its tabs walked
 * and ends the run. Each save prints the visible view tree with ids, texts and rects and writes a
 * PNG under a running number that dialogs and screens share.
 */
package com.solviro.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server stand-in, then opens the manifest's launcher as a
 * person opens the app, follows each screen it goes on to, prints every screen's view tree and saves its
 * screenshot under target/screens/. Not a test: its name is outside surefire's test pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /**
     * Caps the run by the running number, which dialogs also advance, so fewer than eight screens
     * may be visited.
     */
    private static final int MAX_SCREENS = 8;

    @Test
    public void start() throws Exception {
        StubServer.start();
        AppHost.prepare();
        File dir = new File("target/screens");
        dir.mkdirs();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int n = 0;
        while (intent != null && n < MAX_SCREENS) {
            Class<? extends Activity> cls;
            try {
                // A launcher target that is not on the test classpath ends the run with a printed
                // note rather than an exception.
                cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("=== " + intent.getComponent().getClassName() + " is not in the build yet");
                return;
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Cleared so the inner loop waits for this screen's own next start.
            intent = null;
            // Let the screen load (network replies, timers) until it opens another screen or 10 s pass;
            // a dialog that shows up on the way is saved and answered as a person agrees to it.
            for (int s = 0; s < 20 && intent == null && !activity.isFinishing(); s++) {
                settle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // getLatestDialog keeps returning the same dialog across rounds. answered holds
                // the last one handled, so each dialog is saved and answered once.
                if (dialog != null && dialog.isShowing() && dialog != answered) {
                    answered = dialog;
                    save(dir, ++n, cls.getSimpleName() + "-" + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                    // a person agrees to the launcher's consent dialog and closes later pop-ups
                    if (n <= 2) {
                        agree(dialog);
                    } else {
                        dialog.dismiss();
                    }
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // One more settle lets the screen reach its final state before it is saved.
            settle();
            save(dir, ++n, cls.getSimpleName(), activity.getWindow().getDecorView());
            // Only a screen that started nothing has its tabs walked. Because intent stays null,
            // the outer loop ends after it.
            if (intent == null) {
                walkTabs(dir, activity);
            }
        }
    }

    private Dialog answered;

    /** Taps each tab of a tab bar (TabView) on the screen and saves what each tab shows. */
    private void walkTabs(File dir, Activity activity) throws Exception {
        ViewGroup tabs = find(activity.getWindow().getDecorView(), "TabView");
        if (tabs == null) {
            return;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).performClick();
            settle();
            // Tab shots are numbered from 100, so they sort after the screens and leave the
            // running number alone.
            save(dir, 100 + i, activity.getClass().getSimpleName() + "-tab" + i, activity.getWindow().getDecorView());
        }
    }

    /**
     * Returns the first view, depth-first, whose class simple name matches exactly, cast to
     * ViewGroup.
     */
    private static ViewGroup find(View view, String simpleName) {
        if (view.getClass().getSimpleName().equals(simpleName)) {
            return (ViewGroup) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewGroup found = find(group.getChildAt(i), simpleName);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the dialog's agreeing button: the positive button, or a view whose id says sure/ok/agree/confirm. */
    private static void agree(Dialog dialog) {
        // An AlertDialog's positive button is used first; other dialogs are searched by view id.
        if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            return;
        }
        // The match is case-insensitive and runs on resource entry names. With no match, the
        // dialog is just dismissed.
        View sure = findById(dialog.getWindow().getDecorView(), "(?i).*(sure|agree|confirm|_ok|positive|button1).*");
        if (sure != null) {
            sure.performClick();
        } else {
            dialog.dismiss();
        }
    }

    private static View findById(View view, String pattern) {
        if (view.getId() != View.NO_ID && view.isClickable()) {
            // Only clickable views with ids are tested against the pattern. Ids with no resource
            // entry are skipped.
            try {
                if (view.getResources().getResourceEntryName(view.getId()).matches(pattern)) {
                    return view;
                }
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findById(group.getChildAt(i), pattern);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Unlike AppHost.settle, each round idles 500 ms, so a call takes about 0.9 s of sleep and 1.5
     * s of looper time.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            waitForNetwork();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    private static void save(File dir, int n, String name, View root) throws Exception {
        String title = String.format("%02d-%s", n, name);
        System.out.println("=== screen " + title);
        print(root, "");
        save(root, new File(dir, title + ".png"));
    }

    private static void waitForNetwork() throws InterruptedException {
        Thread.sleep(300);
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are left out along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Rect r = new Rect();
        // The return value is ignored. For a view with nothing visible, the printed rect stays
        // empty.
        view.getGlobalVisibleRect(r);
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line.append(' ').append(r.toShortString()));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // Sizes are at least 1 because createBitmap rejects a zero width or height, which a view
        // with no layout would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
