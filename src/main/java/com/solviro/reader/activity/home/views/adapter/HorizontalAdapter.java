/*
 * A vlayout delegate adapter that places one shelf's books in a single cell holding a horizontally
 * scrolling RecyclerView. The outer adapter always reports one item of view type 51. Binding that
 * cell installs the shared view pool, a new horizontal LinearLayoutManager and a new
 * ViewAdapterList51 over bookList. The inner list's first visible position and pixel offset are
 * saved into position and xOffset when the cell leaves the window and restored when it returns, so
 * the row reopens where it was scrolled.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

import java.util.List;

public class HorizontalAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutHelper mLayoutHelper;
    /**
     * Supplied by the caller and set on the inner list, so inner item views can be reused across
     * rows that share this pool.
     */
    private RecyclerView.RecycledViewPool viewPool;
    private BaseShelf baseShelf;
    private List<Book> bookList;
    private OnShelfViewClickListener onShelfViewClickListener;
    private ViewAdapterList51 viewAdapterList51;

    private int position;
    /**
     * Both fields start at 0, so the first attach scrolls the inner list to its start.
     */
    private int xOffset;

    public HorizontalAdapter(Context context, RecyclerView.RecycledViewPool viewPool, LayoutHelper layoutHelper,
            BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        mContext = context;
        this.viewPool = viewPool;
        mLayoutHelper = layoutHelper;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // setData calls clear() on this list, so it relies on the parser having returned a list
        // here.
        this.bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);

    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        // The same list object is refilled rather than replaced. notifyDataSetChanged then rebinds
        // the cell, which builds a new inner adapter over it.
        bookList.clear();
        List<Book> bookies = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (bookies != null)
            bookList.addAll(bookies);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType always returns 51, so the null branch is not reached.
        if (viewType == 51) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.rc_view_layout, parent, false);
            return new ViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return 51;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The inflated root of rc_view_layout must itself be a RecyclerView; otherwise binding and
        // the scroll save and restore do nothing.
        if (holder.itemView instanceof RecyclerView) {
            RecyclerView listView = (RecyclerView) holder.itemView;
            listView.setRecycledViewPool(viewPool);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listView.setLayoutManager(layoutManager);
            viewAdapterList51 = new ViewAdapterList51(mContext, bookList, onShelfViewClickListener);
            listView.setAdapter(viewAdapterList51);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder.itemView instanceof RecyclerView) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager();
            // On an empty inner list this returns -1, findViewByPosition gives null, and xOffset
            // keeps its previous value while position becomes -1.
            position = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleInnerItemView = layoutManager.findViewByPosition(position);
            if (firstVisibleInnerItemView != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) firstVisibleInnerItemView.getLayoutParams();
                // The offset excludes the left margin because scrollToPositionWithOffset measures
                // from the item's margin edge. Example: left = -120 px with a 10 px margin saves
                // -130.
                xOffset = (firstVisibleInnerItemView.getLeft() - params.leftMargin);
            }
        }
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Restoring runs after super. It reuses the single saved pair, which fits because this
        // adapter has only one cell.
        super.onViewAttachedToWindow(holder);
        if (holder.itemView instanceof RecyclerView) {
            ((LinearLayoutManager) ((RecyclerView) holder.itemView).getLayoutManager()).scrollToPositionWithOffset(position, xOffset);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        RecyclerView listView;

        public ViewHolder(View itemView) {
            super(itemView);
            listView = (RecyclerView) itemView.findViewById(R.id.rc_list);
        }
    }
}
