/*
 * Binds each Paragraph to an item_recycler_readview row through BaseQuickAdapter, which calls
 * convert for each item it shows. convert delegates to bindParagraph, which sets the row's text,
 * size and color from the paragraph.
 */
package com.solviro.reader.activity.read;

import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.page.Paragraph;

import java.util.List;

class RecyclerReadViewAdapter extends BaseQuickAdapter<Paragraph, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, Paragraph item) {
        bindParagraph(helper, item);
    }

    public RecyclerReadViewAdapter(@Nullable List<Paragraph> data) {
        super(R.layout.item_recycler_readview, data);
    }


    protected void bindParagraph(BaseViewHolder viewHolder, Paragraph paragraph) {
        TextView textView = (TextView) viewHolder.getView(R.id.tv_paragraph_content);
        viewHolder.setText(R.id.tv_paragraph_content, paragraph.getContent());
        // COMPLEX_UNIT_PX applies fontSize as raw pixels, so no sp or density scaling is added on
        // top.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, paragraph.fontSize);
        textView.setTextColor(paragraph.fontColor);

        int[] ret = new int[2];
        textView.getLocationOnScreen(ret);
    }
}
