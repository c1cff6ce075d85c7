/*
 * Draws a filled diagonal band across the top-left corner of the view, sized from the view's
 * shorter side, with one line of text laid along it. init sets up both paints once. setText stores
 * the text and calls invalidate. onDraw rebuilds the band path and draws the rotated text on every
 * pass.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Corner ribbon: a slanted band across the top-left corner with a short text on it (a discount
 * such as "7.5折").
 */
public class SlantedTextView extends View {

    private String text = "";
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public SlantedTextView(Context context) {
        super(context);
        init();
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        bandPaint.setColor(Color.parseColor("#FF5A5F"));
        bandPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10sp is converted to pixels for the current display, so the text follows the user's font
        // scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        // Null is stored as an empty string, so onDraw always has a string to draw.
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Using the shorter side keeps the band at 45 degrees on views that are not square. For
        // example, an 80x60 view gives size 60 and inner 30, so the band spans (30,0) to (60,0)
        // along the top edge and (0,30) to (0,60) along the left edge.
        float size = Math.min(w, h);
        // The band runs between the lines x + y = size / 2 and x + y = size.
        float inner = size / 2f;
        path.reset();
        path.moveTo(inner, 0);
        path.lineTo(size, 0);
        path.lineTo(0, size);
        path.lineTo(0, inner);
        path.close();
        canvas.drawPath(path, bandPaint);

        // Text centred on the band's middle line, turned to follow it.
        float middle = (inner + size) / 2f;
        canvas.save();
        // The pivot (middle/2, middle/2) lies on the band's middle line x + y = middle, and
        // turning -45 degrees about it lays the text along the band. With size 60, middle is 45
        // and the pivot is (22.5, 22.5).
        canvas.rotate(-45, middle / 2f, middle / 2f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the glyphs vertically on the
        // pivot instead of letting them sit on it.
        float baseline = middle / 2f - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, middle / 2f, baseline, textPaint);
        // Restoring undoes the rotation so that it does not affect later drawing on this canvas.
        canvas.restore();
    }
}
