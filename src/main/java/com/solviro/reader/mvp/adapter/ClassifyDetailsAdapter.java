/*
 * Fills the shared home_list_book_item layout for a category's book list with cover, name, author
 * and introduction. The cover URL is used as given, and it loads only when the app allows images;
 * otherwise the default cover is set.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分类详情的书籍列表
 */
public class ClassifyDetailsAdapter extends BaseQuickAdapter<ClassifyDetailsBean.DataBean, BaseViewHolder> {

    public ClassifyDetailsAdapter(@Nullable List<ClassifyDetailsBean.DataBean> data) {
        super(R.layout.home_list_book_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassifyDetailsBean.DataBean item) {
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), (ImageView) holder.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            ((ImageView) holder.getView(R.id.book_img)).setImageResource(R.drawable.default_cover);
        }
        holder.setText(R.id.book_name, item.getBookName());
        holder.setText(R.id.book_author, item.getAuthorName());
        holder.setText(R.id.introduce, item.getIntroduce());
        // Finished and sort are GONE, so they give up their space, while the rank badge is
        // INVISIBLE and keeps its space.
        holder.getView(R.id.finished).setVisibility(View.GONE);
        holder.getView(R.id.sort).setVisibility(View.GONE);
        holder.getView(R.id.rank_count_bg).setVisibility(View.INVISIBLE);
    }
}
