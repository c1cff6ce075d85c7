package com.solviro.reader.activity.home.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnBookClickListener;

/**
 * Grid adapter for the horizontal shelf. Items are appended through addAllBook, and clicks go to a
 * single OnBookClickListener.
 */
public class FreeShelfAdapter$BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements View.OnClickListener {
    final FreeShelfAdapter shelfAdapter;
    private final Object lock = new Object();
    private OnBookClickListener bookClickListener = null;
    List<FreeShelfAdapter$Book> books = new ArrayList<FreeShelfAdapter$Book>();
    private Context context;
    private int itemLayoutId;

    public FreeShelfAdapter$BookRecyclerAdapter(FreeShelfAdapter freeShelfAdapter, Context context, int id) {
        shelfAdapter = freeShelfAdapter;
        this.context = context;
        itemLayoutId = id;
    }

    /**
     * Every item has the same type, so all holders share one recycle pool.
     */
    @Override
    public int getItemViewType(int position) {
        return FreeShelfAdapter.SHELF_VERTICAL_RANK;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LogUtil.logd("ShelfBookAdapter", "position=1, viewType=" + viewType);
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(itemLayoutId, viewGroup,
                false);
        // One listener per created view. The book comes from the tag set in onBindViewHolder, so
        // onClick always sees the book last bound to that view.
        view.setOnClickListener(this);
        return new FreeShelfAdapter$BookRecyclerAdapter$BookViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder=" + position);

        if (holder instanceof FreeShelfAdapter$BookRecyclerAdapter$BookViewHolder) {
            FreeShelfAdapter$Book book = getItem(position);
            setView((FreeShelfAdapter$BookRecyclerAdapter$BookViewHolder) holder, book);
            holder.itemView.setTag(book);
        }

    }

    public FreeShelfAdapter$Book getItem(int position) {
        LogUtil.logd("BookRecyclerAdapter", "getItem=" + position);
        return books.get(position);
    }

    public void clearBooks() {
        books.clear();
        notifyDataSetChanged();
    }

    /**
     * The start position is read before addAll, so the notice covers only the new items: 8
     * existing plus 4 added notifies range (8, 4). books.size() below is the parameter's count. An
     * empty list changes nothing and returns false without notifying.
     */
    public boolean addAllBook(List<FreeShelfAdapter$Book> books) {
        synchronized (lock) {
            int startPosition = this.books.size();
            if (this.books.addAll(books)) {
                notifyItemRangeInserted(startPosition, books.size());
                return true;
            }
            return false;
        }
    }

    protected void setView(final FreeShelfAdapter$BookRecyclerAdapter$BookViewHolder holder, final FreeShelfAdapter$Book bookData) {
        LogUtil.logd("ShelfBookAdapter", "setView..............");
        // Name and free badge are set only when images are enabled; otherwise only the placeholder
        // cover is set.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(bookData.iconUrlSmall, holder.imageView,
                    shelfAdapter.getDisplayImageOptions());
            holder.bookName.setText(bookData.bookName);
            holder.limitFree.setVisibility(bookData.xianMian ? View.VISIBLE : View.GONE);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_launcher_write);
        }

    }

    @Override
    public int getItemCount() {
        LogUtil.logd("BookRecyclerAdapter", "getItemCount=" + books.size());
        return books == null ? 0 : books.size();
    }

    /**
     * Does nothing until setOnBookClickListener has been called.
     */
    @Override
    public void onClick(View v) {
        if (bookClickListener != null) {
            bookClickListener.onBookClick(v, (FreeShelfAdapter$Book) v.getTag());
        }
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.bookClickListener = onBookClickListener;
    }

}
