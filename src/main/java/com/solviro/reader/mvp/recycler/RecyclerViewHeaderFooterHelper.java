/*
 * Sits between the RecyclerView and a caller's adapter. Positions below the inner item count pass
 * straight through, and the position equal to that count is the footer row whenever a footer view
 * is set. An observer on the inner adapter repeats its change notices on the wrapper, so only
 * getWrapperAdapter's result should be given to the RecyclerView. Binding the inner adapter's last
 * item posts a loadMore call to the listener, and that call is what triggers paging.
 */
package com.solviro.reader.mvp.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

/**
 * Wraps a list adapter so that a footer view can follow its items. When the last item is shown
 * the listener is asked for more.
 */
public class RecyclerViewHeaderFooterHelper {

    /**
     * An extreme negative type, far from what adapters normally return; if the inner adapter ever
     * returned it, onCreateViewHolder would give that item the footer view.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter adapter;
    private final OnGetMoreListener onGetMoreListener;
    private final WrapperAdapter wrapperAdapter;
    /**
     * Null means there is no footer row. Item counts and the footer position depend on it, so
     * change it only through setFooter, which sends the matching notice.
     */
    private View footer;

    public RecyclerViewHeaderFooterHelper(RecyclerView.Adapter adapter, OnGetMoreListener onGetMoreListener) {
        this.adapter = adapter;
        this.onGetMoreListener = onGetMoreListener;
        this.wrapperAdapter = new WrapperAdapter();
        // Inner positions equal wrapper positions because the footer comes last, so ranges are
        // forwarded unchanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                wrapperAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
            }
        });
    }

    /**
     * The adapter to give the RecyclerView.
     */
    public RecyclerView.Adapter getWrapperAdapter() {
        return wrapperAdapter;
    }

    /**
     * Shows this view after the items, in place of the previous footer.
     */
    public void setFooter(View footer) {
        if (this.footer == footer) {
            wrapperAdapter.notifyItemChanged(adapter.getItemCount());
            return;
        }
        // had is read before footer is replaced, and footer is replaced before notifying, so
        // getItemCount already reflects the new state. E.g. with 10 items, a first footer inserts
        // position 10 and the count goes from 10 to 11; clearing it removes position 10.
        boolean had = this.footer != null;
        this.footer = footer;
        if (had && footer == null) {
            wrapperAdapter.notifyItemRemoved(adapter.getItemCount());
        } else if (had) {
            wrapperAdapter.notifyItemChanged(adapter.getItemCount());
        } else {
            wrapperAdapter.notifyItemInserted(adapter.getItemCount());
        }
    }

    /**
     * loadMore runs on the main thread after a layout pass, once for every bind of the last item,
     * so repeated calls can arrive while a load is already running.
     */
    public interface OnGetMoreListener {
        void loadMore();
    }

    private class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return adapter.getItemCount() + (footer != null ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                // One view object serves as every footer holder, and a view can have only one
                // parent, so it is detached from its old parent first.
                ViewParent oldParent = footer.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(footer);
                }
                return new RecyclerView.ViewHolder(footer) {
                };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // The footer row is never bound; its content is changed on the view itself.
            if (position == adapter.getItemCount()) {
                return;
            }
            adapter.onBindViewHolder(holder, position);
            // E.g. with 10 items, binding position 9 posts loadMore; an empty inner adapter binds
            // nothing and never asks for more.
            if (position == adapter.getItemCount() - 1 && onGetMoreListener != null) {
                // Asked after this layout pass, so the listener may change the list.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        onGetMoreListener.loadMore();
                    }
                });
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            // Payloads go to the inner adapter's partial bind; an empty payload list or the footer
            // position falls back to the full bind, which also runs the load-more check.
            if (payloads.isEmpty() || position == adapter.getItemCount()) {
                onBindViewHolder(holder, position);
            } else {
                adapter.onBindViewHolder(holder, position, payloads);
            }
        }
    }
}
