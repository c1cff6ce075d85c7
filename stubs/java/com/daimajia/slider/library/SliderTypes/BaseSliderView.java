/*
 * Stand-in for the modified daimajia slider library (com.daimajia.slider.library) that the app was built
 * against. The served com.daimajia.slider:library 1.1.5 lacks getAdapterItemCount(), a public recoverCycle()
 * and addOnPageChangeListener(ViewPager.OnPageChangeListener), so this small replacement holds only what the
 * app calls.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page of a SliderLayout. Setters return the view itself so they can be chained; subclasses build the
 * page in getView() and finish it with bindEventAndShow().
 */
public abstract class BaseSliderView {

    protected Context mContext;

    private Bundle mBundle;
    private String mUrl;
    private String mDescription;
    private ScaleType mScaleType = ScaleType.CenterCrop;
    private OnSliderClickListener mOnSliderClickListener;

    protected BaseSliderView(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public BaseSliderView description(String description) {
        mDescription = description;
        return this;
    }

    String getDescription() {
        return mDescription;
    }

    /** Address of the page image. */
    public BaseSliderView image(String url) {
        mUrl = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType type) {
        mScaleType = type;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        mOnSliderClickListener = listener;
        return this;
    }

    /** Extra data carried by the page, read back in the click listener. */
    public BaseSliderView bundle(Bundle bundle) {
        mBundle = bundle;
        return this;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    /** Builds the page; called by the slider each time the page is created. */
    public abstract View getView();

    /**
     * A click on the page goes to the slider click listener; when a target is given the page image is loaded
     * into it with the chosen scale type.
     */
    protected void bindEventAndShow(View v, ImageView targetImageView) {
        final BaseSliderView me = this;
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSliderClickListener != null) {
                    mOnSliderClickListener.onSliderClick(me);
                }
            }
        });
        if (targetImageView == null) {
            return;
        }
        // Only the image is loaded: no loading bar is hidden and no empty or error image is set,
        // unlike the daimajia page, which does both while Picasso loads.
        targetImageView.setScaleType(mScaleType.imageScaleType);
        ImageLoader.getInstance().displayImage(mUrl, targetImageView);
    }

    /**
     * Only two scale types exist, unlike the daimajia library, which also has Fit and
     * CenterInside.
     */
    public enum ScaleType {
        CenterCrop(ImageView.ScaleType.CENTER_CROP),
        FitCenterCrop(ImageView.ScaleType.FIT_CENTER);

        private final ImageView.ScaleType imageScaleType;

        ScaleType(ImageView.ScaleType imageScaleType) {
            this.imageScaleType = imageScaleType;
        }
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }
}
