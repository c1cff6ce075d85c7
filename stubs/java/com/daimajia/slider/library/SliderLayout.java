/*
 * Stand-in for the modified daimajia slider library (com.daimajia.slider.library) that the app was built
 * against. The served com.daimajia.slider:library 1.1.5 lacks getAdapterItemCount(), a public recoverCycle()
 * and addOnPageChangeListener(ViewPager.OnPageChangeListener), so this small replacement holds only what the
 * app calls.
 */
package com.daimajia.slider.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout holding a ViewPager over the added slider views, with an indicator of dots and
 * auto-cycling driven by a Handler.
 */
public class SliderLayout extends FrameLayout {

    /** Page transition of the pager. */
    public enum Transformer {
        /** Plain sliding, no extra effect. */
        Default,
        /** Pages turn around their inner edge like the cover of a tablet case. */
        Tablet
    }

    /** Where the dots indicator sits over the pager. */
    public enum PresetIndicators {
        Center_Bottom(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
        Right_Bottom(Gravity.BOTTOM | Gravity.RIGHT);

        private final int gravity;

        PresetIndicators(int gravity) {
            this.gravity = gravity;
        }
    }

    private final ViewPager mViewPager;
    private final SliderAdapter mAdapter;
    private final PagerIndicator mIndicator;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private long mDuration = 4000;
    /** True between startAutoCycle() and stopAutoCycle(); a touch only pauses the cycle. */
    private boolean mCycling;
    private BaseAnimationInterface mCustomAnimation;
    private int mCurrentPosition;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            int count = mAdapter.getCount();
            if (count > 1) {
                // From the last page this scrolls smoothly back across every page to the first.
                // The library's endless pager keeps moving forward instead.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            if (mCycling) {
                mHandler.postDelayed(this, mDuration);
            }
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mAdapter = new SliderAdapter();
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicator = new PagerIndicator(context);
        mIndicator.setViewPager(mViewPager);
        // Hidden until a preset position is chosen; callers without one draw their own dots.
        mIndicator.setVisibility(View.GONE);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mCustomAnimation != null) {
                    View leaving = mAdapter.getPageView(mCurrentPosition);
                    if (leaving != null) {
                        mCustomAnimation.onPageLeave(leaving);
                    }
                    View shown = mAdapter.getPageView(position);
                    if (shown != null) {
                        mCustomAnimation.onPageShown(shown);
                    }
                }
                mCurrentPosition = position;
            }
        });
    }

    public <T extends BaseSliderView> void addSlider(T slider) {
        mAdapter.sliders.add(slider);
        mAdapter.notifyDataSetChanged();
    }

    public void removeAllSliders() {
        mAdapter.sliders.clear();
        mAdapter.notifyDataSetChanged();
        mCurrentPosition = 0;
    }

    /** Number of slider views added. */
    public int getAdapterItemCount() {
        return mAdapter.getCount();
    }

    public void setPresetTransformer(Transformer transformer) {
        mViewPager.setPageTransformer(false, transformer == Transformer.Tablet ? new TabletTransformer() : null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        LayoutParams params = (LayoutParams) mIndicator.getLayoutParams();
        params.gravity = presetIndicator.gravity;
        int margin = Math.round(8 * getResources().getDisplayMetrics().density);
        params.setMargins(margin, margin, margin, margin);
        mIndicator.setLayoutParams(params);
        mIndicator.setVisibility(View.VISIBLE);
    }

    public PagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public void setCustomAnimation(BaseAnimationInterface animation) {
        mCustomAnimation = animation;
    }

    /** Time each page stays before the cycle moves on, in milliseconds. */
    public void setDuration(long duration) {
        // The library ignores values under 500 and restarts a running cycle with the new duration.
        // This stub accepts any value, and a running cycle uses it only after the page already
        // queued has moved.
        mDuration = duration;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPager.addOnPageChangeListener(listener);
    }

    public void startAutoCycle() {
        mCycling = true;
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, mDuration);
    }

    public void stopAutoCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    /** Resumes a started cycle that a touch paused; a stopped cycle stays stopped. */
    public void recoverCycle() {
        if (mCycling) {
            mHandler.removeCallbacks(mCycleTask);
            mHandler.postDelayed(mCycleTask, mDuration);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the user holds the page: the cycle pauses until the finger is lifted
                mHandler.removeCallbacks(mCycleTask);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recoverCycle();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private static class SliderAdapter extends PagerAdapter {
        final List<BaseSliderView> sliders = new ArrayList<>();
        private final SparseArray<View> pageViews = new SparseArray<>();

        View getPageView(int position) {
            return pageViews.get(position);
        }

        @Override
        public int getCount() {
            return sliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = sliders.get(position).getView();
            container.addView(view);
            pageViews.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            if (pageViews.get(position) == object) {
                pageViews.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // the slider list is replaced wholesale, so every page is rebuilt after a change
            return POSITION_NONE;
        }
    }

    private static class TabletTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= -1 || position >= 1) {
                page.setRotationY(0);
                return;
            }
            page.setPivotX(position < 0 ? page.getWidth() : 0);
            page.setPivotY(page.getHeight() / 2f);
            page.setRotationY(position * 30f);
        }
    }
}
