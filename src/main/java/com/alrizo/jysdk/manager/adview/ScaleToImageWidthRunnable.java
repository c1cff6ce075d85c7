/*
 * Sets the view's height so the bitmap keeps its aspect ratio at the view's current width, then
 * shows the bitmap. The width in the layout params is left as it is.
 */
package com.alrizo.jysdk.manager.adview;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

final class ScaleToImageWidthRunnable implements Runnable {
    final ImageView imageView;
    final Bitmap bitmap;

    ScaleToImageWidthRunnable(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        int viewWidth = imageView.getWidth();
        int bitWidth = bitmap.getWidth();
        int bitHeight = bitmap.getHeight();
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // For example, a view 720 px wide and a 1000x500 bitmap give 500*720/1000 = 360 px. A view
        // not yet laid out reports width 0, which gives a height of 0.
        int h = bitHeight*viewWidth/bitWidth;
        layoutParams.height = h;
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(bitmap);
    }
}
