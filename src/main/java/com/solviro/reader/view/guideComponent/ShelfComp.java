/*
 * Gives the shelf guide step its hint: the shared widget_guide_hint TextView set to the shelf hint
 * string, anchored through ANCHOR_BOTTOM.
 */
package com.solviro.reader.view.guideComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.solviro.reader.R;

/**
 * Home guide: under the shelf's category tabs.
 */
public class ShelfComp implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        TextView hint = (TextView) inflater.inflate(R.layout.widget_guide_hint, null);
        hint.setText(R.string.guide_hint_shelf);
        return hint;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }
}
