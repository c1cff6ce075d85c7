/*
 * Folds the text to three lines ending in an ellipsis and switches between that and showing every
 * line on each tap. The expanded flag is the only state, and applyState turns it into a line limit
 * and an ellipsis setting.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text (a book's introduction) shown folded to a few lines; a tap unfolds it and a second tap
 * folds it again.
 */
public class ExpandableTextView extends TextView {

    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Applied before any tap so the text starts folded, since expanded starts false.
        applyState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    private void applyState() {
        if (expanded) {
            // Integer.MAX_VALUE lifts the line limit.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
