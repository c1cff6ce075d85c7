/*
 * Shows the current month as a grid of days, each marked as signed, repaired, repairable or plain,
 * and lets the user ask to repair a missed day. onCreateView reads the signed and repaired days
 * from the arguments into sets and fills the cell list with leading blanks and then the month's
 * days. It also records year, month and today, which DayAdapter and the click handler share
 * through isMissed. Tapping a missed day opens a confirmation box, and only a positive answer
 * passes the padded date string to the listener.
 */
package com.solviro.reader.activity.home.sign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 签到日历：本月每天的签到状态。参数 "detail"、"repairDetail" 为本月已签到、已补签的日期（逗号分隔的日），
 * "lateDays" 为距连签礼包的天数。点本月今天以前漏签的日期，确认后交给 onSignCalenderListener 去补签。
 */
public class SignCalenderDialog extends DialogFragment {

    /**
     * Receives a day the user has confirmed for repair; it is never called for signed, repaired,
     * current or future days.
     */
    public interface onSignCalenderListener {
        /**
         * @param time 要补签的日期 yyyy-MM-dd
         */
        void OpenRepairSignCalender(String time);
    }

    /**
     * May stay null, in which case a confirmed repair is dropped silently.
     */
    private onSignCalenderListener signListener;
    /**
     * Days of the current month, filled from the arguments; DayAdapter and isMissed only read
     * them.
     */
    private final Set<Integer> signedDays = new HashSet<>();
    private final Set<Integer> repairedDays = new HashSet<>();
    /**
     * One entry per grid cell in position order: 0 marks a blank cell before the 1st, any other
     * value is the day of the month.
     */
    private final List<Integer> cells = new ArrayList<>();
    private int year;
    /**
     * Calendar.MONTH plus one, so it runs from 1 to 12 for display and for the date string.
     */
    private int month;
    /**
     * Upper bound, exclusive, for repairable days; set before the grid is drawn.
     */
    private int today;

    public void setSignListener(onSignCalenderListener signListener) {
        this.signListener = signListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sign_calender, container, false);
        Bundle args = getArguments();
        // Missing arguments or keys leave the sets empty, so every past day shows as repairable.
        readDays(args == null ? null : args.getString("detail"), signedDays);
        readDays(args == null ? null : args.getString("repairDetail"), repairedDays);
        // Defaults to 0, which blanks the gift hint below.
        int lateDays = args == null ? 0 : args.getInt("lateDays");

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        today = calendar.get(Calendar.DAY_OF_MONTH);
        // Taken while the calendar still holds today; the move to the 1st below does not change
        // the month length.
        int daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Moves to the 1st only to read its weekday, after today has been stored.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 周日为第一列：1 号之前补空格
        int blank = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a month starting on a Wednesday
        // (4) gets 4 - 1 = 3 blank cells.
        for (int i = 0; i < blank; i++) {
            cells.add(0);
        }
        for (int day = 1; day <= daysInMonth; day++) {
            cells.add(day);
        }

        ((TextView) view.findViewById(R.id.tv_sign_calender_month)).setText(year + "年" + month + "月");
        ((TextView) view.findViewById(R.id.tv_sign_calender_late)).setText(lateDays > 0 ? "再连续签到" + lateDays + "天可领取连签礼包" : "");
        GridView gridView = (GridView) view.findViewById(R.id.grid_sign_calender);
        gridView.setAdapter(new DayAdapter());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Blank cells hold 0, which isMissed rejects, so taps on blanks, signed, repaired,
                // current or future days do nothing.
                int day = cells.get(position);
                if (isMissed(day)) {
                    confirmRepair(day);
                }
            }
        });
        view.findViewById(R.id.tv_sign_calender_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    private static void readDays(String days, Set<Integer> out) {
        // Null or empty input adds nothing.
        if (TextUtils.isEmpty(days)) return;
        // For "1, 3,x,3" the trimmed pieces give 1 and 3 once each, because the set drops the
        // repeat and "x" fails to parse.
        for (String day : days.split(",")) {
            try {
                out.add(Integer.parseInt(day.trim()));
            } catch (NumberFormatException e) {
                // 不是日期的片段跳过
            }
        }
    }

    /**
     * 今天以前既没签到也没补签的日子
     */
    private boolean isMissed(int day) {
        // The strict less-than keeps today out, so only earlier days can be repaired.
        return day > 0 && day < today && !signedDays.contains(day) && !repairedDays.contains(day);
    }

    private void confirmRepair(int day) {
        // Built before the box opens, so the listener gets the day named in the message; month 3
        // and day 7 become "03" and "07" in the string.
        final String time = String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day);
        new AlertDialog.Builder(getActivity())
                .setMessage("补签" + month + "月" + day + "日？")
                .setNegativeButton("取消", null)
                .setPositiveButton("补签", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a listener the confirmed repair goes nowhere.
                        if (signListener != null) {
                            signListener.OpenRepairSignCalender(time);
                        }
                    }
                })
                .show();
    }

    /**
     * Draws one TextView per cell, reading the dialog's cells, day sets and isMissed directly.
     */
    class DayAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            return cells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view this adapter creates is a TextView, so a recycled view can be cast
            // directly.
            TextView textView = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
            textView.setGravity(Gravity.CENTER);
            // Sets a minimum height of 40 dp, converted to pixels with the screen density.
            textView.setMinHeight((int) (parent.getResources().getDisplayMetrics().density * 40));
            int day = cells.get(position);
            // A recycled view may still show a day, so a blank cell must clear its text.
            if (day == 0) {
                textView.setText("");
                return textView;
            }
            // Order decides the label: a day found in both sets shows as signed, and only past
            // days in neither set show as repairable; today and later days get plain text.
            if (signedDays.contains(day)) {
                textView.setText(day + "\n已签");
                textView.setTextColor(Color.parseColor("#F5A623"));
            } else if (repairedDays.contains(day)) {
                textView.setText(day + "\n补签");
                textView.setTextColor(Color.parseColor("#4A90E2"));
            } else if (isMissed(day)) {
                textView.setText(day + "\n可补签");
                textView.setTextColor(Color.parseColor("#999999"));
            } else {
                textView.setText(String.valueOf(day));
                textView.setTextColor(Color.parseColor("#333333"));
            }
            return textView;
        }
    }
}
