/*
 * Runs the avatar flow of SNDreamMineFragment inside a bare FragmentActivity, after registering an
 * account by phone. The head icon opens the "photo" dialog, and its first item starts a content
 * picker. The picked PNG goes to CropImageActivity, and the crop result leads to an upload,
 * confirmed by a toast and by the stored userIcon path. The settings entry must then start
 * ConfigActivity.
 */
package com.solviro.reader.activity.home.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.solviro.reader.AccountSteps;
import com.solviro.reader.AppHost;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SN_DREAM site's account page (its home screen hosts it in place of the Mine tab): the avatar is
 * picked, cropped and uploaded inline; settings open from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSnDreamTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void theAvatarIsCroppedAndUploadedFromTheAccountPage() throws Exception {
        AccountSteps.registerByPhone("dream123");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SNDreamMineFragment page = new SNDreamMineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppHost.settle();

        host.findViewById(R.id.mine_head_icon).performClick();
        AppHost.settle();
        // The dialog is reached through the DialogFragment tagged "photo"; the ACTION_GET_CONTENT
        // check below confirms that item 0 is the album choice.
        AlertDialog photo = (AlertDialog) ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag("photo")).getDialog();
        shadowOf(photo).clickOnItem(0);
        Intent album = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());

        File picture = new File(host.getCacheDir(), "dream.png");
        // An 80x80 single-colour bitmap is written as a real PNG in the cache dir, so the returned
        // Uri points to a file the cropper can decode.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC6633);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult hands the picker's answer back to host, which then starts the crop screen
        // read on the next line.
        shadowOf(host).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(host).getNextStartedActivity();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_image_ok).performClick();
        // Cleared just before the crop result is delivered, so the count below sees only toasts
        // from the upload.
        ShadowToast.reset();
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropper).getResultIntent());
        // Waits for the first toast, since the upload reply arrives asynchronously.
        AccountSteps.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("设置头像成功", ShadowToast.getTextOfLatestToast());
        // userIcon must hold a server path under /avatar/upload/ after the upload.
        assertTrue(ConfigService.getStringValue("userIcon").startsWith("/avatar/upload/"));

        host.findViewById(R.id.mine_settings).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
