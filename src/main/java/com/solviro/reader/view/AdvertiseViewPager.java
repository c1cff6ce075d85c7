/*
 * Shows a looping banner of book covers with one indicator dot per cover and automatic page
 * advance. addBooks inflates a cover page per book and adds dots when there is more than one. It
 * then installs an adapter that reports Integer.MAX_VALUE pages for two or more covers and starts
 * at position 300, so the user can swipe both ways. Adapter positions are turned into cover and
 * dot indices modulo the number of covers. Two handlers advance pages: mHandler repeats mRunnable,
 * and viewHandler re-sends itself once touch events arm it. Both are cleared on detach, and
 * mHandler restarts on attach once an adapter exists.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装广告栏ViewPager的自定义View
 */
public class AdvertiseViewPager extends RelativeLayout implements DisViewpager.OnSingleTouchListener {

    private Context mContext;
    private AdvertisePager mAdvertisePager;
    DisViewpager mViewPager;
    /**
     * This list of cover pages in book order is shared by reference with the adapter, whose
     * positions are reduced modulo its size.
     */
    List<View> mListViews = new ArrayList<>();
    private LinearLayout dotViews;
    /**
     * Indicator dots; enabled marks the dot of the current page.
     */
    List<View> mDotiews = new ArrayList<>();
    Handler mHandler = new Handler();
    private int currentItemPositon;
    /**
     * Advances one page and re-posts itself every 5 s. The first run is 3 s after addBooks or
     * attach.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            int index = mViewPager.getCurrentItem();
            mViewPager.setCurrentItem(index + 1, true);
            mHandler.postDelayed(mRunnable, 5000);
        }
    };
    private DisplayImageOptions displayImageOptions;
    private DisViewpager.OnSingleTouchListener onSingleTouchListener;

    public AdvertiseViewPager(Context context) {
        super(context);
    }

    public AdvertiseViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor inflates the layout and looks up the pager and dot container that
     * addBooks and the handlers use.
     */
    public AdvertiseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_advertise_viewpager, this, true);
        mViewPager = (DisViewpager) findViewById(R.id.viewpager);
        dotViews = (LinearLayout) findViewById(R.id.layout_dot);
        mViewPager.setOnSingleTouchListener(this);
    }

    /**
     * Returns the raw adapter position, which starts at 300, not the cover index. It falls back to
     * the cached value when the pager was never looked up.
     */
    public int getCurrentItemPositon() {
        if (mViewPager != null)
            currentItemPositon = mViewPager.getCurrentItem();
        return currentItemPositon;
    }

    public void setOnSingleTouchListener(DisViewpager.OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public void onSingleTouch() {
        if (onSingleTouchListener != null)
            onSingleTouchListener.onSingleTouch();
    }

    /**
     * Reduces the raw position to a cover index before forwarding. For example, position 302 with
     * 3 covers reports index 2.
     */
    @Override
    public void onSingleTouch(View v, int index) {
        if (onSingleTouchListener != null)
            onSingleTouchListener.onSingleTouch(v, index % mListViews.size());
    }

    /**
     * Removing pending runs first keeps re-attaching from queueing a second copy of the loop.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdvertisePager != null) {
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable, 3000);
        }
    }

    /**
     * Stops both advance loops so neither keeps posting after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        viewHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    /**
     * Null or empty lists are ignored. Each call appends pages to mListViews and sets a new
     * adapter over the whole list.
     */
    public void addBooks(List<Book> books) {
        if (books == null || books.size() == 0) {
            return;
        }
        for (Book book : books) {
            View pageItem = LayoutInflater.from(mContext).inflate(R.layout.layout_advertise_viewpager_item, null);
            ImageView imgBook = (ImageView) pageItem.findViewById(R.id.img_book_cover);
            ImageLoader.getInstance().displayImage(book.imageUrl, imgBook);
            mListViews.add(pageItem);
        }
        if (books.size() > 1) {
            for (int i = 0; i < books.size(); i++) {
                ImageView imgView = new ImageView(mContext);
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(4, 2, 8, 2);
                imgView.setLayoutParams(ll);
                // Only the first dot ever added starts enabled.
                imgView.setEnabled(mDotiews.size() == 0);
                imgView.setImageResource(R.drawable.selector_dot);
                mDotiews.add(imgView);
                dotViews.addView(imgView);
            }
        }
        mAdvertisePager = new AdvertisePager(mListViews);
        mViewPager.setAdapter(mAdvertisePager);
        // Starting at 300 leaves room to swipe backwards in the looping adapter.
        mViewPager.setCurrentItem(300);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Raw position of the previously selected page, so its dot can be cleared. It starts
            // at 0.
            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Example: with 3 covers, moving from position 300 to 301 enables dot 1 and
                // disables dot 0.
                View solid = mDotiews.get(position % mListViews.size());
                View clear = mDotiews.get(lastPosition % mListViews.size());
                solid.setEnabled(true);
                clear.setEnabled(false);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // 触摸时重新安排自动轮播
        mViewPager.setOnTouchListener(new OnTouchListener() {
            // Coordinate recorded on ACTION_DOWN and compared on ACTION_UP.
            float lastX = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                float x2 = event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    lastX = x2;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    float disX = x2 - lastX;
                    // Only a move of more than 5 pixels on a looping adapter counts here.
                    if (Math.abs(disX) > 5 && mAdvertisePager.getCount() > 1) {
                        viewHandler.postDelayed(null, 0);
                    }
                } else {
                    // Any other action, such as a move, restarts viewHandler's 5 s countdown.
                    // Removing pending messages first keeps only one queued.
                    if (mAdvertisePager.getCount() > 1) {
                        viewHandler.removeCallbacksAndMessages(null);
                        viewHandler.sendEmptyMessageDelayed(num, 5000);
                    }
                }
                // Returning false leaves the event to the pager, so swiping still works.
                return false;
            }
        });
        // Starts the automatic advance 3 s after the covers are set.
        mHandler.postDelayed(mRunnable, 3000);
    }

    /**
     * Raw position driven by viewHandler. It starts at the same 300 as the pager and only counts
     * up.
     */
    int num = 300;
    /**
     * Each message advances num by one, moves the dots, shows that position and schedules the next
     * message in 5 s. The chain runs until its messages are removed.
     */
    final Handler viewHandler = new Handler() {
        int lastPosition = 0;

        public void handleMessage(android.os.Message msg) {
            num++;
            // With 4 covers, num 301 enables dot 1 and clears the dot of the previous position.
            View solid = mDotiews.get(num % mListViews.size());
            View clear = mDotiews.get(lastPosition % mListViews.size());
            solid.setEnabled(true);
            clear.setEnabled(false);
            lastPosition = num;
            mViewPager.setCurrentItem(num);
            viewHandler.sendEmptyMessageDelayed(num, 5000);
        }
    };

    /**
     * ViewPager适配器
     */
    public class AdvertisePager extends PagerAdapter {

        /**
         * The same list object as the outer mListViews, so pages appended later are visible here.
         */
        private List<View> mListViews;

        public AdvertisePager(List<View> mListViews) {
            this.mListViews = mListViews;//构造方法，传入集合
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Positions are mapped back into the view list modulo its size, so with few pages the
            // view may already show another position; it stays in the container and
            // instantiateItem moves it where it is needed.

        }

        /**
         * Each cover view serves many positions, so a view still attached elsewhere is detached
         * before being added.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
            View view = mListViews.get(position % mListViews.size());
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);//添加页卡
            return view;
        }

        @Override
        public int getCount() {
            // With more than one view the count is effectively unbounded, so positions are
            // reduced modulo the list size.
            return mListViews.size() > 1 ? Integer.MAX_VALUE : mListViews.size();//返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key returned by instantiateItem is the view itself.
            return arg0 == arg1;
        }

    }

    /**
     * 封面图片的显示选项，首次调用时创建
     */
    public DisplayImageOptions getDisplayImageOptions() {
        // Built once and cached. Covers show default_cover while loading, for an empty URI and on
        // failure, and are decoded as RGB_565 with memory and disc caching.
        if (displayImageOptions == null) {
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_cover)
                    .showImageForEmptyUri(R.drawable.default_cover)
                    .imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.default_cover)
                    .displayer(new SimpleBitmapDisplayer())
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true).build();
        }
        return displayImageOptions;
    }

}
