/*
 * Fills the shared home_list_book_item layout for a filtered book list: cover, name, author,
 * introduction, finished state and an optional category, with the rank badge hidden. Covers load
 * only when the app setting allows images; otherwise the default cover is set, so a recycled row
 * never keeps another book's image.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 书库分类筛选的书籍列表
 */
public class BookLibrarySortAdapter extends BaseQuickAdapter<BookLibrarySortResult.DataBean.ContentBean, BaseViewHolder> {

    public BookLibrarySortAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(R.layout.home_list_book_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookLibrarySortResult.DataBean.ContentBean item) {
        String iconUrl = item.getIconUrlSmall();
        // Relative cover paths are resolved against the image host.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            // startsWith("http") also covers https addresses; a null or empty path is left as it
            // is.
            iconUrl = "https://img.example" + iconUrl;
        }
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(iconUrl, (ImageView) holder.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            ((ImageView) holder.getView(R.id.book_img)).setImageResource(R.drawable.default_cover);
        }
        holder.setText(R.id.book_name, item.getName());
        holder.setText(R.id.book_author, item.getAuthorname());
        holder.setText(R.id.introduce, item.getIntroduce());
        holder.setText(R.id.finished, item.isFinished() ? "已完结" : "连载中");
        holder.getView(R.id.finished).setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the badge's space in the layout.
        holder.getView(R.id.rank_count_bg).setVisibility(View.INVISIBLE);
        String sort = item.getSortname();
        // Both branches set the sort view's visibility, which recycled rows need, because a reused
        // row may have shown a category before.
        if (StringUtil.strNotNull(sort)) {
            holder.setText(R.id.sort, sort);
            holder.getView(R.id.sort).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.sort).setVisibility(View.GONE);
        }
    }
}
