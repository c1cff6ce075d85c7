/*
 * Binds each ResultBean's name into the same item_adapter_classify layout that BookClassifyAdapter
 * uses; only the item type differs.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookClassifyBean;

import java.util.List;

/**
 * 分类页的分类格子：分类名
 */
public class ClassifyAdapter extends BaseQuickAdapter<BookClassifyBean.ResultBean, BaseViewHolder> {

    public ClassifyAdapter(@Nullable List<BookClassifyBean.ResultBean> data) {
        super(R.layout.item_adapter_classify, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookClassifyBean.ResultBean item) {
        helper.setText(R.id.tv_classify_name, item.getName());
    }
}
