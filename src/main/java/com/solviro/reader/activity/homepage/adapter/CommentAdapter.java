/*
 * Binds each of a user's book comments to a list row, showing the book name, the comment text and
 * the creation time exactly as the bean holds them, with no formatting.
 */
package com.solviro.reader.activity.homepage.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.homepage.CommentBean;

import java.util.List;

/**
 * 用户的书评列表：书名、书评内容和时间
 */
public class CommentAdapter extends BaseQuickAdapter<CommentBean.ItemsBean, BaseViewHolder> {

    /**
     * The given list becomes the adapter's backing data; each row uses item_adapter_comment.
     */
    public CommentAdapter(@Nullable List<CommentBean.ItemsBean> data) {
        super(R.layout.item_adapter_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean.ItemsBean item) {
        helper.setText(R.id.tv_comment_book, item.getBookName());
        helper.setText(R.id.tv_comment_content, item.getContent());
        helper.setText(R.id.tv_comment_time, item.getCreateTime());
    }
}
