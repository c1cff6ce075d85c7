/*
 * Puts a CalendarView in a PopupWindow: picking a day formats it, closes the pop-up and notifies
 * both listeners with the same string. The two show methods first move the calendar to a day and
 * then place the pop-up, either at the bottom of a window or below an anchor view.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.PopupWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Pop-up month calendar for picking a date; the picked day is passed on as "yyyy-MM-dd" and the
 * pop-up closes.
 */
public class CalendarPopupWindow extends PopupWindow {

    /**
     * Used only to parse the day passed to show; the output string is built with String.format.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private final CalendarView calendarView;
    private OnCalendarSelectListener onCalendarSelectListener;
    private OnCalendarClickListener calendarListener;

    public interface OnCalendarSelectListener {
        void onCalendarSelect(String date);
    }

    public interface OnCalendarClickListener {
        void onClick(String time);
    }

    public CalendarPopupWindow(Context context) {
        super(context);
        calendarView = new CalendarView(context);
        calendarView.setBackgroundColor(Color.WHITE);
        calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
            @Override
            public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
                // CalendarView months start at 0, so month 0 with day 5 gives -01-05 after the
                // year; %02d pads single digits.
                String date = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, dayOfMonth);
                // Dismissed before the listeners run, so a listener that shows the pop-up again is
                // not undone by this call.
                dismiss();
                if (onCalendarSelectListener != null) {
                    onCalendarSelectListener.onCalendarSelect(date);
                }
                if (calendarListener != null) {
                    calendarListener.onClick(date);
                }
            }
        });
        setContentView(calendarView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because it is focusable, accepts outside touches and has a background, the pop-up closes
        // on a tap outside it or on the back key.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        onCalendarSelectListener = listener;
    }

    public void setCalendarListener(OnCalendarClickListener listener) {
        calendarListener = listener;
    }

    /**
     * Shows the calendar at the bottom of parent's window, on the given "yyyy-MM-dd" day (today if
     * it can't be read).
     */
    public void show(View parent, String date) {
        long millis = System.currentTimeMillis();
        if (date != null) {
            try {
                // Parsed in the default time zone to midnight of that day; a null date skips
                // parsing and keeps the current time.
                millis = format.parse(date.trim()).getTime();
            } catch (ParseException e) {
                // keeps today
            }
        }
        calendarView.setDate(millis, false, true);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows the calendar below anchor, on today.
     */
    public void showCalendarPopup(View anchor) {
        calendarView.setDate(System.currentTimeMillis(), false, true);
        showAsDropDown(anchor);
    }
}
