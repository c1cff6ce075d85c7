/*
 * Shows a single header row for a shelf. The row has the shelf's name as its title, a "more" view
 * that reports clicks with the shelf to the listener, and a divider that can be switched on. The
 * shelf is held in a field that is read at bind time, so setData swaps the field and asks for a
 * full refresh, and the next bind shows the new values.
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

public class ViewAdapter33 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * False unless the four-argument constructor sets it; onBindViewHolder uses it to decide
     * whether the header divider is shown.
     */
    private boolean showDivider;

    BaseShelf baseShelf;
    OnShelfViewClickListener mOnShelfViewClickListener;

    public ViewAdapter33(Context context, BaseShelf shelf, OnShelfViewClickListener mOnShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.mOnShelfViewClickListener = mOnShelfViewClickListener;
    }

    public ViewAdapter33(Context context, BaseShelf shelf, OnShelfViewClickListener mOnShelfViewClickListener, boolean showDivider) {
        this.context = context;
        this.baseShelf = shelf;
        this.mOnShelfViewClickListener = mOnShelfViewClickListener;
        this.showDivider = showDivider;
    }


    public void setData(BaseShelf shelf) {
        this.baseShelf = shelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Returns the header holder type directly; onBindViewHolder casts back to it, which holds
     * because this adapter creates no other holder.
     */
    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.layout_33, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHeader holders = (ViewHolderHeader) holder;
        holders.title.setText(baseShelf.shelfName);
        // A non-null recommendType hides the more view as GONE, so it takes no space; null shows
        // it.
        holders.moreView.setVisibility(baseShelf.recommendType != null ? View.GONE : View.VISIBLE);
        // A new listener is set on each bind so it reports whichever shelf the field holds at that
        // moment; the null check lets callers pass no listener.
        holders.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShelfViewClickListener != null) {
                    mOnShelfViewClickListener.onMoreViewClick(baseShelf);
                }
            }
        });
        holders.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // Exactly one row: the header.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder {
        TextView title;
        View moreView;
        View divider;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            this.title = (TextView) itemView.findViewById(R.id.title);
            this.moreView = itemView.findViewById(R.id.layout_more);
            this.divider = itemView.findViewById(R.id.layout_header_divider);
        }
    }
}
