/*
 * A vlayout delegate adapter for a shelf's header row: one item of view type 0 in a plain linear
 * layout. It shows the shelf name, a "more" control and a divider, each optional. setData swaps
 * the shelf and rebinds. The "more" click reads the baseShelf field at click time, so it reports
 * whichever shelf is current then.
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
 * 0 书架title
 */
public class ViewAdapter0 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    BaseShelf baseShelf;
    /**
     * Set only by the four-argument constructor. The three-argument form leaves it false, which
     * hides the divider.
     */
    private boolean showDivider;

    private Context context;

    OnShelfViewClickListener mOnShelfViewClickListener;

    public ViewAdapter0(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        baseShelf = shelf;
        this.mOnShelfViewClickListener = onShelfViewClickListener;
    }

    public ViewAdapter0(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener, boolean showDivider) {
        this.context = context;
        baseShelf = shelf;
        this.mOnShelfViewClickListener = onShelfViewClickListener;
        this.showDivider = showDivider;
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelperHeader = new LinearLayoutHelper();
        return layoutHelperHeader;
    }

    @Override
    public ViewHolderHeader onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHeader(LayoutInflater.from(context).inflate(R.layout.list_item_shelf_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
        // baseShelf must be non-null by the time the row is bound.
        viewHolderHeader.titleView.setText(baseShelf.shelfName);
        System.out.println("接口放回数据>>>>"+baseShelf.shelfName);
        // GONE rather than INVISIBLE, so a shelf without more items leaves no gap for the control.
        viewHolderHeader.moreView.setVisibility(baseShelf.isMore ? View.VISIBLE : View.GONE);
        // The listener is reattached on every bind, and mOnShelfViewClickListener must be non-null
        // when the control is tapped.
        viewHolderHeader.moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnShelfViewClickListener.onMoreViewClick(baseShelf);
            }
        });
        viewHolderHeader.dividerView.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // One header per shelf, regardless of the shelf's content.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    class ViewHolderHeader extends RecyclerView.ViewHolder  {
        TextView titleView;
        View moreView, dividerView;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            moreView = itemView.findViewById(R.id.layout_more);
            dividerView = itemView.findViewById(R.id.layout_header_divider);
        }

    }
}
