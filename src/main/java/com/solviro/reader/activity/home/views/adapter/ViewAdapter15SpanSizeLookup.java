/*
 * Sizes grid cells for ViewAdapter15. Subtracting the start position gives the offset within this
 * adapter's range. Offset 0 spans both columns, and every later offset takes one.
 */
package com.solviro.reader.activity.home.views.adapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

class  ViewAdapter15SpanSizeLookup extends GridLayoutHelper.SpanSizeLookup{

    final ViewAdapter15 adapter;
     ViewAdapter15SpanSizeLookup( final  ViewAdapter15 adapter){
        this.adapter=adapter;
    }

    @Override
    public int getSpanSize(int position) {
        int offset = position - this.getStartPosition();
        if (offset == 0) {
            return 2;
        } else {
            return 1;
        }
    }
}
