/*
 * Binds each book on a user's reading shelf to a grid cell. The cover view is resized to the pixel
 * width and height the caller passed in, then its image is loaded asynchronously, and the book
 * name is shown under it.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 主页书架：封面加书名，封面按调用方给的像素宽高显示
 */
public class BookShelfAdapter extends BaseQuickAdapter<UserHomePageBean.ReadingRFBean.ItemsBeanX, BaseViewHolder> {
    /**
     * Pixel sizes applied to every cover in convert. They are set once at construction and reused
     * for every recycled cell.
     */
    int bookHeight;
    int bookWidth;

    public BookShelfAdapter(@Nullable List<UserHomePageBean.ReadingRFBean.ItemsBeanX> data, int bookHeight, int bookWidth) {
        super(R.layout.item_home_page_shelf_book, data);
        this.bookHeight = bookHeight;
        this.bookWidth = bookWidth;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHomePageBean.ReadingRFBean.ItemsBeanX item) {
        ImageView cover = helper.getView(R.id.img_shelf_book_cover);
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        // Written on every bind, so a recycled cell always takes the caller's size instead of
        // whatever size the layout file gave the cover.
        params.width = bookWidth;
        params.height = bookHeight;
        cover.setLayoutParams(params);
        // The image address is the server domain constant followed by the item's small icon path
        // as-is; no separator is added between them.
        ImageLoader.getInstance().displayImage(Constants.IMG_SERVER_DOMAIN + item.getIconUrlSmall(), cover, ImageLoaderOptUtils.getBookCoverOpt());
        helper.setText(R.id.tv_shelf_book_name, item.getBookName());
    }
}
