/*
 * Binds each book JSON object to an item_home_more_book row. It wraps the object in a Book, copies
 * the name, author, intro, category and serial state into the row, then loads the small cover
 * through ImageLoader with the shared cover options.
 */
package com.solviro.reader.activity.booklist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookMoreListAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    public BookMoreListAdapter(List<JSONObject> data) {
        super(R.layout.item_home_more_book, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JSONObject item) {
        Book bookInfo = new Book(item);
        ImageView cover = helper.getView(R.id.book_img);
        helper.setText(R.id.book_name, bookInfo.bookName);
        // Concatenating with "" turns any authorName value into text, so a null becomes the word
        // "null".
        helper.setText(R.id.author, bookInfo.authorName + "");
        helper.setText(R.id.introduce, bookInfo.content);
        TextView typeView = helper.getView(R.id.tv_sort);
        // Both labels are made visible on every bind, so a reused row always shows them.
        typeView.setVisibility(View.VISIBLE);
        typeView.setText(bookInfo.sort);
        TextView stateView = helper.getView(R.id.tv_finish);
        stateView.setVisibility(View.VISIBLE);
        // The finished flag picks one of two fixed status labels.
        stateView.setText(bookInfo.finished ? "完结" : "连载中");
        ImageLoader.getInstance().displayImage(bookInfo.iconUrlSmall, cover, ImageLoaderOptUtils.getBookCoverOpt());
    }

}
