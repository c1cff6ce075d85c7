/*
 * Lays out up to five books from a shelf in three fixed rows: a full-width book card on top, then
 * two rows that each show two books side by side. Books are parsed into bookList at construction,
 * and setData replaces them in place before refreshing every row. getItemViewType decides which of
 * the two holders a row gets, and onBindViewHolder maps each row to list indexes. Taps on the top
 * card, or on either half of a paired row, pass the tapped view, tagged with its Book, to the
 * listener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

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

import java.util.List;

/**
 * Description：横向两个小说列表
 */
public class ViewAdapter41 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    OnShelfViewClickListener onShelfViewClickListener;
    private Context context;
    private List<Book> bookList;


    public ViewAdapter41(BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener, Context context) {
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.context = context;

        // The shelf itself is not kept; setData calls clear on this list, so the parse is expected
        // to return a non-null list.
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View inflate;
        // Type 1 (row 0 only) gets the one-column card, and its click listener is set here; every
        // other type gets the paired row, whose two halves get their listeners in ViewHolder41.
        if (viewType == 1) {
            inflate = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
            holder = new ViewHolder1(inflate);
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onShelfViewClickListener.onPublishViewClick(v);
                }
            });
        } else {
            inflate = LayoutInflater.from(context).inflate(R.layout.layout_41, parent, false);
            holder = new ViewHolder41(inflate);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Books map to rows as 0 -> row 0, 1 and 2 -> row 1, 3 and 4 -> row 2. A row whose first
        // book is missing from the list is left unbound.
        int index = position == 0 ? position : position * 2 - 1;
        if (index >= bookList.size()) {
            return;
        }
        Book book = bookList.get(index);
        if (book == null) {
            return;
        }

        if (position != 0) {
            ViewHolder41 viewHolder41 = (ViewHolder41) holder;
            Book book2 = null;
            // The second book of row p is at index 2p. With four books, row 2 gets index 3, but
            // index 4 is out of range, so book2 stays null and the whole row is skipped, including
            // its first book.
            if (position * 2 < bookList.size()) book2 = bookList.get(position * 2);

            if (book2 == null) return;

            // i is 0 for the left half (the first book) and 1 for the right half (the second
            // book), matching the order of the ids in each @BindViews list.
            for (int i = 0; i < 2; i++) {
                // The tag carries the Book to the click listener set in initListener.
                viewHolder41.ll_bookItem[i].setTag(i == 0 ? book : book2);
                viewHolder41.book_name[i].setText(i == 0 ? book.bookName : book2.bookName);
                viewHolder41.sort[i].setText(i == 0 ? book.sort : book2.sort);
                viewHolder41.tv_introduce[i].setText(i == 0 ? book.content : book2.content);
                viewHolder41.author[i].setText(i == 0 ? book.authorName : book2.authorName);

                ImageLoader.getInstance().displayImage(i == 0 ? book.iconUrlSmall : book2.iconUrlSmall, viewHolder41.book_img[i], ImageLoaderOptUtils.getBookCoverOpt());
            }

            Log.e("flag", "-------------41-position" + position);

        } else {
            ViewHolder1 viewHolder1 = (ViewHolder1) holder;
            viewHolder1.itemView.setTag(book);
            viewHolder1.bookName.setText(book.bookName);
            viewHolder1.bookAuthor.setText(book.authorName + "");
            viewHolder1.introduce.setText(book.content);
            viewHolder1.sort.setText(book.sort);

            // Exactly one of the finished and serial labels is visible, chosen by book.finished.
            viewHolder1.tvFinish.setVisibility(book.finished ? View.VISIBLE : View.GONE);
            viewHolder1.tvSerial.setVisibility(book.finished ? View.GONE : View.VISIBLE);

            ImageLoader.getInstance().displayImage(book.iconUrlSmall, viewHolder1.imageView, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        // Always three rows, whatever the list size. Rows without enough books are still created
        // and only skipped in binding, and books past index 4 are never shown.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onCreateViewHolder and onBindViewHolder, which choose and cast holders
        // by position 0 versus every other position.
        return position == 0 ? 1 : 41;
    }

    /**
     * Holds both halves of a paired row as two-element arrays bound by ButterKnife, with the left
     * half at index 0 and the right half at index 1.
     */
    public class ViewHolder41 extends RecyclerView.ViewHolder {

        @BindViews({R.id.book_name, R.id.book_name_right})
        TextView book_name[] = new TextView[2];
        @BindViews({R.id.sort, R.id.sort_right})
        TextView sort[] = new TextView[2];
        @BindViews({R.id.number, R.id.number_right})
        TextView number[] = new TextView[2];
        @BindViews({R.id.tv_introduce, R.id.tv_introduce_right})
        TextView tv_introduce[] = new TextView[2];
        @BindViews({R.id.author, R.id.author_right})
        TextView author[] = new TextView[2];
        @BindViews({R.id.book_img, R.id.book_img_right})
        ImageView book_img[] = new ImageView[2];
        @BindViews({R.id.ll_left, R.id.ll_right})
        LinearLayout[] ll_bookItem = new LinearLayout[2];

        public ViewHolder41(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            initListener();
        }

        /**
         * Listeners are set once per holder and report the half that was clicked; the Book to use
         * comes from that view's tag, which each bind refreshes.
         */
        private void initListener() {
            for (int i = 0; i < 2; i++) {
                ll_bookItem[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onShelfViewClickListener.onPublishViewClick(v);
                    }
                });
            }
        }
    }

    /**
     * Views of the full-width card used for row 0; the whole item view is the click target and
     * carries the Book as its tag.
     */
    public class ViewHolder1 extends RecyclerView.ViewHolder {
        @BindView(R.id.book_img)
        ImageView imageView;
        @BindView(R.id.book_name)
        TextView bookName;
        @BindView(R.id.sort)
        TextView sort;
        @BindView(R.id.introduce)
        TextView introduce;
        @BindView(R.id.author)
        TextView bookAuthor;
        @BindView(R.id.layout_divider)
        View divider;
        @BindView(R.id.tv_finish)
        TextView tvFinish;
        @BindView(R.id.tv_serial)
        TextView tvSerial;

        public ViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
