/*
 * Binds each category item's name into item_adapter_classify; apart from the data list given to
 * the constructor, the adapter keeps no state of its own.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookClassifyData;

import java.util.List;

/**
 * 书库分类格子：分类名
 */
public class BookClassifyAdapter extends BaseQuickAdapter<BookClassifyData.DataBean, BaseViewHolder> {

    public BookClassifyAdapter(@Nullable List<BookClassifyData.DataBean> data) {
        super(R.layout.item_adapter_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookClassifyData.DataBean item) {
        helper.setText(R.id.tv_classify_name, item.getName());
    }
}
