/*
 * Checkable view that draws a pill-shaped track and a white knob from the checked flag alone, with
 * no animation between states. A click flips the flag through performClick, and setChecked redraws
 * only when the value actually changes.
 */
package com.solviro.reader.widget.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * iOS style on/off switch: a rounded track, coloured when checked, with a white knob at the end
 * that matches the state. A click toggles it while it is clickable.
 */
public class SwitchButton extends View implements Checkable {

    /**
     * Track colours for the checked and unchecked states, both fully opaque ARGB.
     */
    private static final int CHECKED_COLOR = 0xff4cd964;
    private static final int UNCHECKED_COLOR = 0xffdddddd;

    private boolean mChecked;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrack = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable by default so taps reach performClick and toggle the switch.
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        // Toggled before super runs, so a click listener already reads the new state.
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 30 dp, which resolveSize keeps when unconstrained, caps under AT_MOST and
        // replaces under EXACTLY; at density 2 that is 100 by 60 px.
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A corner radius of half the inner height turns both ends of the track into semicircles.
        float radius = height / 2;
        mTrack.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(mChecked ? CHECKED_COLOR : UNCHECKED_COLOR);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The knob's centre sits one radius in from the right end when checked and from the left
        // end otherwise.
        float knobX = mChecked ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(Color.WHITE);
        // Shrinking the knob by 2 dp leaves a ring of track colour around it.
        canvas.drawCircle(knobX, mTrack.centerY(), radius - 2 * getResources().getDisplayMetrics().density, mPaint);
    }
}
