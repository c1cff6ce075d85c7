/*
 * First store guide step: inflates widget_guide_hint with no parent, so the root's layout
 * attributes are not applied, shows the store-tab hint, and anchors it with ANCHOR_BOTTOM.
 */
package com.solviro.reader.view.guideComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.solviro.reader.R;

/**
 * Home guide, step 1: under the book store's channel tabs.
 */
public class StoreComp1 implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        TextView hint = (TextView) inflater.inflate(R.layout.widget_guide_hint, null);
        hint.setText(R.string.guide_hint_store_tab);
        return hint;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }
}
