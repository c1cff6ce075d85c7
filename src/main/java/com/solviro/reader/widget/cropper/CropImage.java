/*
 * Builds the Intent for CropImageActivity from a source Uri and options, starts it for a result
 * with the request code below, and turns the Intent it returns into an ActivityResult. The
 * package-private EXTRA_ keys are the only link to CropImageActivity, which reads the same
 * constants. Success or failure is told by the result code; ActivityResult only carries the error.
 */
package com.solviro.reader.widget.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

/**
 * Entry point of the image cropper: CropImage.activity(uri) builds the request, start(...) opens
 * CropImageActivity, and the caller reads the answer in onActivityResult with getActivityResult.
 */
public final class CropImage {

    /**
     * Request code of the crop screen; callers switch on 203 in onActivityResult.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    /**
     * Result code the crop screen returns when the image could not be read or written.
     */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /**
     * Keys of the Intent extras; the guidelines travel as the enum's name and are turned back with
     * valueOf on the other side.
     */
    static final String EXTRA_OUTPUT_URI = "CROP_IMAGE_EXTRA_OUTPUT_URI";
    static final String EXTRA_ASPECT_X = "CROP_IMAGE_EXTRA_ASPECT_X";
    static final String EXTRA_ASPECT_Y = "CROP_IMAGE_EXTRA_ASPECT_Y";
    static final String EXTRA_GUIDELINES = "CROP_IMAGE_EXTRA_GUIDELINES";
    static final String EXTRA_MULTI_TOUCH = "CROP_IMAGE_EXTRA_MULTI_TOUCH";
    static final String EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    static final String EXTRA_ERROR = "CROP_IMAGE_EXTRA_ERROR";

    private CropImage() {
    }

    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * Reads the crop screen's answer; null when no Intent came back (the user left the screen).
     */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // A missing error extra gives an ActivityResult whose getError is null, which together
        // with RESULT_OK is the success case.
        return new ActivityResult((Exception) data.getSerializableExtra(EXTRA_ERROR));
    }

    /**
     * Collects the crop options into the Intent that starts CropImageActivity.
     */
    public static final class ActivityBuilder {

        private final Uri source;
        /**
         * Has no default; the crop screen writes to it on OK, and while it is null that write
         * throws and the screen answers with the error result.
         */
        private Uri outputUri;
        /**
         * Defaults when a setter is not called: guidelines ON_TOUCH, no multi-touch, aspect 0 by 0
         * (a free window), JPEG quality 90.
         */
        private CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
        private boolean multiTouchEnabled;
        private int aspectX;
        private int aspectY;
        private int outputCompressQuality = 90;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public ActivityBuilder setMultiTouchEnabled(boolean multiTouchEnabled) {
            this.multiTouchEnabled = multiTouchEnabled;
            return this;
        }

        /**
         * Either side 0 leaves the window free; passing 1, 1 gives a square window.
         */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        public ActivityBuilder setOutputUri(Uri outputUri) {
            this.outputUri = outputUri;
            return this;
        }

        /**
         * Passed to Bitmap.compress as the JPEG quality, which takes 0 to 100.
         */
        public ActivityBuilder setOutputCompressQuality(int outputCompressQuality) {
            this.outputCompressQuality = outputCompressQuality;
            return this;
        }

        private Intent getIntent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.setData(source);
            intent.putExtra(EXTRA_OUTPUT_URI, outputUri);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_GUIDELINES, guidelines.name());
            intent.putExtra(EXTRA_MULTI_TOUCH, multiTouchEnabled);
            intent.putExtra(EXTRA_QUALITY, outputCompressQuality);
            return intent;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }

        public void start(Fragment fragment) {
            // The fragment's activity is the Intent's context, so the fragment must be attached;
            // the result arrives in the fragment's onActivityResult.
            fragment.startActivityForResult(getIntent(fragment.getActivity()), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The crop answer; the cropped image itself is at the output Uri (also the answer's data), and
     * getError is the exception that stopped the crop, or null.
     */
    public static final class ActivityResult {

        private final Exception error;

        ActivityResult(Exception error) {
            this.error = error;
        }

        public Exception getError() {
            return error;
        }
    }
}
