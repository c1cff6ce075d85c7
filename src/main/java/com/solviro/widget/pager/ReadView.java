/*
 * Turns pages in a two-view ReadViewPager by touch: taps on the outer thirds and flings change
 * page, middle taps go to the adapter, and drags slide the views with the finger. On release, a
 * drag either turns or snaps back. The adapter says whether neighbour pages exist, draws them into
 * the pager's spare view and chooses animations. onTouchEvent handles DOWN and MOVE, then feeds
 * the GestureDetector, then handles UP, so tap and fling callbacks can clear shouldReset before
 * the release check. Per-gesture state is cleared on every UP or CANCEL.
 */
package com.solviro.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class ReadView extends RelativeLayout implements GestureDetector.OnGestureListener {

    /**
     * Raw X of the ACTION_DOWN; each move measures dis against it.
     */
    private float firstX;
    /**
     * Set by any move and cleared by a tap or fling; if still set on release, the views snap back
     * instead of turning.
     */
    private boolean shouldReset;
    /**
     * Becomes true once the finger has travelled more than 8 px and stays true until release, so
     * small jitter never starts a drag.
     */
    private boolean isPageSlideEnabled = false;
    /**
     * Positive when the finger moved left. Posted layout runnables read this field when they run,
     * so they use the latest value, not the one at posting time.
     */
    int dis;
    private GestureDetector gestureDetector;
    /**
     * Page index captured by onFling for its hasNext and hasPrev checks.
     */
    int index;

    public enum Direction {
        LEFT, RIGHT, NONE
    }

    /**
     * Content side of the view: asked whether a page exists on either side of an index, told to
     * draw a page into a given child view, told about middle taps, and asked on every tap, fling
     * and drag which animations to use.
     */
    public interface IReadViewAdapter {

        /**
         * 页面是否从右往左滑动
         */
        boolean isSlideNextView();

        /**
         * 页面是否有下一页
         *
         * @return 是否有
         */
        boolean hasNext(int index);

        /**
         * Checked before any backward turn; when false, taps, flings and drags toward the previous
         * page do nothing.
         */
        boolean hasPrev(int index);

        /**
         * 在Viewpager上绘制内容
         */
        void drawOnView(View childView, int index);

        /**
         * Called by showPage with its useCache argument as force; the drag path uses the
         * two-argument form.
         */
        void drawOnView(View childView, int index, boolean force);

        /**
         * 中间点击事件
         */
        void middleTap();

        /**
         * 显示第几页内容
         */
        void pageShownAtIndex(int index);

        /**
         * 是否显示动画
         */
        boolean showCurAnimation();

        /**
         * Passed as the second argument to showToRight, showToLeft and resetPosition; when false,
         * starting a backward drag from a non-zero current item lays the views out by hand.
         */
        boolean showNextAnimation();
    }

    /**
     * Every gesture path calls into it, so it must be set before the first touch.
     */
    protected IReadViewAdapter adapter;

    public IReadViewAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IReadViewAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Needs the pager found during inflation and an adapter; draws the given page into the current
     * child and reports it shown, with no animation.
     */
    public void initFirstPageView(int index) {
        System.out.println("--->执行initFirstPageView  getCurrentItem=" + readViewPager.getCurrentItem());
        View childView = readViewPager.getCurrentView();
        adapter.drawOnView(childView, index);
        adapter.pageShownAtIndex(index);
    }

    public ReadView(Context context) {
        super(context);
        initGesture(context);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGesture(context);
    }

    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGesture(context);
    }

    /**
     * Called by every constructor; the detector routes callbacks back to this view, and direction
     * starts as NONE so the first move can choose one.
     */
    public void initGesture(Context context) {
        gestureDetector = new GestureDetector(context, this);
        direction = Direction.NONE;
    }

    /**
     * Chosen once per drag while NONE: RIGHT means turning to the next page, LEFT to the previous.
     * It stays NONE if the adapter has no page that way, so later moves check again.
     */
    private Direction direction;

    ReadViewPager readViewPager;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If several children are ReadViewPager the last one is kept; the rest of the class
        // expects one to be found.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ReadViewPager) {
                readViewPager = (ReadViewPager) child;
            }
        }
    }

    /**
     * Returning true makes onTouchEvent report ACTION_DOWN as consumed, which keeps the rest of
     * the gesture coming to this view.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap is not a drag, so the release must not snap the views back.
        shouldReset = false;
        // Integer thirds of the width: with 1080 px, x below 360 turns back, above 720 turns
        // forward, and 360 to 720 counts as the middle.
        if (e.getX() < getWidth() / 3) {
            showPage(false, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else if (e.getX() > getWidth() * 2 / 3) {
            showPage(true, adapter.showCurAnimation(), adapter.showNextAnimation());
        } else {
            adapter.middleTap();
            readViewPager.resetPosition(true, adapter.showNextAnimation());
        }
        return true;
    }

    public void showPage(boolean isNext, boolean curAnimation, boolean nextAnimation) {
        int currentIndex = readViewPager.getCurrentIndex();
        showPage(currentIndex, isNext, curAnimation, nextAnimation);
    }

    public void showPage(int currentIndex, boolean isNext, boolean curAnimation, boolean nextAnimation) {
        showPage(currentIndex, isNext, false, curAnimation, nextAnimation);
    }

    /**
     * Does nothing when the adapter has no neighbour that way. Otherwise the views are reordered
     * if needed and the page at currentIndex plus or minus one is drawn into the spare view. The
     * animation is then posted to the pager, so it runs after this call returns. useCache reaches
     * drawOnView as force.
     */
    public void showPage(final int currentIndex, boolean isNext, final boolean useCache, final boolean curAnimation, final boolean nextAnimation) {
        if (isNext) {
            if (adapter.hasNext(currentIndex)) {
                if (readViewPager.getCurrentItem() == 0) {
                    readViewPager.switchBottomViewTop();
                }
                adapter.drawOnView(readViewPager.getUnUseView(), currentIndex + 1, useCache);
                readViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        readViewPager.showToRight(curAnimation, nextAnimation);
                    }
                });
            }
        } else {
            if (adapter.hasPrev(currentIndex)) {
                if (readViewPager.getCurrentItem() != 0) {
                    readViewPager.switchTopViewBottom();
                }
                adapter.drawOnView(readViewPager.getUnUseView(), currentIndex - 1, useCache);
                readViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        readViewPager.showToLeft(curAnimation, nextAnimation);
                    }
                });
            }
        }
    }

    /**
     * Drag motion is handled directly in onTouchEvent, so scroll callbacks only consume the event.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        shouldReset = false;
        System.out.println("--->onFling");
        // Direction comes from the raw X of the first and last events; velocity is not compared
        // against any threshold.
        boolean isMoveLeft = e2.getRawX() < e1.getRawX();
        index = readViewPager.getCurrentIndex();
        if (isMoveLeft) {
            // The neighbour page is not drawn here; the move handling drew it into the spare view
            // when the drag chose its direction.
            if (adapter.hasNext(index)) {
                readViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        readViewPager.showToRight(adapter.showCurAnimation(), adapter.showNextAnimation());
                    }
                });

            }
        } else {
            if (adapter.hasPrev(index)) {
                readViewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        readViewPager.showToLeft(adapter.showCurAnimation(), adapter.showNextAnimation());
                    }
                });

            }
        }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Multi-finger events are refused before reaching the detector, so they neither drag nor
        // turn pages.
        if (event.getPointerCount() > 1) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                firstX = event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                shouldReset = true;
                // Example: down at 500 and now at 490 gives dis 10, which passes the 8 px
                // threshold.
                dis = (int) (firstX - event.getRawX());
                if (Math.abs(dis) > 8) {
                    isPageSlideEnabled = true;
                }
                if (isPageSlideEnabled) {
                    int currentIndex = readViewPager.getCurrentIndex();
                    if (direction == Direction.NONE) {
                        if (event.getRawX() < firstX) {
                            //下一页
                            if (adapter.hasNext(currentIndex)) {
                                direction = Direction.RIGHT;
                                int currentIndex1 = readViewPager.getCurrentIndex();
                                if (readViewPager.getCurrentItem() == 0) {
                                    readViewPager.switchBottomViewTop();
                                }
                                adapter.drawOnView(readViewPager.getUnUseView(), currentIndex1 + 1);
                            }
                        } else {
                            //前一页。
                            if (adapter.hasPrev(currentIndex)) {
                                direction = Direction.LEFT;
                                int currentIndex1 = readViewPager.getCurrentIndex();
                                // Going back from item 0 only needs drawing into the spare view;
                                // from any other item the views are swapped first.
                                if (readViewPager.getCurrentItem() == 0) {
                                    adapter.drawOnView(readViewPager.getUnUseView(), currentIndex1 - 1);
                                } else {
                                    View unUseView = readViewPager.getChildView_1();
                                    View currentView = readViewPager.getChildView_0();
                                    // Without the next-page animation, both children are moved by
                                    // hand before the swap: child 0 goes off-screen left and child
                                    // 1 fills the screen.
                                    if (!adapter.showNextAnimation()) {
                                        currentView.layout(-currentView.getWidth(), currentView.getTop(), 0, currentView.getBottom());
                                        unUseView.layout(0, unUseView.getTop(), unUseView.getWidth(), unUseView.getBottom());
                                    }
                                    readViewPager.switchTopViewBottom();
                                    adapter.drawOnView(readViewPager.getUnUseView(), currentIndex1 - 1);
                                }
                            }
                        }
                    }
                    if (adapter.showCurAnimation()) {

                        if (direction == Direction.RIGHT) {
                            // The current page only follows a leftward drag; moving back past the
                            // start pins it at its resting place.
                            if (dis < 0)
                                dis = 0;
                            readViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // With width 1080 and dis 200, the current page sits at -200
                                    // to 880, uncovering the next page beneath.
                                    readViewPager.getCurrentView().layout(-dis, readViewPager.getCurrentView().getTop(), getWidth() - dis, readViewPager.getCurrentView().getBottom());
                                }
                            });

                        } else if (direction == Direction.LEFT) {
                            readViewPager.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The previous page slides in from the left: dis -300 with
                                    // width 1080 places it at -780 to 300.
                                    readViewPager.getUnUseView().layout(-getWidth() - dis, readViewPager.getUnUseView().getTop(), -dis, readViewPager.getUnUseView().getBottom());
                                }
                            });
                        }
                    }
                }
                break;
        }


        // Fed after the move handling so that on UP the tap or fling callbacks run before the
        // reset check below.
        boolean onTouchEvent = gestureDetector.onTouchEvent(event);
        // 手势识别之后再处理抬起，点击和快速滑动会先清除复位标记
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only drags that were neither a tap nor a fling reach here; LEFT and RIGHT pass
            // opposite first arguments to resetPosition.
            if (shouldReset) {
                if (direction == Direction.LEFT) {
                    readViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            readViewPager.resetPosition(true, adapter.showNextAnimation());
                        }
                    });
                } else if (direction == Direction.RIGHT) {
                    readViewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            readViewPager.resetPosition(false, adapter.showNextAnimation());
                        }
                    });
                }
            }
            // Cleared on every release, even when nothing moved, so the next gesture starts fresh.
            direction = Direction.NONE;
            isPageSlideEnabled = false;
        }
        return onTouchEvent;
    }

    /**
     * Runs after every layout pass and puts the spare view at -width to 0, just off the left edge,
     * where the backward drag slides it in from.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 未使用的页面移到左侧屏幕外
        View unUseView = readViewPager.getUnUseView();
        unUseView.layout(-unUseView.getWidth(), unUseView.getTop(), 0, unUseView.getBottom());
    }
}
