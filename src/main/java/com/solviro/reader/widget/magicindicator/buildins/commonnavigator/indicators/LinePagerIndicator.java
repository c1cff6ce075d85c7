/*
 * Draws a filled rounded rectangle along the view's bottom edge. Each onPageScrolled works out the
 * line edges for the current and next titles under the chosen mode, blends those edges and the
 * colour by the offset, and redraws; the other pager callbacks do nothing. Title bounds come from
 * the list handed over by onPositionDataProvide.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * A line at the bottom of the navigator under the current title; it slides and changes colour
 * with the pager scroll.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title view, less xOffset on each side. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text, plus xOffset on each side. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the fixed lineWidth, centred under the title. */
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private float mXOffset;
    private float mRoundRadius;
    private List<Integer> mColors;
    /**
     * The navigator's own list, refilled on each layout. It is null before the first layout, and
     * until then onPageScrolled does nothing.
     */
    private List<PositionData> mPositionDataList;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final ArgbEvaluator mArgbEvaluator = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Default line height is 3 dp and default width is 10 dp, both in pixels; the width is
        // used only in MODE_EXACTLY.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first scroll callback the rect is empty, so nothing is drawn.
        if (mLineRect.width() > 0) {
            canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
        }
    }

    private float lineLeft(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                // In this mode xOffset widens the line, whereas in the default mode it narrows it.
                return data.mContentLeft - mXOffset;
            case MODE_EXACTLY:
                // For example, a title at left 100 and width 80 with lineWidth 30 gives a line
                // from 125 to 155.
                return data.mLeft + (data.width() - mLineWidth) / 2;
            default:
                return data.mLeft + mXOffset;
        }
    }

    private float lineRight(PositionData data) {
        switch (mMode) {
            case MODE_WRAP_CONTENT:
                return data.mContentRight + mXOffset;
            case MODE_EXACTLY:
                return data.mLeft + (data.width() + mLineWidth) / 2;
            default:
                return data.mRight - mXOffset;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        // Clamped, so on the last title current and next are the same title and the line stays
        // put.
        PositionData current = mPositionDataList.get(Math.min(last, position));
        PositionData next = mPositionDataList.get(Math.min(last, position + 1));

        if (mColors != null && mColors.size() > 0) {
            // Colours cycle by page: with three colours, position 4 uses colour 1 and blends
            // towards colour 2. abs keeps the index from going negative.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) mArgbEvaluator.evaluate(positionOffset, currentColor, nextColor));
        }

        // Linear blend: for example, a left edge of 125 moving to 205 at offset 0.5 gives 165.
        float left = lineLeft(current) + (lineLeft(next) - lineLeft(current)) * positionOffset;
        float right = lineRight(current) + (lineRight(next) - lineRight(current)) * positionOffset;
        float bottom = getHeight();
        mLineRect.set(left, bottom - mLineHeight, right, bottom);
        invalidate();
    }

    /**
     * Nothing to do here, because when idle the navigator follows a selection with onPageScrolled
     * at offset 0.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT && mode != MODE_EXACTLY) {
            // Any other value throws, so mMode is always one of the three modes.
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setColors(Integer... colors) {
        // The paint takes the first colour at once, so the line has it before any scroll. An empty
        // list leaves the colour unchanged, and onPageScrolled then skips colouring.
        mColors = Arrays.asList(colors);
        if (colors.length > 0) {
            mPaint.setColor(colors[0]);
        }
    }

    /**
     * These setters neither invalidate nor recompute the rect; new values show at the next
     * onPageScrolled.
     */
    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setXOffset(float xOffset) {
        mXOffset = xOffset;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }
}
