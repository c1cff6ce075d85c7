/*
 * Inflates the meal item layout once per item, and convert writes nothing into it, so every row
 * shows the layout's own contents.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

class BookCommendAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public BookCommendAdapter(@Nullable List<Object> data) {
        super(R.layout.itea_welfare_meal, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
    }
}
