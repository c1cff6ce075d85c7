/*
 * The view is its own footer. Each state setter replaces the text and sets or clears the failed
 * flag, and the single click listener checks that flag before calling the retry listener.
 */
package com.solviro.reader.mvp.recycler.footer;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Text footer: "loading", "all loaded", or "failed, tap to retry"; a tap retries only in the
 * failed state.
 */
public class LemonFooterView extends TextView implements IFooter {

    private OnRetryClickListener retryClickListener;
    /**
     * Only setFooterLoadingFailLayout sets this; the other two states clear it.
     */
    private boolean failed;

    public LemonFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(0xff999999);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // 12dp converted to pixels for this display, used as the top and bottom padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (failed && retryClickListener != null) {
                    retryClickListener.onRetryClickListner();
                }
            }
        });
        // A new footer starts in the loading state, so taps do nothing until a failure is shown.
        setFooterLoadingLayout();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setFooterLoadingLayout() {
        failed = false;
        setText("正在加载...");
    }

    @Override
    public void setFooterEndLoadingLayout() {
        failed = false;
        setText("已加载全部");
    }

    @Override
    public void setFooterLoadingFailLayout() {
        failed = true;
        setText("加载失败，点击重试");
    }

    @Override
    public void setOnRetryClickLisetner(OnRetryClickListener listener) {
        this.retryClickListener = listener;
    }
}
