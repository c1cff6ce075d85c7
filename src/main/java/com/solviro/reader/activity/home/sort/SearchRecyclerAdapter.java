/*
 * Binds one search result per row of the home_list_book_item layout for SearchFragment's result
 * list. convert fills the cover, name, discount icon, introduction, author, status, category and
 * update time of each row from a ContentBean.
 */
package com.solviro.reader.activity.home.sort;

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

public class SearchRecyclerAdapter extends BaseQuickAdapter<BookLibrarySortResult.DataBean.ContentBean, BaseViewHolder> {


    public SearchRecyclerAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(R.layout.home_list_book_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookLibrarySortResult.DataBean.ContentBean item) {
        // Covers are loaded only when the application setting allows images, from a fixed prefix
        // followed by the item's small icon path; otherwise the default cover is set.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage("https://img.example" + item.getIconUrlSmall(), (ImageView) holder.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            ((ImageView) holder.getView(R.id.book_img)).setImageResource(R.drawable.default_cover);
        }

        holder.setText(R.id.book_name, item.getName());

        // The check lets this adapter work with a row layout that has no discount icon.
        if (holder.getView(R.id.icon_discount) != null) {
            boolean is_discount = item.isSale();
            holder.getView(R.id.icon_discount).setVisibility(is_discount ? View.VISIBLE : View.GONE);
        }

        // The rank badge from the shared row layout is always hidden in search results.
        holder.getView(R.id.rank_count_bg).setVisibility(View.INVISIBLE);
        holder.setText(R.id.introduce, item.getIntroduce());
        holder.setText(R.id.book_author, item.getAuthorname());


        String status = item.isFinished() ? "已完结" : "连载中";
        holder.setText(R.id.finished, status);
        holder.getView(R.id.finished).setVisibility(View.VISIBLE);

        String sort = item.getSortname();
        // Visibility is set in both branches because rows are recycled, so an empty category
        // cannot leave an earlier item's label showing.
        if (StringUtil.strNotNull(sort)) {
            holder.getView(R.id.sort).setVisibility(View.VISIBLE);
            holder.setText(R.id.sort, sort);
        } else {
            holder.getView(R.id.sort).setVisibility(View.GONE);
        }

        // An empty string is set rather than skipping the call so a recycled row does not keep a
        // previous item's update time.
        if (StringUtil.strNotNull(item.getUpdatetime())) {
            holder.setText(R.id.update_time, item.getUpdatetime());
        } else {
            holder.setText(R.id.update_time, "");
        }
    }
}
