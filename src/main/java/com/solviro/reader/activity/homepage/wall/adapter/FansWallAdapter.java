/*
 * Draws each medal-wall cell at pixel sizes the caller computed: the cell background, a square
 * book cover inside the medal with a bottom margin, and a one-line name strip. Sizes are applied
 * on every bind, overriding the layout file. Real entries load the cover and medal images
 * asynchronously. Filler entries cancel any pending loads, hide the cover and show the empty-medal
 * shape.
 */
package com.solviro.reader.activity.homepage.wall.adapter;

import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.wall.WallBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 勋章墙格子：书封套在勋章里，下方是书名；本地补齐的格子只显示空勋章。格子尺寸由调用方按屏宽算好传入。
 */
public class FansWallAdapter extends BaseQuickAdapter<WallBean.DataBean.ListBean, BaseViewHolder> {
    /**
     * All sizes are in pixels. dm supplies scaledDensity for the name's text size.
     */
    int containerHeight;
    int containerWidth;
    int imageSize;
    int imageBottomMargin;
    int bookNameSize;
    int margin5;
    DisplayMetrics dm;

    public FansWallAdapter(@Nullable List<WallBean.DataBean.ListBean> data, int containerHeight, int containerWidth, int imageSize,
                           int imageBottomMargin, int bookNameSize, int margin5, DisplayMetrics dm) {
        super(R.layout.item_fans_wall, data);
        this.containerHeight = containerHeight;
        this.containerWidth = containerWidth;
        this.imageSize = imageSize;
        this.imageBottomMargin = imageBottomMargin;
        this.bookNameSize = bookNameSize;
        this.margin5 = margin5;
        this.dm = dm;
    }

    @Override
    protected void convert(BaseViewHolder helper, WallBean.DataBean.ListBean item) {
        RelativeLayout rlBg = helper.getView(R.id.rl_wall_bg);
        // This cast requires rl_wall_bg to sit directly in a LinearLayout in item_fans_wall; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) rlBg.getLayoutParams();
        relParams.height = containerHeight;
        relParams.width = containerWidth;
        rlBg.setLayoutParams(relParams);

        ImageView imgBook = helper.getView(R.id.img_wall_book);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgBook.getLayoutParams();
        // Only the bottom margin is set; any left, top or right margins from the layout are
        // replaced with 0.
        params.setMargins(0, 0, 0, imageBottomMargin);
        params.height = imageSize;
        params.width = imageSize;
        imgBook.setLayoutParams(params);

        // 书名占格子底部一行，字号取 12sp 与行高一半中较小的
        TextView tvName = helper.getView(R.id.tv_wall_book_name);
        RelativeLayout.LayoutParams nameParams = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        nameParams.height = bookNameSize;
        nameParams.setMargins(margin5, 0, margin5, 0);
        tvName.setLayoutParams(nameParams);
        // Example at scaledDensity 3: 12sp is 36px. With bookNameSize 60, half is 30, so 30px is
        // used. With bookNameSize 90, half is 45, so 36px is used.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.min(12 * dm.scaledDensity, bookNameSize * 0.5f));

        ImageView imgMedal = helper.getView(R.id.img_wall_medal);
        if (item.isLocalAdd()) {
            // The view may be recycled from a real entry whose loads are still running. Cancelling
            // them stops a late image from landing on this filler cell after it was cleared.
            ImageLoader.getInstance().cancelDisplayTask(imgBook);
            ImageLoader.getInstance().cancelDisplayTask(imgMedal);
            // INVISIBLE rather than GONE keeps the cover's space, so filler cells match real ones
            // in size.
            imgBook.setVisibility(View.INVISIBLE);
            imgMedal.setImageResource(R.drawable.shape_wall_medal_empty);
            tvName.setText("");
            return;
        }
        // Restored here because a view recycled from a filler cell would still be invisible.
        imgBook.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(item.getBookImgUrl(), imgBook, ImageLoaderOptUtils.getHeaderOptCenterCorp());
        ImageLoader.getInstance().displayImage(item.getIconMedalUrl(), imgMedal, ImageLoaderOptUtils.getComicCoverOpt());
        tvName.setText(item.getBookName());
    }
}
