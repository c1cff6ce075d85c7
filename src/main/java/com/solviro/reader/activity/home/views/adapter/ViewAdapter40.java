/*
 * Adds a one-row "more" footer below a section. It inflates adapter40_layout and, on click, passes
 * its stored recommend type to onRecommendMoreClick. setData swaps that type and asks for a
 * rebind, and the shown row carries no other data.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;

/**
 * 40 查看更多 footer below a section; a click reports the recommend type it was built with.
 */
public class ViewAdapter40 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * An opaque value passed through unchanged to the listener; this class never interprets it.
     */
    private int type;
    private Context context;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter40(int type, Context context, OnShelfViewClickListener onShelfViewClickListener) {
        this.type = type;
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    public void setData(int type) {
        this.type = type;
        // The rebind re-registers the click listener. The visible row itself does not change,
        // because nothing type-dependent is drawn.
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bind sets a fresh listener, replacing the one left on a reused item view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // type is read at click time, so a later setData changes the target.
                onShelfViewClickListener.onRecommendMoreClick(type);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Exactly one footer row per section.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A view type distinct from the other section adapters, so footer holders are never handed
        // to them.
        return 40;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
