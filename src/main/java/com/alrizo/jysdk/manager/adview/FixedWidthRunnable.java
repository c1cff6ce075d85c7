/*
 * Sets an image view to a fixed pixel width and a height that keeps the bitmap's aspect ratio,
 * then shows the bitmap. It edits layout params, so it belongs on the UI thread.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

final class FixedWidthRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageView imageView;
    final int widthPx;

    FixedWidthRunnable(Bitmap bitmap, ImageView imageView, int widthPx) {
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.widthPx = widthPx;
    }

    @Override
    public void run() {
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = widthPx;
        // This is integer math with the multiply done first. For example, a 1200x600 bitmap at
        // widthPx 360 gives 600*360/1200 = 180 px, and any fraction is dropped.
        int targetH = bitHeight*widthPx/bitWidth;
        layoutParams.height = targetH;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
    }
}
