/*
 * Shows a list of plain strings in create_book_item_list rows, writing each string into that row's
 * book_name view.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;

import java.util.List;

public class CreateBookListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CreateBookListAdapter(@Nullable List<String> data) {
        super(R.layout.create_book_item_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.book_name,item);
    }
}
