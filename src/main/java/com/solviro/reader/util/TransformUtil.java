/*
 * Builds Glide RequestOptions for covers, shelf banners and plain images. Corner radii are given
 * in dp and converted by DensityUtil.
 */
package com.solviro.reader.util;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solviro.reader.R;

/**
 * Glide 加载图片时的变换和占位图
 */
public class TransformUtil {

    /**
     * 书封：圆角 4dp
     */
    public static RequestOptions getBookRoundOptions() {
        // CenterCrop runs first so the corners are rounded on the cropped edges. The default cover
        // shows while loading and on failure.
        return new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(4)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover);
    }

    /**
     * 书架横幅：圆角 6dp
     */
    public static RequestOptions getShelfBannarOptions() {
        return new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(6)))
                .placeholder(R.drawable.default_cover)
                .error(R.drawable.default_cover);
    }

    /**
     * 普通图片
     * @param radius 圆角(dp)，0 为直角
     */
    public static RequestOptions getImageOptions(int radius) {
        RequestOptions options = new RequestOptions();
        // Zero or a negative radius gives square corners. These options set no placeholder or
        // error image.
        if (radius > 0) {
            options = options.transforms(new CenterCrop(), new RoundedCorners(DensityUtil.dip2px(radius)));
        } else {
            options = options.centerCrop();
        }
        return options;
    }
}
