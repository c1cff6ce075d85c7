/*
 * Binds each fans medal entry to one item_page_medal cell. The book cover and the medal icon are
 * loaded asynchronously through the shared ImageLoader, and the cell and cover are resized to
 * pixel sizes the caller supplies. All four sizes are fixed at construction, so every cell in the
 * list gets the same geometry.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MedalAdapter extends BaseQuickAdapter<UserHomePageBean.BookFansBean.ItemsBean, BaseViewHolder> {
    /**
     * Raw pixel values written straight into LayoutParams. They are set once in the constructor
     * and never changed.
     */
    int containerHeight;
    int containerWidth;
    int imageSize;
    int imageBottomMargin;

    public MedalAdapter(@Nullable List<UserHomePageBean.BookFansBean.ItemsBean> data, int containerHeight, int containerWidth, int imageSize, int imageBottomMargin) {
        super(R.layout.item_page_medal, data);
        this.containerHeight = containerHeight;
        this.containerWidth = containerWidth;
        this.imageSize = imageSize;
        this.imageBottomMargin = imageBottomMargin;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.BookFansBean.ItemsBean item) {
        RelativeLayout rlBg = helper.getView(R.id.rl_bg);
        ImageView imgBook = helper.getView(R.id.img_book);
        ImageLoader.getInstance().displayImage(item.getBookImgUrl(), imgBook, ImageLoaderOptUtils.getHeaderOptCenterCorp());
        // The casts require img_book's parent in item_page_medal to be a RelativeLayout and
        // rl_bg's parent to be a LinearLayout; with any other parent type they throw
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgBook.getLayoutParams();
        // The cover is forced square at imageSize and raised imageBottomMargin above its
        // container's bottom edge.
        params.setMargins(0, 0, 0, imageBottomMargin);
        params.height = imageSize;
        params.width = imageSize;
        imgBook.setLayoutParams(params);
        LinearLayout.LayoutParams relParams = (LinearLayout.LayoutParams) rlBg.getLayoutParams();
        // Every cell gets the same fixed size, whatever its content.
        relParams.height = containerHeight;
        relParams.width = containerWidth;
        rlBg.setLayoutParams(relParams);
        // The medal icon goes into comic_cover with the cover display options, separate from the
        // center-crop options used for the book image.
        ImageLoader.getInstance().displayImage(item.getIconMedalUrl(), (ImageView) helper.getView(R.id.comic_cover), ImageLoaderOptUtils.getComicCoverOpt());


    }
}
