/*
 * Gives one row on the home list with the last-read title, taken from the shelf's shelfName. The
 * row always counts as one item. Binding shows it or collapses it to zero height, depending on
 * whether a name is present. A tap on the row sends the host a marker Book rather than the shown
 * book.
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
import com.solviro.reader.util.Book;

/**
 * 11 精选—阅读历史：一行“上次阅读”，点击继续阅读。setData(null) 隐藏这一行。
 */
public class ViewAdapter11 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Only shelfName is read; setData replaces it and redraws the row.
     */
    private BaseShelf baseShelf;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter11(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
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
        // One plain vertical row, with no margins of its own.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_adapter_11, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host recognises the history row by this book name and opens the reader.
                Book book = new Book();
                // Only bookName is filled in; the rest of the Book stays at its defaults.
                book.bookName = "ViewAdapter11";
                onShelfViewClickListener.onBookViewItemClick(book);
            }
        });
        return new ViewHolder11(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder11 holder11 = (ViewHolder11) holder;
        // Without history (null shelf or empty name) the row collapses.
        if (baseShelf == null || baseShelf.shelfName == null || baseShelf.shelfName.length() == 0) {
            holder11.itemView.setVisibility(View.GONE);
            // GONE plus a zero-height layout gives the collapsed row no height, though the item
            // still counts as one.
            holder11.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0));
            return;
        }
        holder11.itemView.setVisibility(View.VISIBLE);
        // Restores wrap-content height, which is needed because the same holder may have been
        // collapsed by an earlier bind.
        holder11.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        holder11.historyView.setText(baseShelf.shelfName);
    }

    @Override
    public int getItemCount() {
        // Always one item, even without history; hiding is done in the bind instead.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // A type of its own, so the shared view pool never hands this holder to another section's
        // adapter.
        return 11;
    }

    class ViewHolder11 extends RecyclerView.ViewHolder {
        TextView historyView;

        public ViewHolder11(View itemView) {
            super(itemView);
            historyView = (TextView) itemView.findViewById(R.id.tv_read_history);
        }
    }
}
