/* Part of the JY ad SDK that the first commit lacks, written from its callers in the tree. */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

/** Puts an ad image into its view, sized after the image. */
class AdViewManager {

    /**
     * Shows the bitmap without touching the layout; a null bitmap leaves the view as it was.
     */
    static void setBitmapToImageView(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null) return;
        imageView.setImageBitmap(bitmap);
    }

    /** Width fills the parent, height follows the image's aspect. */
    static void setBitmapToImageViewMatchWrap(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null) return;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Needs the view to be laid out already: before layout getWidth() is 0, so only the image
        // is set and the height stays as it was.
        if (layoutParams != null && imageView.getWidth() > 0) {
            // The height keeps the image's aspect. For example, a 1080 px wide view and a 600x300
            // bitmap give 1080*300/600 = 540.
            layoutParams.height = imageView.getWidth() * bitmap.getHeight() / bitmap.getWidth();
            // Setting the params back makes the view request a new layout with the changed size.
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setImageBitmap(bitmap);
    }

    /** The view takes the image's own size. */
    static void setBitmapToImageViewExactBitWrap(Bitmap bitmap, ImageView imageView) {
        if (bitmap == null) return;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if (layoutParams != null) {
            // Sizes are in pixels, taken straight from the bitmap, whatever the parent's size.
            layoutParams.width = bitmap.getWidth();
            layoutParams.height = bitmap.getHeight();
            imageView.setLayoutParams(layoutParams);
        }
        imageView.setImageBitmap(bitmap);
    }
}
