/* Stand-in for the JZVideo player used by the JY ad SDK (not served by any registry): a frame with its poster image. */
package com.alrizo.video.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Unlike JZVideo's JzvdStd, it holds no player and cannot play a video.
 */
public class JzvdStd extends FrameLayout {
    public ImageView posterImageView;

    public JzvdStd(Context context) {
        this(context, null);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
