/*
 * Lists a shelf's books as single-column rows, one per book, with an optional footer row at the
 * end that asks for more recommendations. getItemCount decides from the shelf's recommendType
 * whether the footer exists. getItemViewType marks the position just past the last book as the
 * footer, and onCreateViewHolder inflates and wires a row or a footer by that type.
 * onBindViewHolder stores each Book in its row's tag, which the row's click handler reads back.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;

import java.util.List;

/**
 * 单列大小封面布局
 */
public class ViewAdapter50 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Book> bookList;

    private BaseShelf baseShelf;

    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        // Rows are indented 18 dp on the left, with a divider height of 1 between them.
        linearLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    public ViewAdapter50(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        // The shelf is replaced as well, because getItemCount reads recommendType from it to
        // decide on the footer.
        this.baseShelf = baseShelf;
        bookList.clear();
        List<Book> tempList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (tempList != null) {
            bookList.addAll(tempList);
        }
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("flag", "------------------viewType:" + viewType);
        RecyclerView.ViewHolder vh;
        // Type 1 is a book row. Any other type, which is 40 from getItemViewType, becomes the
        // footer.
        if (viewType == 1) {
            View item = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item_small, parent, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener!=null){
                        // The book comes from the view's tag at click time, as set in
                        // onBindViewHolder, so a recycled row reports the book it currently shows.
                        onShelfViewClickListener.onBookViewItemClick((Book) item.getTag());
                    }
                }
            });
            vh = new ViewHolder1(item);
        } else {
            View item = LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener!=null){
                        onShelfViewClickListener.onRecommendMoreClick(1);
                    }
                }
            });
            vh = new FooterViewHolder(item);
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the book count can be the footer. For example, with 5 books,
        // positions 0 to 4 are rows and position 5 is type 40.
        if (position != bookList.size()) {
            return 1;
        }
        return 40;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder1) {
            Book book = bookList.get(position);
            // A null entry returns early and leaves the row's views as they were.
            if (book == null) {
                return;
            }
            ViewHolder1 vh = (ViewHolder1) holder;
            vh.itemView.setTag(book);
            vh.nameView.setText(book.bookName);
            vh.introView.setText(book.content);
            vh.sortView.setText(book.sort);
            vh.sortView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        if (bookList == null) {
            return 0;
        }else if (baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType)){
            return bookList.size();
        }
        return bookList.size() + 1;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView introView;
        TextView sortView;
        public ViewHolder1(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            introView = (TextView)itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.tv_sort);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View rootView) {
            super(rootView);
        }
    }
}
