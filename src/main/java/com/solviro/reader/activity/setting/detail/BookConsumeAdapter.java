/*
 * Binds each spending record from BookConsumeBean to a row. The record's timestamp is split into a
 * day label and a year label, and the price is followed by the currency unit the screen sets.
 */
package com.solviro.reader.activity.setting.detail;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows of BookConsumeActivity: date, year, book, chapters bought and the price in the screen's unit.
 */
public class BookConsumeAdapter extends BaseQuickAdapter<BookConsumeBean.DatasBean.ItemsBean, BaseViewHolder> {
    /**
     * Appended as-is after the price. Set it before rows bind, otherwise the text ends in the
     * string "null".
     */
    private String unit;

    BookConsumeAdapter(@Nullable List<BookConsumeBean.DatasBean.ItemsBean> data) {
        super(R.layout.list_item_book_consume, data);
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookConsumeBean.DatasBean.ItemsBean item) {
        // createTime is in epoch milliseconds, so one Date feeds both the MM.dd label and the year
        // label.
        Date date = new Date(item.getCreateTime());
        helper.setText(R.id.textView_consume_date, DateUtils.format(date, "MM.dd"))
                .setText(R.id.textView_consume_year, DateUtils.format(date, "yyyy年"))
                .setText(R.id.textView_consume_name, "《" + item.getBookName() + "》")
                .setText(R.id.textView_consume_count, "共购买" + item.getCount() + "章")
                .setText(R.id.textView_consume_money, item.getPrice() + unit);
    }
}
