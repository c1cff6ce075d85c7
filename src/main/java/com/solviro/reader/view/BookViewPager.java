/*
 * Wraps a DisViewpager with a bottom row of dot indicators, kept in step through mListViews and
 * mDotViews. addBooks appends pages, rebuilds every dot, installs a fresh adapter over the same
 * list and restarts the timer; a page-change listener then moves the enabled dot. Auto-turning
 * runs on a main-thread Handler to which mTurnRunnable reposts itself. Attaching and addBooks
 * start it, and detaching removes it. Taps from the inner pager are passed on with this banner as
 * the view.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Top banner of a store page: one page per book (cover, name, author, intro), dots below,
 * turning to the next book every 5 seconds. A tap reports the page's book index.
 */
public class BookViewPager extends RelativeLayout implements DisViewpager.OnSingleTouchListener {

    /**
     * Delay in milliseconds, both before the first turn and between turns.
     */
    private static final long TURN_TIME = 5000;

    private DisViewpager mViewPager;
    private LinearLayout dotViews;
    /**
     * Pages for all books added so far, in order; nothing here clears it, so a page index equals
     * the book's position across all addBooks calls.
     */
    private final List<View> mListViews = new ArrayList<>();
    private final List<View> mDotViews = new ArrayList<>();
    private DisViewpager.OnSingleTouchListener onSingleTouchListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTurnRunnable = new Runnable() {
        @Override
        public void run() {
            // With one page or none the runnable does not repost, so turning stops until addBooks
            // or a reattach starts it again.
            if (mListViews.size() > 1) {
                // Wraps to the first page: with 3 pages, page 2 goes to (2+1)%3 = 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mListViews.size(), true);
                mHandler.postDelayed(this, TURN_TIME);
            }
        }
    };

    /**
     * Tap on the banner, with the index of the book shown.
     */
    public interface OnSingleTouchListener extends DisViewpager.OnSingleTouchListener {
        /**
         * Redeclared without a default, so implementations of this interface must provide the
         * indexed method themselves.
         */
        @Override
        void onSingleTouch(View v, int index);
    }

    public BookViewPager(Context context) {
        super(context);
        init(context);
    }

    public BookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new DisViewpager(context);
        mViewPager.setOnSingleTouchListener(this);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dotViews = new LinearLayout(context);
        dotViews.setOrientation(LinearLayout.HORIZONTAL);
        dotViews.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dotParams.addRule(ALIGN_PARENT_BOTTOM);
        dotParams.bottomMargin = DensityUtil.dip2px(context, 6);
        addView(dotViews, dotParams);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDotViews.size(); i++) {
                    // Only the dot at the selected position is enabled; the selector drawable
                    // shows that state.
                    mDotViews.get(i).setEnabled(i == position);
                }
            }
        });
    }

    /**
     * Adds one page per book, after any earlier ones; dots show when there are two pages or more.
     */
    public void addBooks(List<Book> books) {
        if (books == null || books.isEmpty()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Book book : books) {
            View page = inflater.inflate(R.layout.layout_book_viewpager_item, null);
            ImageView cover = (ImageView) page.findViewById(R.id.img_book_cover);
            TextView name = (TextView) page.findViewById(R.id.text_book_name);
            TextView author = (TextView) page.findViewById(R.id.text_book_auther);
            TextView intro = (TextView) page.findViewById(R.id.text_book_intro);
            // Each child is checked for null, so the item layout may leave out any of these views.
            if (name != null) {
                name.setText(book.bookName);
            }
            if (author != null) {
                author.setText(book.authorName);
            }
            if (intro != null) {
                intro.setText(book.content);
            }
            if (cover != null) {
                ImageLoader.getInstance().displayImage(book.iconUrlLarge, cover, ImageLoaderOptUtils.getBookCoverOpt());
            }
            mListViews.add(page);
        }
        // Dots are rebuilt from scratch because their count follows the total number of pages, not
        // just the books in this call.
        dotViews.removeAllViews();
        mDotViews.clear();
        if (mListViews.size() > 1) {
            int current = mViewPager.getCurrentItem();
            for (int i = 0; i < mListViews.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(4, 2, 4, 2);
                dot.setImageResource(R.drawable.selector_dot);
                // The enabled state comes from the pager's current item, read before the new
                // adapter is set.
                dot.setEnabled(i == current);
                mDotViews.add(dot);
                dotViews.addView(dot, lp);
            }
        }
        mViewPager.setAdapter(new ViewPagerAdapterView(mListViews));
        // Removing first keeps a single turn pending; without it, each addBooks call would add
        // another loop and pages would turn faster.
        mHandler.removeCallbacks(mTurnRunnable);
        mHandler.postDelayed(mTurnRunnable, TURN_TIME);
    }

    /**
     * Index of the book shown.
     */
    public int getCurrentItemPositon() {
        return mViewPager.getCurrentItem();
    }

    public void setOnSingleTouchListener(DisViewpager.OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public void onSingleTouch(View v, int index) {
        if (onSingleTouchListener != null) {
            // Passes this banner, not the inner pager, together with the index of the tapped page.
            onSingleTouchListener.onSingleTouch(this, index);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mHandler.removeCallbacks(mTurnRunnable);
        mHandler.postDelayed(mTurnRunnable, TURN_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so the handler neither keeps turning pages nor keeps this view
        // referenced after it leaves the window.
        mHandler.removeCallbacks(mTurnRunnable);
        super.onDetachedFromWindow();
    }
}
