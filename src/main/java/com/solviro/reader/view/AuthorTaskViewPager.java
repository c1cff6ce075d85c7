/*
 * Builds a paged strip of task cards from JSON objects and hands them, as views, to a
 * ViewPagerAdapterView on a pager created once in init. setData rebuilds every card and replaces
 * the adapter on each call. Each card looks up the listener only when tapped, so the listener may
 * be set before or after the data.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The running author tasks of a book, one card per page (title and end time); a tap on a card
 * reports the task id.
 */
public class AuthorTaskViewPager extends LinearLayout {

    private ViewPager viewPager;
    private AuthorTaskClickListener onTaskClickListener;

    public interface AuthorTaskClickListener {
        void clickAuthorTask(int id);
    }

    public AuthorTaskViewPager(Context context) {
        super(context);
        init(context);
    }

    public AuthorTaskViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        viewPager = new WrapHeightViewPager(context);
        // Full width but wrap-content height, so the strip is as tall as the pager reports rather
        // than filling its parent.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * WrapHeightViewPager measures its pages before ViewPager adds them, so the first pass leaves
     * it 0 high: measured once more, it takes the height of the page it now holds.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTaskClickListener(AuthorTaskClickListener listener) {
        onTaskClickListener = listener;
    }

    /**
     * One page per task object ("id", "title", "endTime" in epoch millis).
     */
    public void setData(List<JSONObject> list) {
        // A null list leaves this empty, so the pager gets an adapter with no pages and any
        // earlier cards disappear.
        List<View> pages = new ArrayList<>();
        if (list != null) {
            // One formatter serves every card; its pattern has no year and uses the device's
            // default time zone.
            SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
            // 12dp converted to pixels: with a density of 2 this is 24px on the sides and 12px
            // above and below each card.
            int padding = DensityUtil.dip2px(getContext(), 12);
            for (final JSONObject task : list) {
                LinearLayout card = new LinearLayout(getContext());
                card.setOrientation(VERTICAL);
                card.setPadding(padding, padding / 2, padding, padding / 2);
                card.setGravity(Gravity.CENTER_VERTICAL);

                TextView title = new TextView(getContext());
                title.setText(JsonUtil.getString(task, "title"));
                title.setTextSize(15);
                // Keeps a long title to one line so it cannot make the card taller.
                title.setSingleLine();
                card.addView(title);

                TextView end = new TextView(getContext());
                end.setText("截止 " + format.format(new Date(JsonUtil.getLong(task, "endTime"))));
                end.setTextSize(12);
                card.addView(end);

                // The id is read from the captured task at tap time, and a null listener makes the
                // tap do nothing.
                card.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTaskClickListener != null) {
                            onTaskClickListener.clickAuthorTask(JsonUtil.getInt(task, "id"));
                        }
                    }
                });
                pages.add(card);
            }
        }
        // Always a new adapter, even for an empty list, so this view no longer holds any of the
        // old cards.
        viewPager.setAdapter(new ViewPagerAdapterView(pages));
    }
}
