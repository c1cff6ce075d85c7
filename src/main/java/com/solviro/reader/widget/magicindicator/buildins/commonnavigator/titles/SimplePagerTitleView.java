/*
 * Single-line, centred TextView title that switches between two colours on select and deselect. It
 * reports where its text sits, assuming the text is centred both ways, as the constructor's
 * gravity makes it.
 */
package com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Text title that shows selectedColor when its page is selected and normalColor otherwise.
 */
public class SimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    /**
     * Both colours are 0 until set. setSelectedColor shows only at the next onSelected, while
     * setNormalColor applies at once.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /**
     * No blending here: the colour changes only on select or deselect.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /**
     * Left and right padding in dp.
     */
    public void setLRPaddingDP(int dp) {
        int padding = UIUtil.dip2px(getContext(), dp);
        // Keeps the existing top and bottom padding.
        setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
    }

    /**
     * Text size in dp (not scaled by the user's font setting).
     */
    public void setTextSizeDP(int dp) {
        // COMPLEX_UNIT_DIP ignores the user's font scale.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    private int textWidth() {
        Paint paint = getPaint();
        CharSequence text = getText();
        // Measures the whole text with the current paint, not the possibly ellipsized text that is
        // shown; an empty or null text gives 0.
        return text == null ? 0 : (int) paint.measureText(text.toString());
    }

    @Override
    public int getContentLeft() {
        // Result is in the parent's coordinates: left 100, width 120 and a text width of 60 give
        // 130, and getContentRight gives 190.
        return getLeft() + getWidth() / 2 - textWidth() / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        // The font height runs from the top to the bottom metric and is centred in the view:
        // height 48 with a content height of 20 gives top + 14.
        float contentHeight = metrics.bottom - metrics.top;
        return getTop() + (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        return getLeft() + getWidth() / 2 + textWidth() / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return getTop() + (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        setTextColor(normalColor);
    }
}
