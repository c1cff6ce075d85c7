/*
 * Pull tracking lives entirely in onTouchEvent. downY marks where a pull began at the top, the
 * header's height follows half the finger's travel, and letting go at full height sets refreshing
 * and calls the listener. While refreshing, or with no listener, touches go straight to ListView.
 * The caller must call onRefreshCompleteHeader after loading to collapse the header and allow the
 * next pull.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * Chat list that loads older messages when pulled down at its top: the pull opens a header, and
 * letting go past the header's full height calls onRefresh until onRefreshCompleteHeader().
 */
public class DropdownListView extends ListView {

    /**
     * The header grows half as fast as the finger moves. Example: at density 2 the full height is
     * 96 px, so the finger must travel 192 px past the start point.
     */
    private static final float PULL_RATIO = 0.5f;

    private LinearLayout header;
    private TextView headerText;
    private ProgressBar headerProgress;
    private int headerFullHeight;
    private boolean refreshing;
    /**
     * -1 means no pull is being tracked.
     */
    private float downY = -1;
    private OnRefreshListenerHeader onRefreshListenerHeader;

    public interface OnRefreshListenerHeader {
        void onRefresh();
    }

    public DropdownListView(Context context) {
        super(context);
        init(context);
    }

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        headerFullHeight = (int) (48 * density);
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(GONE);
        header.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setTextColor(getResources().getColor(R.color.dropdown_header_text_color));
        headerText.setPadding((int) (8 * density), 0, 0, 0);
        header.addView(headerText);
        // Starts at height 0, so the header takes no space until it is pulled.
        header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header, so it sits at position 0 and can't be clicked as an
        // item.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListenerHead(OnRefreshListenerHeader listener) {
        onRefreshListenerHeader = listener;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = header.getLayoutParams();
        // Negative heights are clamped to 0.
        lp.height = Math.max(0, height);
        header.setLayoutParams(lp);
    }

    private boolean atTop() {
        // Position 0 is the header, so this holds while the header row's top is on screen. An
        // empty list with no children also counts as the top.
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || onRefreshListenerHeader == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that starts mid-list is not tracked yet.
                downY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts tracking partway through a gesture once the list has been scrolled back
                // to the top.
                if (downY < 0 && atTop()) {
                    downY = ev.getY();
                }
                if (downY >= 0) {
                    int pulled = (int) ((ev.getY() - downY) * PULL_RATIO);
                    if (pulled > 0) {
                        setHeaderHeight(pulled);
                        headerText.setText(pulled >= headerFullHeight ? "松开加载更多" : "下拉加载更多");
                        // Consuming the move keeps the list from scrolling while the header is
                        // being pulled.
                        return true;
                    }
                    // Moving back above the start point collapses the header and lets the list
                    // scroll normally.
                    setHeaderHeight(0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is treated like a lift, so a cancelled gesture past full height also
                // starts a refresh.
                boolean release = downY >= 0 && header.getLayoutParams().height >= headerFullHeight;
                downY = -1;
                if (release) {
                    refreshing = true;
                    // The header is held at exactly full height while loading, and later touches
                    // skip tracking because refreshing is set.
                    setHeaderHeight(headerFullHeight);
                    headerProgress.setVisibility(VISIBLE);
                    headerText.setText("正在加载…");
                    onRefreshListenerHeader.onRefresh();
                    return true;
                }
                setHeaderHeight(0);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Closes the header after a refresh.
     */
    public void onRefreshCompleteHeader() {
        // Clearing refreshing turns pull tracking in onTouchEvent back on.
        refreshing = false;
        headerProgress.setVisibility(GONE);
        headerText.setText("");
        setHeaderHeight(0);
    }
}
