/*
 * Adapter for the sign-in page's recommended books. It inflates a cover and name item per book,
 * loads the cover after adding an image-host prefix to paths that are not absolute, and opens the
 * book with sign-in source labels and the row position.
 */
package com.solviro.reader.activity.home.sign;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 签到页的推荐书籍，横向一行：封面和书名，点击打开书籍详情
 */
public class SignBooksAdapter extends RecyclerView.Adapter<SignBooksAdapter.ViewHolder> {

    /**
     * The activity is used both to inflate rows and as the context for opening a book.
     */
    private Activity activity;
    private List<GetSignInfoData.ResultBean.ShelfBean.ListBean> books;

    public SignBooksAdapter(Activity activity, List<GetSignInfoData.ResultBean.ShelfBean.ListBean> books) {
        this.activity = activity;
        this.books = books;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and attachToRoot false gives the item the RecyclerView's layout
        // params without adding it yet.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_adapter_sign_book, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Kept final so the click listener below opens the book bound at this moment.
        final GetSignInfoData.ResultBean.ShelfBean.ListBean book = books.get(position);
        holder.bookName.setText(book.getBookName());
        String iconUrl = book.getIconUrlSmall();
        // For example, "/s/3.jpg" gets the host prefix, while a URL already starting with http,
        // including https, is used as it is.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = "https://img.example" + iconUrl;
        }
        ImageLoader.getInstance().displayImage(iconUrl, holder.cover, ImageLoaderOptUtils.getBookCoverOpt());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The labels and position are handed to openBook together with the book id, and
                // the position here is the one passed at bind time.
                ActivityUtils.openBook(activity, book.getBookId(), "签到", "推荐书籍", position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return books == null ? 0 : books.size();
    }

    /**
     * Finds its views once per item so binding does not search the view tree on every scroll.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView bookName;

        ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_sign_book_cover);
            bookName = (TextView) itemView.findViewById(R.id.tv_sign_book_name);
        }
    }
}
