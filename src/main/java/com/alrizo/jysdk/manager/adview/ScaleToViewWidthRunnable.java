/*
 * Fits the image view's height to the bitmap's aspect ratio at the view's present width, then
 * shows the bitmap. The steps match ScaleToImageWidthRunnable, with the constructor arguments in
 * the other order.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ScaleToViewWidthRunnable implements Runnable {
    final Bitmap bitmap;
    final ImageView imageView;

    ScaleToViewWidthRunnable(Bitmap bitmap, ImageView imageView) {
        this.bitmap = bitmap;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        int viewWidth = imageView.getWidth();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // For example, a 800x600 bitmap in a 400 px wide view gives 600*400/800 = 300 px. The
        // division is integer, so the result is rounded down.
        int h = bitHeight*viewWidth/bitWidth;
        layoutParams.height = h;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
    }
}
