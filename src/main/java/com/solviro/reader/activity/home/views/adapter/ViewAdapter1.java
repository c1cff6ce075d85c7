/*
 * A vlayout delegate adapter that lists a shelf's books one per row, showing cover, name, author,
 * intro, category and finish state. An optional trailing footer opens the shelf's "more" page.
 * Book rows use view type 1 and the footer type 40. The footer is counted only when the shelf's
 * recommendType is non-empty or the shelf is null. When the shelf is flagged rank, each row shows
 * its 1-based position, and the first three use a separate view. A row click passes the Book
 * stored in the row's tag; a footer click passes the shelf.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapter1 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private BaseShelf baseShelf;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter1(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // setData calls clear() on bookList, so it relies on the parser having returned a list
        // here.
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);

    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        // The list object is refilled in place, so bookList stays the same instance for the whole
        // adapter life.
        bookList.clear();
        List<Book> bookies = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (bookies != null)
            bookList.addAll(bookies);
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper layoutHelperHeader = new LinearLayoutHelper();
        // 18 dp is converted to pixels for the current screen density before it becomes the left
        // margin.
        layoutHelperHeader.setMarginLeft(DensityUtil.dip2px(context, 18));
        layoutHelperHeader.setDividerHeight(1);
        return layoutHelperHeader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("flag", "------------------viewType:" + viewType);
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);

            // Set once per created view. It reads the Book from the tag written on each bind, so a
            // recycled row reports its current book. A view whose tag is still unset is ignored.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Book book = (Book) view.getTag();
                    if (book == null) return;
                    onShelfViewClickListener.onBookViewItemClick(book);
                }
            });
            return new ViewHolder1(view);
        } else {
            // Any view type other than 1 gets the footer layout.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShelfViewClickListener.onMoreViewClick(baseShelf);
                }
            });
            return new FooterViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the slot just past the last book is the footer, and it exists only when
        // getItemCount adds it. Example: 5 books give positions 0–4 as type 1 and position 5 as
        // type 40.
        if (position != bookList.size()) {
            return 1;
        } else
            return 40;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows. A null or empty recommendType gives books only. Any other
        // case, including a null baseShelf, adds one footer.
        if (bookList == null)
            return 0;
        if (baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType))
            return bookList.size();
        return bookList.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Footer holders need no binding, because their click handler was attached when they were
        // created.
        if (holder instanceof ViewHolder1) {
            Book book = bookList.get(position);
            // A null entry returns before the tag is set, so the row keeps its earlier tag and
            // content.
            if (book == null) return;
            ViewHolder1 holder1 = (ViewHolder1) holder;
            holder1.itemView.setTag(book);
            holder1.bookNameView.setText(book.bookName);
            // The empty-string prefix turns a null author name into the text "null".
            holder1.authorView.setText("" + book.authorName);
            holder1.introView.setText(book.content);
            holder1.sortView.setText(book.sort);
            holder1.sortView.setVisibility(View.VISIBLE);
            holder1.finishView.setVisibility(View.VISIBLE);
            holder1.finishView.setText(book.finished ? "完结" : "连载中");

            if (baseShelf.rank) {
                // Example: position 0 shows "1" in the top-three view, and position 3 shows "4" in
                // the regular view. Each branch hides the other view, because holders are recycled
                // between ranked and unranked positions.
                String string = String.valueOf(position + 1);
                if (position < 3) {
                    holder1.rankTop3View.setVisibility(View.VISIBLE);
                    holder1.rankTop3View.setText(string);
                    holder1.rankView.setVisibility(View.GONE);
                } else {
                    holder1.rankView.setText(string);
                    holder1.rankView.setVisibility(View.VISIBLE);
                    holder1.rankTop3View.setVisibility(View.GONE);
                }

            } else {
                // Unranked shelves hide both rank views, so a holder reused from a ranked shelf
                // shows no stale number.
                holder1.rankView.setVisibility(View.GONE);
                holder1.rankTop3View.setVisibility(View.GONE);
            }

            ImageLoader.getInstance().displayImage(book.iconUrlSmall, holder1.bookImage, ImageLoaderOptUtils.getBookCoverOpt());

        }

    }


    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookNameView, serialView, authorView, introView, sortView, finishView;
        View dividerView;
        TextView rankTop3View,rankView;

        public ViewHolder1(View itemView) {
            super(itemView);
            bookImage = (ImageView) itemView.findViewById(R.id.book_img);
            bookNameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introView = (TextView) itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.tv_sort);
            dividerView = itemView.findViewById(R.id.layout_divider);
            finishView = (TextView) itemView.findViewById(R.id.tv_finish);
            rankTop3View = (TextView) itemView.findViewById(R.id.tv_rank_top3);
            rankView = (TextView) itemView.findViewById(R.id.tv_rank);

            // Looked up only on RUO_CHU builds; otherwise serialView stays null.
            if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU)
                serialView = (TextView) itemView.findViewById(R.id.tv_serial);
        }

    }

    /**
     * Holds no view references, because the footer layout has nothing bound per position.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
