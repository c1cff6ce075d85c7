/*
 * Turns vertical drags on the content into a pull offset, mSpinner. moveSpinner applies that
 * offset as translationY to the header, content and footer, and reports it as a percent of the
 * header or footer height. Touch handling moves the state through RefreshState. Releasing past the
 * threshold calls setStateRefreshing or setStateLoading, which animate the offset to the header
 * height, or to the negative footer height, and then call the listeners. finishRefresh and
 * finishLoadmore return the state to None and animate the offset back to 0. Header, footer and
 * content are picked once in onFinishInflate; while no content was found, both touch methods
 * return false.
 */
package com.solviro.reader.widget.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.solviro.reader.widget.smartrefresh.header.MaterialHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshFooter;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshHeader;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.constant.RefreshState;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnLoadmoreListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.LinkedList;

/**
 * Pull-to-refresh layout around one content view. Pulling the content down past the header height
 * (or autoRefresh) starts refreshing; pulling it up at its end, or scrolling a RecyclerView content
 * to its end, starts loading more while load-more is enabled and an OnLoadmoreListener is set.
 * finishRefresh / finishLoadmore end the state. A child implementing RefreshHeader (or
 * RefreshFooter) is used as header (footer); without one a MaterialHeader is added.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Finger travel is halved: with a 120-pixel header, a 240-pixel drag brings the offset to 120
     * and the state to ReleaseToRefresh.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * Duration in milliseconds of every offset animation, both settling to the header or footer
     * height and returning to 0.
     */
    private static final int ANIMATION_DURATION = 250;

    /**
     * First child that is neither header nor footer. It is translated with the offset and searched
     * for the view that decides whether the content is at its top or end.
     */
    private View mRefreshContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    /**
     * Written only through notifyStateChanged, so every change reaches onStateChanged.
     */
    private RefreshState mState = RefreshState.None;

    /**
     * Current pull offset in pixels: above 0 the header is pulled down, below 0 the footer up.
     */
    private int mSpinner;
    /**
     * The running offset animation, or null after it ends. It is cancelled before a new one starts
     * and when a drag begins, so two sources never move the offset at once.
     */
    private ValueAnimator mAnimator;

    private boolean mEnableLoadmore = true;
    private boolean mDisableContentWhenRefresh = false;
    private boolean mEnableHeaderTranslationContent = true;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private OnMultiPurposeListener mOnMultiPurposeListener;

    /**
     * Minimum vertical travel in pixels before a move counts as a pull, so taps and small jitter
     * still reach the content.
     */
    private final int mTouchSlop;
    /**
     * The Y position the pull is measured from: first the down position, then reset when dragging
     * starts so the offset does not jump by the slop.
     */
    private float mTouchY;
    /**
     * Set once startDragging accepts a move; while it is true, onInterceptTouchEvent keeps the
     * gesture for this layout.
     */
    private boolean mIsBeingDragged;
    /**
     * Direction chosen when the drag starts: true pulls the header down, false pulls the footer
     * up, and the offset is clamped to that side.
     */
    private boolean mDraggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first header and the first footer are taken. A second header or footer falls
        // through to the later checks and can become the content if none was found yet; only the
        // first plain child becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
        if (mRefreshHeader == null) {
            // Without a header child a default one is added; its MarginLayoutParams satisfy the
            // casts in onMeasure and onLayout.
            mRefreshHeader = new MaterialHeader(getContext());
            addView(mRefreshHeader.getView(), new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // The header is drawn over the content.
        mRefreshHeader.getView().bringToFront();
        // Load-on-scroll is wired only for a RecyclerView; other scrolling views load more only
        // when pulled up at their end.
        View scrollable = findScrollableView(mRefreshContent);
        if (scrollable instanceof RecyclerView) {
            ((RecyclerView) scrollable).addOnScrollListener(new RecyclerView.OnScrollListener() {
                // dy > 0 means scrolling toward the end, and canScrollVertically(1) returning
                // false means the end is reached. Requiring state None keeps further scroll events
                // from starting a load that is already running.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Scrolled to the end: load the next page.
                    if (dy > 0 && mState == RefreshState.None && canLoadmore() && !recyclerView.canScrollVertically(1)) {
                        setStateLoading();
                    }
                }
            });
        }
    }

    // ---- the layout's settings ----

    @Override
    public void setEnableLoadmore(boolean enable) {
        // Read by canLoadmore on every check, so turning it off also stops the RecyclerView
        // end-of-list trigger; a load already running is not ended.
        mEnableLoadmore = enable;
    }

    /**
     * When true the content takes no touches while refreshing or loading.
     */
    public void setDisableContentWhenRefresh(boolean disable) {
        // Read in both touch methods while busy: true makes onInterceptTouchEvent take every event
        // from the children and onTouchEvent consume it.
        mDisableContentWhenRefresh = disable;
    }

    /**
     * When false the content stays in place while the header is pulled down over it.
     */
    public void setEnableHeaderTranslationContent(boolean enable) {
        // Read on every moveSpinner call, so a change in the middle of a pull applies from the
        // next move. It affects only positive offsets, never the footer side.
        mEnableHeaderTranslationContent = enable;
    }

    /**
     * This layout never bounces the content after a fling, so the flag changes nothing here.
     */
    public void setEnableOverScrollBounce(boolean enable) {
    }

    /**
     * Either this listener or the multi-purpose listener must be set before the content can be
     * pulled down or autoRefresh does anything.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * Unlike refresh, load-more needs this listener; the multi-purpose listener alone does not
     * enable it.
     */
    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mOnMultiPurposeListener = listener;
    }

    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    // ---- states ----

    @Override
    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    /**
     * Pull-down and autoRefresh are allowed while the view is enabled and at least one of the two
     * listeners that receive onRefresh is set.
     */
    private boolean canRefresh() {
        return isEnabled() && (mRefreshListener != null || mOnMultiPurposeListener != null);
    }

    /**
     * Checked when a drag starts, by autoLoadmore, and by the RecyclerView end-of-list listener.
     */
    private boolean canLoadmore() {
        return isEnabled() && mEnableLoadmore && mLoadmoreListener != null;
    }

    /**
     * Starts refreshing as if the content had been pulled down, once the layout is idle.
     */
    public void autoRefresh() {
        // The state check runs later on the UI thread, not now, so it sees the state at that time;
        // a call made while already busy or pulling is dropped.
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && canRefresh()) {
                    setStateRefreshing();
                }
            }
        });
    }

    /**
     * Starts loading more as if the content had been pulled up, once the layout is idle.
     */
    public void autoLoadmore() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None && canLoadmore()) {
                    setStateLoading();
                }
            }
        });
    }

    @Override
    public void finishRefresh() {
        // Ignored unless refreshing, so a late or repeated call cannot end a load-more or disturb
        // a pull in progress.
        if (mState != RefreshState.Refreshing) {
            return;
        }
        if (mRefreshHeader != null) {
            mRefreshHeader.onFinish();
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderFinish(mRefreshHeader, true);
        }
        // The state goes to None before the slide back starts, so touches are accepted again
        // during the 250 ms return.
        notifyStateChanged(RefreshState.None);
        animateSpinner(0);
    }

    @Override
    public void finishLoadmore() {
        if (mState != RefreshState.Loading) {
            return;
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onFinish();
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onFooterFinish(mRefreshFooter, true);
        }
        notifyStateChanged(RefreshState.None);
        animateSpinner(0);
    }

    /**
     * Ends loading more after the given delay in milliseconds.
     */
    public void finishLoadmore(int delayed) {
        // Each call posts its own delayed task. The task checks the state when it runs, so if
        // loading has already ended it does nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadmore();
            }
        }, delayed);
    }

    /**
     * Sets the state first so isBusy blocks touches, then slides to the header height and notifies
     * the header, the multi-purpose listener and OnRefreshListener, in that order. A listener that
     * calls finishRefresh at once finds Refreshing already set.
     */
    private void setStateRefreshing() {
        notifyStateChanged(RefreshState.Refreshing);
        // This is the measured height: with the 60 dp MaterialHeader at density 2, the offset
        // settles at 120 pixels.
        int headerHeight = getHeaderHeight();
        animateSpinner(headerHeight);
        if (mRefreshHeader != null) {
            mRefreshHeader.onStartAnimator();
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onHeaderReleased(mRefreshHeader, headerHeight, headerHeight);
            mOnMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, headerHeight, headerHeight);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onRefresh(this);
        }
    }

    /**
     * Follows the same sequence as refreshing, toward the negative footer height. With no footer
     * that target is 0, so the content is not held offset while loading.
     */
    private void setStateLoading() {
        notifyStateChanged(RefreshState.Loading);
        int footerHeight = getFooterHeight();
        animateSpinner(-footerHeight);
        if (mRefreshFooter != null) {
            mRefreshFooter.onStartAnimator();
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onFooterReleased(mRefreshFooter, footerHeight, footerHeight);
            mOnMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, footerHeight, footerHeight);
            mOnMultiPurposeListener.onLoadmoreReleased(this, footerHeight, footerHeight);
        }
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onLoadmore(this);
        }
    }

    /**
     * The single place that writes mState. A repeat of the current state is dropped, so
     * onStateChanged fires once per real change even though onTouchEvent calls this on every move.
     */
    private void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mOnMultiPurposeListener != null) {
            mOnMultiPurposeListener.onStateChanged(this, oldState, state);
        }
    }

    // ---- moving the header, content and footer ----

    private int getHeaderHeight() {
        // This is 0 before measuring or without a header. At 0, moveSpinner reports no header
        // progress and onTouchEvent never reaches ReleaseToRefresh.
        return mRefreshHeader == null ? 0 : mRefreshHeader.getView().getMeasuredHeight();
    }

    private int getFooterHeight() {
        return mRefreshFooter == null ? 0 : mRefreshFooter.getView().getMeasuredHeight();
    }

    /**
     * The single place the offset is applied: once per touch move with isDragging true, and once
     * per animation frame with false. The header follows only positive offsets and the footer only
     * negative ones, so each stays hidden while the other side is pulled.
     */
    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        int headerHeight = getHeaderHeight();
        int footerHeight = getFooterHeight();
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setTranslationY(Math.max(0, spinner));
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.getView().setTranslationY(Math.min(0, spinner));
        }
        if (mRefreshContent != null) {
            // Example: with translation off and an offset of 90, the header moves 90 down over the
            // content, which stays put; at -90 the content still moves up.
            mRefreshContent.setTranslationY(spinner > 0 && !mEnableHeaderTranslationContent ? 0 : spinner);
        }
        // At offset 0 both blocks run, so both sides with a nonzero height get onPulling(0) when
        // the content settles back.
        if (spinner >= 0 && headerHeight > 0) {
            // The percent can pass 1: an offset of 180 over a 120-pixel header gives 1.5.
            float percent = spinner * 1f / headerHeight;
            if (mRefreshHeader != null) {
                mRefreshHeader.onPulling(percent);
            }
            if (mOnMultiPurposeListener != null) {
                if (isDragging) {
                    mOnMultiPurposeListener.onHeaderPulling(mRefreshHeader, percent, spinner, headerHeight, headerHeight);
                } else {
                    mOnMultiPurposeListener.onHeaderReleasing(mRefreshHeader, percent, spinner, headerHeight, headerHeight);
                }
                mOnMultiPurposeListener.onHeaderMoving(mRefreshHeader, isDragging, percent, spinner, headerHeight, headerHeight);
            }
        }
        if (spinner <= 0 && footerHeight > 0) {
            // Negated so the footer sees a positive distance: an offset of -60 with a 120-pixel
            // footer gives 0.5.
            float percent = -spinner * 1f / footerHeight;
            if (mRefreshFooter != null) {
                mRefreshFooter.onPulling(percent);
            }
            if (mOnMultiPurposeListener != null) {
                if (isDragging) {
                    mOnMultiPurposeListener.onFooterPulling(mRefreshFooter, percent, -spinner, footerHeight, footerHeight);
                } else {
                    mOnMultiPurposeListener.onFooterReleasing(mRefreshFooter, percent, -spinner, footerHeight, footerHeight);
                }
                mOnMultiPurposeListener.onFooterMoving(mRefreshFooter, isDragging, percent, -spinner, footerHeight, footerHeight);
            }
        }
    }

    /**
     * Cancelling first stops an earlier slide from writing the offset after this one. When the
     * offset already equals the target, nothing is animated or reported.
     */
    private void animateSpinner(int end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (mSpinner == end) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, end);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Frames report with isDragging false, so listeners get the Releasing callbacks
                // while the offset settles.
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    // ---- touches ----

    /**
     * The view inside the content that scrolls (the content itself, or the first scrolling view
     * found below it); it decides whether the content is at its top or end.
     */
    private static View findScrollableView(View content) {
        // Searches breadth-first over the content tree, so the shallowest scrolling view wins. If
        // none is found the content itself is returned, and null is returned only when there is no
        // content.
        LinkedList<View> views = new LinkedList<>();
        if (content != null) {
            views.add(content);
        }
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof AbsListView || view instanceof ScrollView || view instanceof WebView
                    || view instanceof NestedScrollingChild) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    views.add(group.getChildAt(i));
                }
            }
        }
        return content;
    }

    private boolean startDragging(float y) {
        float dy = y - mTouchY;
        View scrollable = findScrollableView(mRefreshContent);
        // canScrollVertically(-1) returning false means the scroller is at its top, so a pull down
        // starts only there; a pull up needs the end in the same way. In either direction, dy must
        // exceed the slop.
        if (dy > mTouchSlop && canRefresh() && (scrollable == null || !scrollable.canScrollVertically(-1))) {
            mDraggingDown = true;
        } else if (dy < -mTouchSlop && canLoadmore() && (scrollable == null || !scrollable.canScrollVertically(1))) {
            mDraggingDown = false;
        } else {
            return false;
        }
        mIsBeingDragged = true;
        // Restarting from the current finger position makes the offset grow from 0 rather than
        // jump by the slop already travelled.
        mTouchY = y;
        // A drag that catches a returning slide stops it, and the next move sets the offset from
        // this position, not from where the slide had got to.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        notifyStateChanged(mDraggingDown ? RefreshState.PullDownToRefresh : RefreshState.PullToUpLoad);
        return true;
    }

    private boolean isBusy() {
        return mState == RefreshState.Refreshing || mState == RefreshState.Loading;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing or loading, no pull can start; the result only decides whether the
        // children still get the touches.
        if (isBusy()) {
            return mDisableContentWhenRefresh;
        }
        if (!isEnabled() || mRefreshContent == null) {
            return false;
        }
        // Tracks the gesture only until a pull is recognised. Returning true after that sends the
        // rest of the gesture to onTouchEvent, and the child gets ACTION_CANCEL.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragging(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isBusy()) {
            return mDisableContentWhenRefresh;
        }
        if (!isEnabled() || mRefreshContent == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                // Claiming the down keeps later moves coming here when no child took the gesture,
                // for example over empty space in the content.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Reached when no child consumed the down, so onInterceptTouchEvent may not have
                // started the drag; it is tried again here.
                if (!mIsBeingDragged && !startDragging(ev.getY())) {
                    return true;
                }
                // The offset is measured from the drag start, halved, then clamped to the side
                // chosen at the start: a finger that moves back past the start gives 0, not a pull
                // on the other side.
                float dy = (ev.getY() - mTouchY) * DRAG_RATE;
                int spinner = (int) (mDraggingDown ? Math.max(0, dy) : Math.min(0, dy));
                moveSpinner(spinner, true);
                if (mDraggingDown) {
                    int headerHeight = getHeaderHeight();
                    // Example: with a 120-pixel header and the finger 250 pixels below the start,
                    // the offset is 125 and the state ReleaseToRefresh; moving back to 200 pixels
                    // gives 100 and PullDownToRefresh again.
                    notifyStateChanged(spinner >= headerHeight && headerHeight > 0 ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    int footerHeight = getFooterHeight();
                    notifyStateChanged(-spinner >= footerHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                // Only ACTION_UP past the threshold starts work. A cancelled gesture, or a release
                // short of the threshold, returns to None and slides back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToRefresh) {
                    setStateRefreshing();
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mState == RefreshState.ReleaseToLoad) {
                    setStateLoading();
                } else {
                    notifyStateChanged(RefreshState.None);
                    animateSpinner(0);
                }
                return true;
        }
        return false;
    }

    // ---- measuring and layout: children stacked at the top, header above, footer below ----

    private boolean isHeaderOrFooter(View child) {
        return (mRefreshHeader != null && child == mRefreshHeader.getView())
                || (mRefreshFooter != null && child == mRefreshFooter.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // Header and footer get an unspecified height unless they were given a fixed one, so
            // they take their own natural height and add nothing to this layout's size.
            if (isHeaderOrFooter(child)) {
                int widthSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                int heightSpec = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, heightSpec);
            } else {
                // Content and any other children are measured against the layout's specs with
                // margins, and the largest of them decides the wrapped size.
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The header sits just above the top padding and the footer just below the bottom, both
        // outside the visible area until translated. Other children are placed at the top with
        // their top margin; their bottom margin is not used for position.
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                // Example: a 120-pixel header at top padding 0 spans -120 to 0, and translating it
                // by an offset of 120 brings it fully into view.
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + child.getMeasuredWidth(), bottom + child.getMeasuredHeight());
            } else {
                int childTop = top + lp.topMargin;
                child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Every child is cast to MarginLayoutParams in measure and layout; this check makes
        // addView convert any other params through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill the layout by default.
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
