/*
 * Wraps the caller's adapter in an inner adapter that reports the same items plus one extra
 * progress row while a page loads. An observer on the caller's adapter passes each change on to
 * the wrapper and rechecks emptiness. onScrolled turns loading on and calls the listeners when a
 * downward scroll can go no further. The loading flag is the state everything shares: the
 * wrapper's count, view types and span sizes all read it, so it changes only through
 * setLoadingMore, which notifies the row's insertion or removal.
 */
package com.solviro.reader.widget.srecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import java.util.List;

/**
 * RecyclerView that asks its listener for the next page when it is scrolled to the end, showing a
 * progress row after the items until loadMoreComplete() or setNoMore(true). With an empty view set,
 * the empty view replaces the list while the adapter has no items.
 */
public class SRecyclerView extends RecyclerView {

    /**
     * View type of the progress row; it must differ from every type the caller's adapter returns,
     * or those rows would be created as the progress view.
     */
    private static final int TYPE_LOADING_MORE = -404;

    private Adapter mAdapter;
    /**
     * The adapter actually installed in the RecyclerView; each non-null setAdapter makes a fresh
     * one, and it is null while no adapter is set.
     */
    private WrapAdapter mWrapAdapter;
    /**
     * One view serves every progress row, which works because at most one such row exists at a
     * time.
     */
    private View mLoadingMoreView;
    private View mEmptyView;
    private LoadingListener mLoadingListener;
    private OnLoadingMoreListener mOnLoadingMoreListener;
    /**
     * True while the progress row sits after the items; the wrapper counts one extra row exactly
     * when this is set.
     */
    private boolean mIsLoadingMore;
    private boolean mIsNoMore;

    /**
     * The wrapper keeps the caller's positions unchanged, so each notification is passed on with
     * the same numbers; emptiness is rechecked only where the item count can change.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            checkEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
            checkEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public SRecyclerView(Context context) {
        this(context, null);
    }

    public SRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The progress row is a plain ProgressBar until setLoadingMoreProgressView replaces it.
        mLoadingMoreView = new ProgressBar(context);
    }

    /**
     * The layout shown in the row after the items while the next page loads.
     */
    public void setLoadingMoreProgressView(int layoutResId) {
        // Inflating against this view without attaching gives the root layout params from this
        // RecyclerView, which onCreateViewHolder then keeps; rows created before this call keep
        // the old view.
        mLoadingMoreView = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Both listener kinds may be set at once and both are called, the LoadingListener first.
     */
    public void setLoadingListener(OnLoadingMoreListener listener) {
        mOnLoadingMoreListener = listener;
    }

    /**
     * The page asked for has arrived; scrolling to the end asks for the next one.
     */
    public void loadMoreComplete() {
        setLoadingMore(false);
    }

    /**
     * With true, scrolling to the end asks for nothing more until setNoMore(false).
     */
    public void setNoMore(boolean noMore) {
        // Also drops the progress row; setting false again asks for nothing by itself, only the
        // next downward scroll at the end does.
        mIsNoMore = noMore;
        setLoadingMore(false);
    }

    /**
     * Shown instead of the list while the adapter has no items.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkEmpty();
    }

    /**
     * Hides or shows this view itself, so the empty view must live elsewhere in the layout; with 0
     * items the empty view becomes VISIBLE and the list GONE. The progress row is not counted.
     */
    private void checkEmpty() {
        if (mEmptyView == null || mAdapter == null) {
            return;
        }
        boolean empty = mAdapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void setLoadingMore(boolean loadingMore) {
        // Repeating the current state returns early, so a second loadMoreComplete cannot notify a
        // removal that never happened.
        if (mIsLoadingMore == loadingMore) {
            return;
        }
        mIsLoadingMore = loadingMore;
        // The flag changes before notifying so the wrapper's count already matches: with 20 items,
        // turning loading on reports 21 rows and an insert at position 20, turning it off reports
        // 20 rows and a removal at 20.
        if (mWrapAdapter != null) {
            if (loadingMore) {
                mWrapAdapter.notifyItemInserted(mAdapter.getItemCount());
            } else {
                mWrapAdapter.notifyItemRemoved(mAdapter.getItemCount());
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter stops forwarding first, so its later changes cannot reach the new
        // wrapper.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            super.setAdapter(null);
            mAdapter = null;
            mWrapAdapter = null;
            return;
        }
        mAdapter = adapter;
        mWrapAdapter = new WrapAdapter();
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
        checkEmpty();
        // The span lookup is installed only when a GridLayoutManager is set before the adapter;
        // each call wraps whatever lookup is current, including one installed by an earlier call.
        final LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // The progress row takes the whole width; the item rows keep their own spans.
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup itemLookup = gridManager.getSpanSizeLookup();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With a span count of 3 the progress row gets all 3 spans; every other
                    // position asks the lookup that was there before.
                    return mWrapAdapter.isLoadingMoreRow(position) ? gridManager.getSpanCount() : itemLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Only downward scrolls count, so a layout pass reporting dy 0 never asks for a page and a
        // list too short to scroll never loads more.
        if (dy <= 0 || mIsLoadingMore || mIsNoMore || mAdapter == null || mAdapter.getItemCount() == 0) {
            return;
        }
        if (mLoadingListener == null && mOnLoadingMoreListener == null) {
            return;
        }
        // Reached the end of the list: ask for the next page.
        if (!canScrollVertically(1)) {
            // The flag is set before the listeners run, so further scroll events are ignored and a
            // listener may call loadMoreComplete at once.
            setLoadingMore(true);
            if (mLoadingListener != null) {
                mLoadingListener.onLoadMore();
            }
            if (mOnLoadingMoreListener != null) {
                mOnLoadingMoreListener.onLoadingMoreListener();
            }
        }
    }

    /**
     * The user's adapter with the progress row after its items while a page loads.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        /**
         * Matches only the position just after the caller's last item, and only while loading.
         */
        boolean isLoadingMoreRow(int position) {
            return mIsLoadingMore && position == mAdapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return mAdapter.getItemCount() + (mIsLoadingMore ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isLoadingMoreRow(position)) {
                return TYPE_LOADING_MORE;
            }
            return mAdapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            if (isLoadingMoreRow(position)) {
                return NO_ID;
            }
            return mAdapter.getItemId(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_LOADING_MORE) {
                // A view can have only one parent, so the shared progress view is taken out of its
                // previous row before it is wrapped again.
                ViewParent oldParent = mLoadingMoreView.getParent();
                if (oldParent instanceof ViewGroup) {
                    ((ViewGroup) oldParent).removeView(mLoadingMoreView);
                }
                // RecyclerView needs its own LayoutParams on item views; anything else is replaced
                // by full width and wrapped height.
                if (!(mLoadingMoreView.getLayoutParams() instanceof LayoutParams)) {
                    mLoadingMoreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(mLoadingMoreView) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The progress row needs no binding, and the caller's adapter never sees its position.
            if (!isLoadingMoreRow(position)) {
                mAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isLoadingMoreRow(position)) {
                mAdapter.onBindViewHolder(holder, position, payloads);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(ViewHolder holder) {
            // Layout params are in place by attach time, so this is where the row is made to span
            // every column of a StaggeredGridLayoutManager.
            if (holder.getItemViewType() == TYPE_LOADING_MORE) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            mAdapter.onViewAttachedToWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_LOADING_MORE) {
                mAdapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_LOADING_MORE) {
                mAdapter.onViewRecycled(holder);
            }
        }

        /**
         * Attach and detach are always forwarded, since the caller's adapter reaches the
         * RecyclerView only through the wrapper.
         */
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            mAdapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
            mAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }

    /**
     * Told when the list reaches its end. Older users name the call loadMore(); onRefresh() is
     * never called by this view (refreshing belongs to the surrounding refresh layout).
     */
    public interface LoadingListener {

        /**
         * The defaults let an implementer override either onLoadMore or loadMore; overriding
         * onLoadMore bypasses loadMore.
         */
        default void onRefresh() {
        }

        default void onLoadMore() {
            loadMore();
        }

        default void loadMore() {
        }
    }

    /**
     * Told when the list reaches its end.
     */
    public interface OnLoadingMoreListener {

        void onLoadingMoreListener();
    }
}
