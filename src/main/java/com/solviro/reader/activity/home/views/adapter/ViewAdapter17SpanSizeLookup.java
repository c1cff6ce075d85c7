/*
 * Sizes cells in ViewAdapter17's four-column grid. After the start position is subtracted, offsets
 * 0 to 2 span all four columns, each on its own row, and later offsets take one column each.
 */
package com.solviro.reader.activity.home.views.adapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

class ViewAdapter17SpanSizeLookup extends GridLayoutHelper.SpanSizeLookup{

    final  ViewAdapter17 adapter;
    ViewAdapter17SpanSizeLookup(ViewAdapter17 adapter) {
        this.adapter=adapter;
    }

    @Override
    public int getSpanSize(int position) {
        int offset = position - this.getStartPosition();
        if (offset < 3) {
            return 4;
        } else {
            return 1;
        }
    }
}
