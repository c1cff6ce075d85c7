/*
 * Draws the text as usual, then a 2dp bar along the bottom edge, centred and as wide as the
 * measured text. setSelected and setBottomLineColor both invalidate, so the bar updates at once.
 */
package com.solviro.reader.mvp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Filter label with a short line under its text. The line shows in bottomLineColor once that is
 * set, otherwise in the text colour while the label is selected.
 */
public class BottomLineTextView extends TextView {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasBottomLineColor;
    private int bottomLineColor;

    public BottomLineTextView(Context context) {
        super(context);
    }

    public BottomLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBottomLineColor(int color) {
        bottomLineColor = color;
        // No call clears this flag, so after the first colour is set the line shows whether or not
        // the label is selected.
        hasBottomLineColor = true;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasBottomLineColor && !isSelected()) {
            return;
        }
        linePaint.setColor(hasBottomLineColor ? bottomLineColor : getCurrentTextColor());
        float density = getResources().getDisplayMetrics().density;
        float lineHeight = 2 * density;
        CharSequence text = getText();
        // The whole text is measured as one line; e.g. text measuring 56px gives a bar from center
        // - 28 to center + 28, with padding and gravity ignored.
        float textWidth = text == null ? 0 : getPaint().measureText(text.toString());
        float center = getWidth() / 2f;
        float bottom = getHeight();
        canvas.drawRect(center - textWidth / 2f, bottom - lineHeight, center + textWidth / 2f, bottom, linePaint);
    }
}
