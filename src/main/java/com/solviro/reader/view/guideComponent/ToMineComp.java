/*
 * Hint for the step that points at the mine tab: the shared TextView with the to-mine string,
 * placed through ANCHOR_TOP.
 */
package com.solviro.reader.view.guideComponent;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blog.www.guideview.Component;
import com.solviro.reader.R;

/**
 * Home guide: above the mine button of the bottom tab bar.
 */
public class ToMineComp implements Component {

    @Override
    public View getView(LayoutInflater inflater) {
        TextView hint = (TextView) inflater.inflate(R.layout.widget_guide_hint, null);
        hint.setText(R.string.guide_hint_to_mine);
        return hint;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_TOP;
    }
}
