/*
 * Draws a pull indicator from two inputs set by the layout: the pull percent from onPulling, and a
 * running flag that onStartAnimator sets and onFinish clears. onDraw paints the disc and an arc
 * whose length follows the percent. While running it draws a fixed-length arc, turns its start
 * angle each frame and schedules the next frame itself, so the spin lasts until onFinish clears
 * the flag.
 */
package com.solviro.reader.widget.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;

/**
 * Material style header: a white disc with a coloured arc that grows while the content is pulled
 * down and spins, cycling through the colour scheme, while refreshing.
 */
public class MaterialHeader extends View implements RefreshHeader {

    /**
     * Never empty, because setColorSchemeColors ignores null and empty arrays. The index only
     * grows while spinning and is taken modulo the length when drawing, so any number of colours
     * works.
     */
    private int[] mColors = {0xff0099cc};
    private int mColorIndex;
    private float mPercent;
    /**
     * In degrees, with 0 pointing right. A pull sets it from -90 at 0% to 0 at 100%, and spinning
     * adds 10 per frame.
     */
    private float mStartAngle;
    private boolean mRunning;

    private final Paint mDiscPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();

    public MaterialHeader(Context context) {
        this(context, null);
    }

    public MaterialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDiscPaint.setColor(Color.WHITE);
        mDiscPaint.setShadowLayer(dp(2), 0, dp(1), 0x33000000);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStrokeWidth(dp(3));
    }

    /**
     * Colours of the arc; it moves on to the next colour after each turn while refreshing.
     */
    public void setColorSchemeColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            mColorIndex = 0;
            invalidate();
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is 60 dp unless the parent fixes it. SmartRefreshLayout measures headers with
        // an unspecified height, so there it is 60 dp, for example 120 pixels at density 2.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At rest nothing is drawn, so the header is invisible when no pull or refresh is in
        // progress.
        if (mPercent <= 0 && !mRunning) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = dp(20);
        canvas.drawCircle(cx, cy, radius, mDiscPaint);
        float arcRadius = radius - dp(8);
        mArcBounds.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        mArcPaint.setColor(mColors[mColorIndex % mColors.length]);
        // Example: at 50% the arc spans 135 degrees starting at -45; at 150% it stays capped at
        // 270.
        float sweep = mRunning ? 270 : 270 * Math.min(1f, mPercent);
        canvas.drawArc(mArcBounds, mStartAngle, sweep, false, mArcPaint);
        if (mRunning) {
            // A full turn takes 36 frames, and each completed turn moves on to the next colour.
            mStartAngle += 10;
            if (mStartAngle >= 360) {
                mStartAngle -= 360;
                mColorIndex++;
            }
            postInvalidateOnAnimation();
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPulling(float percent) {
        mPercent = percent;
        if (!mRunning) {
            mStartAngle = -90 + 90 * Math.min(1f, percent);
        }
        invalidate();
    }

    @Override
    public void onStartAnimator() {
        mRunning = true;
        invalidate();
    }

    @Override
    public void onFinish() {
        mRunning = false;
        mPercent = 0;
        mColorIndex = 0;
        invalidate();
    }
}
