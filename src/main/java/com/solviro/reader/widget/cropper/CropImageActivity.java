/*
 * Runs one crop. onCreate reads the options CropImage put in the Intent, decodes a downsampled
 * copy of the source and hands it to CropImageView. The OK button cuts the window out of that
 * bitmap, writes it as JPEG and finishes. Every failure, at load or at save, goes through
 * finishWithError, while cancel answers RESULT_CANCELED with no data, which
 * CropImage.getActivityResult turns into null.
 */
package com.solviro.reader.widget.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The crop screen CropImage starts: loads the source image, lets the user place the crop window,
 * writes the cropped JPEG to the output Uri and answers RESULT_OK with that Uri as data, or
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    /** Longest side the source is decoded at, so a camera photo does not fill the memory. */
    private static final int MAX_SIDE = 2048;

    private CropImageView cropImageView;
    private Uri outputUri;
    private int quality;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = (CropImageView) findViewById(R.id.crop_image_view);
        findViewById(R.id.crop_image_cancel).setOnClickListener(this);
        findViewById(R.id.crop_image_ok).setOnClickListener(this);

        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra(CropImage.EXTRA_OUTPUT_URI);
        // These defaults match ActivityBuilder's, so they only apply to an Intent built elsewhere;
        // the guidelines name has no default and must be present.
        quality = intent.getIntExtra(CropImage.EXTRA_QUALITY, 90);
        cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(intent.getStringExtra(CropImage.EXTRA_GUIDELINES)));
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        try {
            cropImageView.setImageBitmap(decode(intent.getData()));
        } catch (Exception e) {
            // A source that cannot be opened or decoded closes the screen at once with the error
            // result.
            finishWithError(e);
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and uses up the stream, so the stream is opened
        // again for the real decode.
        options.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        int sample = 1;
        // Doubles the sample until the longest side fits. For 4000x3000, 4000/1 > 2048 and then
        // 4000/2 = 2000, so the sample is 2 and the bitmap 2000x1500. If the bounds could not be
        // read, outWidth and outHeight are -1 and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        in = getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                // decodeStream returns null rather than throwing for data it cannot decode.
                throw new IOException("cannot decode image " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.crop_image_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.crop_image_ok) {
            try {
                Bitmap cropped = cropImageView.getCroppedImage();
                // A file Uri is written as that file; any other through its provider.
                OutputStream out = "file".equals(outputUri.getScheme())
                        ? new FileOutputStream(outputUri.getPath())
                        : getContentResolver().openOutputStream(outputUri);
                try {
                    // The stream is closed even when compress throws.
                    cropped.compress(Bitmap.CompressFormat.JPEG, quality, out);
                } finally {
                    out.close();
                }
                Intent data = new Intent();
                // The output Uri is returned as the result's data, so the caller can read the
                // cropped image from it.
                data.setData(outputUri);
                setResult(RESULT_OK, data);
                finish();
            } catch (Exception e) {
                finishWithError(e);
            }
        }
    }

    private void finishWithError(Exception e) {
        Intent data = new Intent();
        // Exception is Serializable, so it travels as a serializable extra that
        // CropImage.getActivityResult reads back.
        data.putExtra(CropImage.EXTRA_ERROR, e);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
