/*
 * Exercises the signed-in profile screens with AppHost started before each test. Each test first
 * registers a new phone account, so its changes touch no other account. profile() reaches
 * UserInfoActivity the way a user does, through the Mine tab, the user's own home page and the
 * edit entry, and dialog() returns the AlertDialog behind a tagged DialogFragment on that screen.
 * Server-backed changes complete after the tap, so the tests wait with AccountSteps.waitFor on a
 * stored config value, a toast count or the user id before asserting. Results are read back from
 * ConfigService, from the profile's own labels and from login attempts made afterwards.
 */
package com.solviro.reader.activity.setting.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.AccountSteps;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.setting.LogoffActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log out (an "ac-62" answer forces a new login), the profile (name, avatar with cropping, sex), the reading
 * preference and cancelling the account, from the Mine tab through the user's own home page to the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private static HomeActivity mineTab() throws Exception {
        // Child 3 of the tab bar is the Mine tab; settle follows each step, so views are read only
        // after it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.settle();
        ((TabView) home.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
        AppHost.settle();
        return home;
    }

    /** Mine tab, the header (the user's own home page), "编辑资料": the profile screen. */
    private static UserInfoActivity profile() throws Exception {
        HomeActivity home = mineTab();
        home.findViewById(R.id.rl_mine_header).performClick();
        UserHomePageActivity page = Robolectric.buildActivity(UserHomePageActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        AppHost.settle();
        View edit = page.findViewById(R.id.tv_edit);
        // Requires a visible edit entry, so the test fails here rather than clicking a hidden
        // view.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(UserInfoActivity.class, next).setup().get();
    }

    @Test
    public void theOwnHomePageOpensTheProfileWhereTheNameChanges() throws Exception {
        AccountSteps.registerByPhone("name1234");
        UserInfoActivity info = profile();
        AlertDialog dialog = dialog(info, R.id.layout_user_info_name, "modify");
        // The time-based suffix makes the new name differ from the current one on every run.
        String name = "新名" + (System.nanoTime() % 100000);
        AccountSteps.editor(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename completes only after the server answers, so the test polls the stored name
        // before the two checks.
        AccountSteps.waitFor(() -> name.equals(ConfigService.getStringValue("userName")));
        assertEquals(name, ConfigService.getStringValue("userName"));
        assertEquals(name, ((TextView) info.findViewById(R.id.textView_user_info_name)).getText().toString());
    }

    /** The row tapped, the dialog fragment it shows under that tag. */
    private static AlertDialog dialog(UserInfoActivity info, int row, String tag) throws Exception {
        info.findViewById(row).performClick();
        AppHost.settle();
        // The tag picks which DialogFragment's dialog is returned; an unknown tag gives a
        // NullPointerException, and a dialog of another type gives a ClassCastException.
        return (AlertDialog) ((DialogFragment) info.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    @Test
    public void aCroppedAvatarIsUploadedAndBecomesTheUsersIcon() throws Exception {
        AccountSteps.registerByPhone("icon1234");
        // Storage permissions are granted up front, before the photo dialog is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoActivity info = profile();
        // Item 0 of the photo dialog opens the album picker, recognised by its ACTION_GET_CONTENT
        // action.
        shadowOf(dialog(info, R.id.layout_user_info_header, "photo")).clickOnItem(0);
        Intent album = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        // A 120 by 90 PNG filled with one colour is written to the cache directory and handed back
        // as the album's pick.
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Receiving the album result makes the profile start the cropper, which is taken as the
        // next started intent.
        shadowOf(info).receiveResult(album, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_image_ok).performClick();
        // On failure, the message shows the cropper's error extra, so a failed crop explains
        // itself.
        assertEquals(String.valueOf(shadowOf(cropper).getResultIntent().getSerializableExtra("CROP_IMAGE_EXTRA_ERROR")),
                android.app.Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // Resetting toasts first means the wait below counts only a toast raised by the crop
        // result.
        ShadowToast.reset();
        shadowOf(info).receiveResult(crop, android.app.Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        AccountSteps.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
        // Once the upload is done, the stored icon path starts with the upload prefix.
        assertTrue(ConfigService.getStringValue("userIcon").startsWith("/avatar/upload/"));
    }

    @Test
    public void theChosenSexIsWhatTheServerKeeps() throws Exception {
        AccountSteps.registerByPhone("sex12345");
        UserInfoActivity info = profile();
        info.findViewById(R.id.layout_user_info_sex).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing item 1 is expected to store 2 and show 女.
        shadowOf(dialog).clickOnItem(1);
        // Cleared again so that waitFor sees only the toast from saving the sex.
        ShadowToast.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountSteps.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(2, ConfigService.getIntValue("phone_sex"));
        assertEquals("女", ((TextView) info.findViewById(R.id.textView_user_info_sex)).getText().toString());
    }

    @Test
    public void theReadingPreferenceIsSaved() throws Exception {
        AccountSteps.registerByPhone("gene1234");
        UserInfoActivity info = profile();
        UserPreferenceActivity preference = preferencePage(info);
        // The page's first fragment holds the list used here.
        PreferenceFragment male = (PreferenceFragment) preference.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = findRecycler(male.getView());
        // Measuring and laying out at 1080 by 1920 makes the RecyclerView bind its first rows;
        // without a layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView_preference_name).performClick();
        AccountSteps.click(preference, R.id.button_set);
        assertTrue(preference.isFinishing());
        // The first row of this list maps to EnumBookSortType.SHEHUI, which is saved as a
        // one-element bracketed list.
        assertEquals("[" + EnumBookSortType.SHEHUI.getValue() + "]", ConfigService.getStringValue("phone_preference"));
    }

    @Test
    public void anEmptyReadingPreferenceOpensAgain() throws Exception {
        AccountSteps.registerByPhone("none1234");
        UserInfoActivity info = profile();
        UserPreferenceActivity preference = preferencePage(info);
        // Pressing set with nothing chosen still saves, as the empty list [].
        AccountSteps.click(preference, R.id.button_set);
        assertEquals("[]", ConfigService.getStringValue("phone_preference"));
        // the profile and the preference page open again with nothing chosen
        info = profile();
        // Reopening through profile() rebuilds both screens, so the empty label and the empty
        // selection come from the saved value.
        assertEquals("", ((TextView) info.findViewById(R.id.textView_user_info_preference)).getText().toString());
        preference = preferencePage(info);
        PreferenceFragment male = (PreferenceFragment) preference.getSupportFragmentManager().getFragments().get(0);
        assertTrue(male.getSelectedSortTypes().isEmpty());
    }

    /** The reading preference page, opened from the profile's preference row. */
    private static UserPreferenceActivity preferencePage(UserInfoActivity info) {
        info.findViewById(R.id.layout_user_info_preference).performClick();
        return Robolectric.buildActivity(UserPreferenceActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
    }

    private static RecyclerView findRecycler(View view) {
        // Searches depth-first over the children in order; the first RecyclerView found wins, and
        // null means the tree holds none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aCancelledAccountIsGoneForGood() throws Exception {
        String phone = AccountSteps.registerByPhone("gone1234");
        UserInfoActivity info = profile();
        info.findViewById(R.id.layout_log_off).performClick();
        LogoffActivity logoff = Robolectric.buildActivity(LogoffActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The checker must be ticked before the cancel tap.
        logoff.findViewById(R.id.checker).performClick();
        AccountSteps.click(logoff, R.id.tv_logoff);
        assertTrue(logoff.isFinishing());
        assertEquals(0, ReaderApplication.getInstance().getMyUserId());
        // The cancelled account's number and password no longer log in.
        assertFalse(AppHost.tryLogin(phone, "gone1234").isFinishing());
    }

    @Test
    public void anAc62AnswerLogsOutAndOpensTheLogin() throws Exception {
        AccountSteps.registerByPhone("lost1234");
        UserInfoActivity info = profile();
        // the server no longer knows the session (it ended elsewhere)
        ReaderApplication.getInstance().setCookiesStr("sid=ended");
        // The rename below is the next request sent with the ended session's cookie.
        AlertDialog dialog = dialog(info, R.id.layout_user_info_name, "modify");
        AccountSteps.editor(dialog.getWindow().getDecorView()).setText("无效会话");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The ac-62 handling runs after the answer arrives, so the test waits until the user is
        // logged out.
        AccountSteps.waitFor(() -> ReaderApplication.getInstance().getMyUserId() == 0);
        assertEquals(0, ReaderApplication.getInstance().getMyUserId());
        // The same answer also starts the login screen from the profile.
        assertEquals(UserLoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }
}
