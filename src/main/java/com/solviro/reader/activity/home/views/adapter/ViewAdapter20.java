/*
 * Shows each parsed shelf book as a subject card. The title is the shelf's name, the description
 * is the book's content and the cover is the book's imageUrl. Tapping the card reports the bound
 * book, and the inner subject button reports onRecommendMoreClick(7). setData refills the same
 * book list and notifies. Cards read baseShelf when they are bound, so a new shelf's name appears
 * after the refresh.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter20 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }
    private Context context;
    private BaseShelf baseShelf;

    OnShelfViewClickListener onShelfViewClickListener;
    /**
     * May be null if the constructor's parse returned null; getItemCount then reports no rows, so
     * onBindViewHolder never runs on it.
     */
    private List<Book> bookList;

    public ViewAdapter20(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    /**
     * Clears and refills the existing list rather than replacing it; a null parse result leaves it
     * empty.
     */
    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        if (bookList == null){
            bookList = new ArrayList<>();
        }else {
            bookList.clear();
        }
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null){
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_view_adapter20, parent, false);

        // This button has its own click handler, so its taps go to it and do not also trigger the
        // card-wide handler set below.
        view.findViewById(R.id.tv_subject_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null){
                    onShelfViewClickListener.onRecommendMoreClick(7);
                }
            }
        });

        // Reads the book that bindData stored as the tag; before the first bind the tag is null.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null){
                    onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
                }
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1){
            // Positions index bookList directly because this adapter has no header or footer rows.
            Book book = bookList.get(position);
            if (book == null){
                return;
            }

            ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            viewHolder1.bindData(book);
        }
    }

    @Override
    public int getItemCount() {
        if (bookList == null){
            return 0;
        }else {
            return bookList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every card uses the same layout, so one constant type covers every row.
        return 20;
    }

    /**
     * Caches the card's views, including the subject button whose click handler is attached in
     * onCreateViewHolder.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameView;
        TextView descriptionView;
        TextView subjectButton;

        public ViewHolder1(View itemView) {
            super(itemView);

            coverImage = (ImageView) itemView.findViewById(R.id.iv_subject_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_subject_name);
            descriptionView = (TextView) itemView.findViewById(R.id.tv_subject_des);
            subjectButton = (TextView) itemView.findViewById(R.id.tv_subject_button);
        }

        /**
         * The title comes from the outer adapter's current shelf, not the book, so every card
         * shows the same shelf name.
         */
        public void bindData(Book book){
            itemView.setTag(book);

            nameView.setText(baseShelf.shelfName);
            descriptionView.setText(book.content);

            // Uses imageUrl as it is, with no fallback to another cover field.
            ImageLoader.getInstance().displayImage(book.imageUrl,
                    coverImage,
                    ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

}
