/*
 * A row of four text views for days, hours, minutes and seconds, inflated from its own layout into
 * this LinearLayout. setTime hands the value to TimeUtils.getTime and then reads the four parts
 * back through argument-free TimeUtils getters. The displayed parts therefore come from whatever
 * state TimeUtils holds between those calls.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.TimeUtils;

public class ShelfTitleTimeView extends LinearLayout {

    TextView daysView, hoursView, minutesView, secondsView;

    public ShelfTitleTimeView(Context context) {
        // Every constructor chains to the three-argument one, so initView runs exactly once
        // whichever constructor the inflater uses.
        this(context, null);
    }

    public ShelfTitleTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShelfTitleTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);

    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_shelf_title_time_view, this);
        daysView = (TextView) findViewById(R.id.tv_days);
        hoursView = (TextView) findViewById(R.id.tv_hours);
        minutesView = (TextView) findViewById(R.id.tv_min);
        secondsView = (TextView) findViewById(R.id.tv_sec);
    }

    /**
     * The getters must run after getTime. Another getTime call in between, from anywhere, would
     * mix parts of two different times.
     */
    public void setTime(long settingTime) {
        TimeUtils.getTime(settingTime);
        String days = TimeUtils.getDay();
        String hours = TimeUtils.getHour();
        String minutes = TimeUtils.getMinute();

        daysView.setText(days);
        hoursView.setText(hours);
        minutesView.setText(minutes);
        secondsView.setText(TimeUtils.getSeconds());

    }
}
