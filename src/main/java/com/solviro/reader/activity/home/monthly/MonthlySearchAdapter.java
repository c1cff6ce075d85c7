/*
 * Provides one vlayout section that shows search hits as a single column of book rows with a
 * 1-pixel divider between them. The caller fills the rows through the constructor, setData and
 * addData, all of which copy items into the adapter's own list. onBindViewHolder stores each
 * book's id on the row view, and the click handler set up in onCreateViewHolder reads it back and
 * passes it to the listener.
 */
package com.solviro.reader.activity.home.monthly;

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
import com.solviro.reader.activity.home.views.OnMonthlyShelfViewClickListener;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MonthlySearchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: items are copied in, so later changes to the caller's list do not
     * reach it.
     */
    List<BookLibrarySortResult.DataBean.ContentBean> bookList = new ArrayList<>();
    OnMonthlyShelfViewClickListener listener;

    public MonthlySearchAdapter(Context c, List<BookLibrarySortResult.DataBean.ContentBean> list, OnMonthlyShelfViewClickListener l) {
        context = c;
        bookList.addAll(list);
        listener = l;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper helper = new LinearLayoutHelper();
        // Divider height is 1 pixel between consecutive rows.
        helper.setDividerHeight(1);
        return helper;
    }

    public void setData(List<BookLibrarySortResult.DataBean.ContentBean> list) {
        // Replaces every row; passing an empty list empties the section.
        bookList.clear();
        bookList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<BookLibrarySortResult.DataBean.ContentBean> list) {
        bookList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
        // One listener per created row; it reads whatever book id the latest bind stored as the
        // view's tag, so recycled rows stay correct.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag is the Integer set in onBindViewHolder, unboxed to the int id here.
                    listener.onBookViewItemClick((int) v.getTag());
                }
            }
        });
        return new ViewHolder1(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookLibrarySortResult.DataBean.ContentBean bean = bookList.get(position);
        // A null entry leaves the row as it was last bound.
        if (bean == null) {
            return;
        }
        ViewHolder1 holder1 = (ViewHolder1) holder;
        // The id is stored on the row view itself so the click handler does not need the position.
        holder1.itemView.setTag(bean.getId());
        holder1.bookName.setText(bean.getName());
        holder1.author.setText(bean.getAuthorname());
        holder1.introduce.setText(bean.getIntroduce());
        String sortName = bean.getSortname();
        // Rows with no category hide the sort label, since a recycled row may still show
        // another book's category.
        if (StringUtil.strNotNull(sortName)) {
            holder1.sortName.setText(sortName);
            holder1.sortName.setVisibility(View.VISIBLE);
        } else {
            holder1.sortName.setText("");
            holder1.sortName.setVisibility(View.GONE);
        }
        // A relative icon path is prefixed with IMG_SERVER_DOMAIN; an absolute one is kept.
        String url = bean.getIconUrlSmall();
        if (StringUtil.strNotNull(url)
                && !url.startsWith("http")) {
            url = Constants.IMG_SERVER_DOMAIN + url;
        }
        // The resolved URL, possibly empty, goes to Universal Image Loader with the shared
        // book-cover display options.
        ImageLoader.getInstance().displayImage(url,
                holder1.bookImg, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList == null ? 0 : bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A single fixed view type, which matches the recycled-view pool the search activity sets
        // up for type 9.
        return 9;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {
        ImageView bookImg;
        TextView bookName;
        TextView author;
        TextView introduce;
        TextView sortName;
        View divider;

        public ViewHolder1(View view) {
            super(view);
            bookImg = (ImageView) view.findViewById(R.id.book_img);
            bookName = (TextView) view.findViewById(R.id.book_name);
            author = (TextView) view.findViewById(R.id.author);
            introduce = (TextView) view.findViewById(R.id.introduce);
            sortName = (TextView) view.findViewById(R.id.tv_sort);
            divider = view.findViewById(R.id.layout_divider);
        }
    }
}
