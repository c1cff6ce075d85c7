/*
 * Flips between two page views by placing them with layout() calls, not translations. currentItem
 * records which child is the shown page, and because bringChildToFront reorders children, every
 * z-order swap also flips currentItem. A flip positions the pages, runs a ValueAnimator that moves
 * them each frame, then pageShown makes the shown view current, parks the other page off-screen
 * left and reports the new index to the parent ReadView's adapter.
 */
package com.solviro.widget.pager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 阅读页的两页翻页容器：一页是当前显示的页，另一页(未使用的页)用来画将要翻到的页。
 * 后加入的子 view 在上层；未使用的页平时放在左侧屏幕外。
 * 翻下一页时当前页在上层向左滑出，翻上一页时未使用的页在上层从左侧滑入。
 * 每页的 tag 是它显示的页码(由 ReadView 的 adapter 设置)。
 */
public class ReadViewPager extends FrameLayout {

    private static final int DURATION = 300;
    //当前页在子 view 中的序号
    private int currentItem = 1;
    /**
     * The running flip; while it runs, onLayout leaves the pages where the animation put them.
     */
    private ValueAnimator animator;

    public ReadViewPager(Context context) {
        super(context);
    }

    public ReadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 布局中没有写出两页时，用 read_page_view 生成两页
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children already written in the layout are used as they are; the two pages are created
        // only when there are none.
        if (getChildCount() == 0 && !isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(com.solviro.reader.R.layout.read_page_view, this, true);
            inflater.inflate(com.solviro.reader.R.layout.read_page_view, this, true);
        }
    }

    public View getChildView_0() {
        return getChildAt(0);
    }

    public View getChildView_1() {
        return getChildAt(1);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public View getCurrentView() {
        return getChildAt(currentItem);
    }

    public View getUnUseView() {
        return getChildAt(currentItem == 0 ? 1 : 0);
    }

    /**
     * 当前页显示的页码
     */
    public int getCurrentIndex() {
        View view = getCurrentView();
        if (view != null && view.getTag() instanceof Integer) {
            return (Integer) view.getTag();
        }
        return 0;
    }

    /**
     * 下层的页移到上层。两页时上下两页互换，当前页的序号随之改变。
     */
    public void switchBottomViewTop() {
        // With two children, bringing child 0 to the front makes it child 1, the one drawn on top,
        // and the former child 1 becomes child 0; so a current index of 1 turns into 0, and 0 into
        // 1.
        bringChildToFront(getChildAt(0));
        currentItem = currentItem == 0 ? 1 : 0;
    }

    /**
     * 上层的页移到下层，两页时与 switchBottomViewTop 相同
     */
    public void switchTopViewBottom() {
        switchBottomViewTop();
    }

    /**
     * 当前页放到下层
     */
    public void switchCurrViewToBottom() {
        // Index 1 is the top child, so a current page there is swapped down; at index 0 it is
        // already below.
        if (currentItem != 0) {
            switchTopViewBottom();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout lays both pages out in place; the unused one is then pushed a full width to
        // the left so only the current page shows.
        super.onLayout(changed, left, top, right, bottom);
        if (animator != null && animator.isRunning()) {
            return;
        }
        View unUseView = getUnUseView();
        if (unUseView != null) {
            unUseView.layout(-unUseView.getWidth(), unUseView.getTop(), 0, unUseView.getBottom());
        }
    }

    /**
     * 翻到下一页：未使用的页(已画好下一页)成为当前页。
     * curAnimation 时当前页向左滑出，nextAnimation 时下一页同时从右侧滑入。
     */
    public void showToRight(boolean curAnimation, final boolean nextAnimation) {
        // The target index comes from the current page's tag before the swap below changes
        // currentItem.
        final int index = getCurrentIndex() + 1;
        final View currentView = getCurrentView();
        final View nextView = getUnUseView();
        final int width = getWidth();
        // The current page must be on top to slide off and uncover the next one, so it is raised
        // if it is child 0.
        if (currentItem == 0) {
            switchBottomViewTop();
        }
        // The next page waits at the right edge when it will slide in, otherwise directly beneath
        // at 0.
        moveTo(nextView, nextAnimation ? width : 0);
        if (!curAnimation) {
            moveTo(currentView, -width);
            moveTo(nextView, 0);
            pageShown(nextView, index);
            return;
        }
        animate(new Step() {
            @Override
            public void step(float fraction) {
                // At fraction 0.5 with a width of 1080 the current page is at -540, and a sliding
                // next page at 540.
                moveTo(currentView, (int) (-width * fraction));
                if (nextAnimation) {
                    moveTo(nextView, (int) (width * (1 - fraction)));
                }
            }
        }, nextView, index);
    }

    /**
     * 翻到上一页：未使用的页(已画好上一页)从左侧滑入盖住当前页。
     * nextAnimation 时当前页同时向右滑出。
     */
    public void showToLeft(boolean curAnimation, final boolean nextAnimation) {
        final int index = getCurrentIndex() - 1;
        final View currentView = getCurrentView();
        final View preView = getUnUseView();
        final int width = getWidth();
        // The previous page has to cover the current one, so the current page is lowered if it is
        // on top.
        if (currentItem != 0) {
            switchTopViewBottom();
        }
        moveTo(currentView, 0);
        if (!curAnimation) {
            moveTo(preView, 0);
            pageShown(preView, index);
            return;
        }
        animate(new Step() {
            @Override
            public void step(float fraction) {
                // The previous page moves from -width to 0; at fraction 0.25 with width 1080 its
                // left edge is at -810.
                moveTo(preView, (int) (-width * (1 - fraction)));
                if (nextAnimation) {
                    moveTo(currentView, (int) (width * fraction));
                }
            }
        }, preView, index);
    }

    /**
     * 取消滑动：当前页回到原位，未使用的页回到左侧屏幕外
     */
    public void resetPosition(boolean isLeft, boolean nextAnimation) {
        View currentView = getCurrentView();
        View unUseView = getUnUseView();
        if (currentView != null) {
            moveTo(currentView, 0);
        }
        if (unUseView != null) {
            moveTo(unUseView, -unUseView.getWidth());
        }
    }

    /**
     * Moves the view horizontally by laying it out again with the same top and bottom; the next
     * onLayout outside a flip resets these positions.
     */
    private void moveTo(View view, int left) {
        view.layout(left, view.getTop(), left + view.getWidth(), view.getBottom());
    }

    private interface Step {
        void step(float fraction);
    }

    private void animate(final Step step, final View shownView, final int index) {
        if (animator != null && animator.isRunning()) {
            // Ending a running flip fires its end listener, so the earlier pageShown completes
            // before the new animator starts.
            animator.end();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                step.step((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                pageShown(shownView, index);
            }
        });
        animator.start();
    }

    /**
     * 翻页结束：shownView 成为当前页，通知 adapter 显示的是第几页。
     * 页码超出本章(小于0或不小于本章页数)时由 adapter 切换章节。
     */
    private void pageShown(View shownView, int index) {
        // The current index comes from the view's position among the children, so it stays right
        // whatever swaps happened during the flip.
        currentItem = indexOfChild(shownView);
        moveTo(shownView, 0);
        View unUseView = getUnUseView();
        moveTo(unUseView, -unUseView.getWidth());
        // The adapter is told only when this pager's direct parent is a ReadView with an adapter
        // set.
        if (getParent() instanceof ReadView) {
            ReadView.IReadViewAdapter adapter = ((ReadView) getParent()).getAdapter();
            if (adapter != null) {
                adapter.pageShownAtIndex(index);
            }
        }
    }
}
