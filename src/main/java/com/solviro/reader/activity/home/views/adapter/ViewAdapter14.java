/*
 * Shows a shelf's books as a two-column grid of cover images, one cell per parsed book. The
 * constructor and setData parse the shelf into bookList, and getItemCount sizes the grid from it.
 * Each bound holder stores its Book as the view tag, and a click on a cell reads that tag and
 * hands the Book to the shelf click listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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

public class ViewAdapter14 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private List<Book> bookList;

    private BaseShelf baseShelf;

    /**
     * 版块点击接口
     */
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter14(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two columns with a margin of 10 on each side, converted by DensityUtil.dip2px. For
        // example, five books lay out as three rows with a single cell in the last.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 10));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 10));
        return gridLayoutHelper;
    }


    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        // The list is refilled in place rather than replaced, then every cell is rebound through
        // notifyDataSetChanged.
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(context).inflate(R.layout.layout_subject_item, parent, false);
        // Each created view gets one listener, which reads the tag at click time. After recycling,
        // it reports the book bound last rather than the one present when the view was made.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    Book book = (Book) view.getTag();
                    onShelfViewClickListener.onBookViewItemClick(book);
                }
            }
        });
        return new ViewHolder1(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder1) {
            Book book = bookList.get(position);
            // A null entry leaves the holder as it was, keeping the tag and image from any earlier
            // bind.
            if (book == null) {
                return;
            }

            ((ViewHolder1) holder).bindData(book);
        }
    }

    @Override
    public int getItemCount() {
        if (bookList == null) {
            return 0;
        }
        return bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 14;
    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder1(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_image);
        }

        public void bindData(Book book) {
            // The click listener set in onCreateViewHolder reads this tag, so it must be set on
            // every bind for clicks to report the shown book.
            itemView.setTag(book);
            ImageLoader.getInstance().displayImage(book.imageUrl, image, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }
}
