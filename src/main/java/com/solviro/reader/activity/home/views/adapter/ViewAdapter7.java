/*
 * Adds one header row for a timed shelf: the shelf name, a countdown text, and a "more" link shown
 * only when the shelf's isMore is set. The BaseShelf is held by reference; setData swaps it and
 * rebinds. The countdown is computed only when the row is bound, so it does not tick on screen by
 * itself and is refreshed only by a rebind.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;

/**
 * 7 限免打折专用头部：书架名和活动剩余时间
 */
public class ViewAdapter7 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Must be non-null before the first bind; onBindViewHolder and getLeftTime dereference it
     * without checking.
     */
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter7(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder7(LayoutInflater.from(context).inflate(R.layout.layout_adapter_7, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder7 holder7 = (ViewHolder7) holder;
        holder7.titleView.setText(baseShelf.shelfName);
        holder7.timeView.setText(getLeftTime());
        // GONE takes the link out of the layout entirely when isMore is false.
        holder7.moreView.setVisibility(baseShelf.isMore ? View.VISIBLE : View.GONE);
        holder7.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the field at click time, so after setData the click reports the new shelf.
                onShelfViewClickListener.onMoreViewClick(baseShelf);
            }
        });
    }

    /**
     * Time left until the shelf's endTime, e.g. "距结束 2天5小时30分"; empty when there is no end time,
     * "已结束" once it has passed.
     */
    private String getLeftTime() {
        if (baseShelf.endTime == null) {
            return "";
        }
        // Milliseconds remaining, from endTime against the device clock; a wrong device clock
        // shifts the result.
        long left = baseShelf.endTime.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "已结束";
        }
        // Whole minutes, rounded down. For example, 192,630,000 ms gives 3210 minutes: 3210 / 1440
        // = 2 days, 3210 / 60 % 24 = 5 hours, 3210 % 60 = 30 minutes. Under one minute left shows
        // 0天0小时0分.
        long minutes = left / 60000;
        return "距结束 " + (minutes / (24 * 60)) + "天" + (minutes / 60 % 24) + "小时" + (minutes % 60) + "分";
    }

    @Override
    public int getItemCount() {
        // A single header row per shelf.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type, so this header's holder is not shared with other sections.
        return 7;
    }

    class ViewHolder7 extends RecyclerView.ViewHolder {
        TextView titleView, timeView;
        View moreView;

        public ViewHolder7(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_discount_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_discount_time);
            moreView = itemView.findViewById(R.id.layout_discount_more);
        }
    }
}
