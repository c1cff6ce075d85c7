/*
 * Adds a fixed single-row header that inflates layout_adapter_8 and binds nothing. It has no data
 * and no setData, so the row changes only with the layout resource.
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

/**
 * 8 包月头部说明：固定的包月书库介绍，不带数据
 */
public class ViewAdapter8 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    public ViewAdapter8(Context context) {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps no view references, because nothing is updated after inflation.
        return new ViewHolder8(LayoutInflater.from(context).inflate(R.layout.layout_adapter_8, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The text is fixed in the layout, nothing to bind.
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, independent of any shelf data.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type, so this header's holder is never handed to a data-bound section
        // adapter.
        return 8;
    }

    class ViewHolder8 extends RecyclerView.ViewHolder {

        public ViewHolder8(View itemView) {
            super(itemView);
        }
    }
}
