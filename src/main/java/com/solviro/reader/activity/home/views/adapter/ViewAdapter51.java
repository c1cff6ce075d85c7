/*
 * Lays out a shelf's books as a grid of small cover cells, one per book. onCreateLayoutHelper sets
 * the grid's span count and margins. onCreateViewHolder inflates a cell whose click reports the
 * Book kept in its tag. onBindViewHolder fills the title, the free and discount tags and the cover
 * image, while setData refills the list in place and refreshes every cell.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 小封面布局
 */
public class ViewAdapter51 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Book> bookList;

    private BaseShelf baseShelf;

    OnShelfViewClickListener onShelfViewClickListener;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The grid is built with 100 as its span count, 18 dp side margins and a 5 dp bottom
        // margin.
        GridLayoutHelper layoutHelper = new GridLayoutHelper(100);
        layoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
        layoutHelper.setMarginRight(DensityUtil.dip2px(context, 18));
        return layoutHelper;
    }

    public ViewAdapter51(Context context, BaseShelf baseShelf,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        // Kept in step with the list, so the stored shelf matches the books shown.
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
        RecyclerView.ViewHolder vh = null;

            // Every view type gets the same book cell, so viewType does not change what is
            // inflated.
            View item = LayoutInflater.from(context).inflate(R.layout.home_list_book_item_h_s, parent, false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener!=null){
                        onShelfViewClickListener.onBookViewItemClick((Book) item.getTag());
                    }
                }
            });
            vh = new ViewHolder1(item);

        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // getItemCount never exceeds bookList.size(), so every shown position is below it and gets
        // type 1.
        if (position != bookList.size()) {
            return 1;
        }
        return 51;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ViewHolder1) {
            Book book = bookList.get(position);
            if (book == null) {
                return;
            }
            ViewHolder1 vh = (ViewHolder1) holder;
            // Stores the book on the cell so that the click handler from onCreateViewHolder
            // reports the book bound now, not the one the cell first showed.
            vh.itemView.setTag(book);
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            relLayoutParams.setMargins(DensityUtil.dip2px(context,18),0,0,DensityUtil.dip2px(context,6));

            vh.nameView.setText(book.bookName);
            // Tags are shown or hidden on every bind, so a recycled row never keeps a tag from an
            // earlier book.
            if(vh.freeTag != null){
                vh.freeTag.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
            }
            if(vh.discountTag != null){
                vh.discountTag.setVisibility(book.daZhe ? View.VISIBLE : View.GONE);
            }
            // The cover loads through the shared ImageLoader from the small icon URL, using the
            // book-cover display options.
            ImageLoader.getInstance().displayImage(book.iconUrlSmall, vh.coverView, ImageLoaderOptUtils.getBookCoverOpt());
        }

    }

    @Override
    public int getItemCount() {
        // A list left null by parsing shows no cells.
        if (bookList == null) {
            return 0;
        }
        return bookList.size();
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView coverView;
        TextView nameView;
        ImageView freeTag;
        ImageView discountTag;
        public ViewHolder1(View itemView) {
            super(itemView);
            // The two tag views are looked up like the others, but onBindViewHolder checks each
            // for null before using it.
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            freeTag = (ImageView) itemView.findViewById(R.id.limit_free);
            discountTag = (ImageView) itemView.findViewById(R.id.limit_discount);
        }
    }
}
