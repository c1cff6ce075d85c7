/*
 * Cycles through a list of single-line texts inside a TextSwitcher: the old line slides up and out
 * while the new one slides up from below. The switcher's two TextViews come from makeView and are
 * styled from the current fields. setTextList fills the list and shows the first text.
 * startAutoScroll schedules nextRunnable on the main-thread handler, which moves to the next text
 * and then posts itself again. Attaching to a window restarts that timer and detaching cancels it,
 * while autoScroll remembers whether the timer should run.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line notice that scrolls through a list of texts, each new line sliding in from below.
 */
public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /** Time each text stays before the next one comes in. */
    private static final long SHOW_TIME = 3000;

    /**
     * Styling used by makeView. textSize is in sp and padding is in pixels.
     */
    private float textSize = 15;
    private int padding = 0;
    private int textColor = Color.BLACK;
    /**
     * Slide duration in milliseconds. It is also added to the repeat delay, so each text stays a
     * full SHOW_TIME after its slide ends.
     */
    private long animTime = 300;
    private final List<String> textList = new ArrayList<>();
    /**
     * Index of the visible text, or -1 when the list is empty.
     */
    private int currentIndex = -1;
    /**
     * Set by startAutoScroll and never cleared in this class, so the timer restarts each time the
     * view is attached again.
     */
    private boolean autoScroll;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            showNextText();
            // Posting again from inside run keeps the cycle going. With the defaults, the text
            // changes every 3000 + 300 = 3300 ms after the first change.
            handler.postDelayed(this, SHOW_TIME + animTime);
        }
    };

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory creates both TextViews immediately using the default fields, which is why
        // setText(float, int, int) has to restyle children that already exist.
        setFactory(this);
        applyAnimations();
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        // One line, cut with an ellipsis, so a long notice never changes the view's height.
        t.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        t.setMaxLines(1);
        t.setEllipsize(TextUtils.TruncateAt.END);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return t;
    }

    /**
     * Text size in sp, padding in pixels and colour of the lines.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = textColor;
        // The children already exist, so they are restyled here. Changing the fields alone would
        // only affect later makeView calls.
        for (int i = 0; i < getChildCount(); i++) {
            TextView t = (TextView) getChildAt(i);
            t.setPadding(padding, padding, padding, padding);
            t.setTextColor(textColor);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    /**
     * Duration of the slide in milliseconds.
     */
    public void setAnimTime(long animTime) {
        this.animTime = animTime;
        applyAnimations();
    }

    private void applyAnimations() {
        // The incoming line starts one full height of itself below its place and ends in place.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(animTime);
        // The outgoing line moves from its place to one full height above, so both lines move up
        // together.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(animTime);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the texts and shows the first one.
     */
    public void setTextList(List<String> list) {
        textList.clear();
        if (list != null) {
            textList.addAll(list);
        }
        currentIndex = -1;
        if (textList.isEmpty()) {
            // setCurrentText shows the text without running the slide animations.
            setCurrentText("");
        } else {
            currentIndex = 0;
            setCurrentText(textList.get(0));
        }
    }

    private void showNextText() {
        // With fewer than two texts there is nothing to cycle. The runnable still posts itself
        // again and checks on each run.
        if (textList.size() < 2) {
            return;
        }
        // Wraps around: with three texts the index runs 0, 1, 2, 0.
        currentIndex = (currentIndex + 1) % textList.size();
        // Unlike setCurrentText, TextSwitcher.setText plays the in and out slides.
        setText(textList.get(currentIndex));
    }

    /**
     * Starts moving to the next text every few seconds while the view is in a window.
     */
    public void startAutoScroll() {
        autoScroll = true;
        // Removing the runnable first stops repeated calls from stacking several timers.
        handler.removeCallbacks(nextRunnable);
        handler.postDelayed(nextRunnable, SHOW_TIME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only if startAutoScroll was called earlier. The first change comes SHOW_TIME
        // after the view is attached.
        if (autoScroll) {
            handler.removeCallbacks(nextRunnable);
            handler.postDelayed(nextRunnable, SHOW_TIME);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the handler does not keep changing texts for a detached view.
        handler.removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }
}
