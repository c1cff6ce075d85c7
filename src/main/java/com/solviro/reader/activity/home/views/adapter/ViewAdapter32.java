/*
 * Shows a single home-list row with a search entry and a classify entry. Taps report 0 for search
 * and 1 for classify through onFinishedTopClick. A divider is shown or hidden by the flag passed
 * to the constructor. Nothing in the row depends on the shelf data.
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
import com.solviro.reader.util.BaseShelf;

/**
 * 32 本地添加 搜索-分类布局：左边搜索，右边分类（0 搜索，1 分类）
 */
public class ViewAdapter32 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf baseShelf;
    /**
     * Fixed at construction; no method changes it later.
     */
    private boolean showDivider;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter32(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, boolean showDivider) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    public void setData(BaseShelf baseShelf) {
        // Stored and followed by a redraw, but the bind reads no shelf fields.
        this.baseShelf = baseShelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder32(LayoutInflater.from(context).inflate(R.layout.layout_adapter_32, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder32 holder32 = (ViewHolder32) holder;
        // Listeners are set on every bind, so a reused holder always reports to this adapter's
        // listener.
        holder32.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 0 means the search entry was tapped.
                onShelfViewClickListener.onFinishedTopClick(0);
            }
        });
        holder32.classifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 means the classify entry was tapped.
                onShelfViewClickListener.onFinishedTopClick(1);
            }
        });
        // GONE also removes the divider's space, not just its drawing.
        holder32.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A unique type, so the shared pool never gives this holder to another section.
        return 32;
    }

    class ViewHolder32 extends RecyclerView.ViewHolder {
        View searchView, classifyView, dividerView;

        public ViewHolder32(View itemView) {
            super(itemView);
            searchView = itemView.findViewById(R.id.layout_top_search);
            classifyView = itemView.findViewById(R.id.layout_top_classify);
            dividerView = itemView.findViewById(R.id.layout_top_divider);
        }
    }
}
