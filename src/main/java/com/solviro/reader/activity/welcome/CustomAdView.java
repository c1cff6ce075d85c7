/*
 * Full-screen image ad view with a countdown-and-skip pill in the top-right corner. showAdImage
 * shows a center-cropped bitmap. For a nonzero duration it also starts an RxJava ticker that
 * counts down on the pill and calls the listener's countDownFinish at zero. Tapping the pill stops
 * the ticker and calls countDownFinish at once. Any other tap also stops the ticker and, when an
 * image is shown, reports the tap position through onViewClick. The host calls dispose when
 * leaving so the ticker stops.
 */
package com.solviro.reader.activity.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CustomAdView extends FrameLayout{

    private int duration = 3;
    private ImageView ivAdImage;

    private LinearLayout llTimeDown;
    TextView tvCountDown;
    Disposable timer;

    /**
     * Becomes true once a non-null bitmap is shown; taps are reported to the listener only while
     * it is true.
     */
    boolean showImage = false;

    OnAdViewListener adViewListener;

    public CustomAdView(@NonNull Context context) {
        this(context,null);
    }

    public CustomAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    public CustomAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // gestureListener is already assigned here because field initializers run right after
        // super(), before init() is called from the constructor.
        gestureDetector = new GestureDetector(getContext(), gestureListener);

        ivAdImage = new ImageView(getContext());
        ivAdImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ivAdImage.setVisibility(GONE);

        initCountDownLayout();

        // -1 is MATCH_PARENT, so the image fills the view; the pill is added afterwards and so
        // draws on top of it.
        this.addView(ivAdImage, new FrameLayout.LayoutParams(-1,-1));
        this.addView(llTimeDown);
    }

    private void initCountDownLayout(){

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(20f);
        // Semi-transparent black with rounded corners behind the countdown text.
        drawable.setColor(Color.parseColor("#66000000"));

        llTimeDown = new LinearLayout(getContext());
        llTimeDown.setOrientation(LinearLayout.HORIZONTAL);
        llTimeDown.setBackground(drawable);
        llTimeDown.setPadding(dip2px(9),dip2px(3),dip2px(9),dip2px(3));
        llTimeDown.setGravity(Gravity.CENTER_VERTICAL);
        // -2 is WRAP_CONTENT; RIGHT gravity with the default top places the pill in the top-right
        // corner, 15 dp from the edges.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(-2,-2);
        int margin = (int) dip2px(15);
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.setMargins(margin,margin,margin,margin);
        llTimeDown.setLayoutParams(layoutParams);
        tvCountDown = new TextView(getContext());
        tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14F);
        tvCountDown.setTextColor(0xFFFFFFFF);
        // Placeholder text, replaced by the first tick as soon as a countdown starts.
        tvCountDown.setText("1s");
        llTimeDown.addView(tvCountDown, new FrameLayout.LayoutParams(-2,-2));
        TextView line = new TextView(getContext());
        line.setBackgroundColor(0xFFFFFFFF);
        // A 1 dp wide, 15 dp tall white divider between the number and the skip label.
        line.setHeight(dip2px(15));
        line.setWidth(dip2px(1));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(-2,-2);
        lineParams.leftMargin = (int) dip2px(5);
        lineParams.rightMargin = (int) dip2px(5);
        llTimeDown.addView(line,lineParams);
        TextView tvSkip = new TextView(getContext());
        tvSkip.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14F);
        tvSkip.setTextColor(0xFFFFFFFF);
        // "跳过" means skip.
        tvSkip.setText("跳过");
        llTimeDown.addView(tvSkip, new FrameLayout.LayoutParams(-2,-2));

        llTimeDown.setVisibility(GONE);

        llTimeDown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ticker is disposed before countDownFinish, so no later tick can call it a
                // second time.
                timer.dispose();
                if(adViewListener != null){
                    adViewListener.countDownFinish();
                }
            }
        });
    }

    public void showAdImage(Bitmap bitmap,int duration){
        // A duration of 0 starts no ticker and hides the pill, so countDownFinish is never called
        // on its own.
        if(duration != 0){
            TimeCountDown(duration);
            llTimeDown.setVisibility(VISIBLE);
        }else{
            llTimeDown.setVisibility(GONE);
        }

        // A null bitmap hides the image and leaves showImage as it was, so taps are not reported
        // as ad clicks.
        if (bitmap != null) {
            ivAdImage.setVisibility(VISIBLE);
            ivAdImage.setImageBitmap(bitmap);
            showImage = true;
        }else{
            ivAdImage.setVisibility(GONE);
        }

    }

    private void TimeCountDown(final int seconds){
        llTimeDown.setVisibility(VISIBLE);

        // Emits 0, 1, 2 and so on, one per second, for seconds + 1 values; with seconds=3 the
        // label shows 3, 2, 1, 0 and countDownFinish fires about 3 s after start. Ticks run on a
        // new thread and are delivered on the main thread, where the TextView may be updated.
        timer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(seconds + 1)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                int time = (int) (seconds - aLong);
                                tvCountDown.setText(""+time);

                                Log.i("welcome","倒计时 time："+time);

                                if(time == 0 && adViewListener != null){
                                        adViewListener.countDownFinish();
                                }
                            }});
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the DOWN event, so the detector also gets the UP that triggers
        // onSingleTapUp; taps on the pill go to its own click listener instead.
        return true;
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Any tap ends the countdown, so after a tap countDownFinish can only come from the
            // skip pill.
            if(timer != null){
                timer.dispose();
            }
            if(adViewListener != null && showImage){
                // Coordinates are relative to this view, the form CustomAdService.onEventClick
                // takes for its click macros.
                float x = e.getX();
                float y = e.getY();
                adViewListener.onViewClick(CustomAdView.this,x,y);
            }
            return super.onSingleTapUp(e);
        }
    };

    public void setOnAdViewClick(OnAdViewListener adViewListener){
        this.adViewListener = adViewListener;
    }

    public interface OnAdViewListener{
        void countDownFinish();

        void onViewClick(View v,float x,float y);
    }

    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel, e.g. 15 dp at density 2.75 gives 41.25 + 0.5 = 41.75, which
        // becomes 41.
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }

    public void dispose(){
        // The ticker exists only once a nonzero duration was shown, hence the null check.
        if(timer != null){
            timer.dispose();
        }
    }
}
