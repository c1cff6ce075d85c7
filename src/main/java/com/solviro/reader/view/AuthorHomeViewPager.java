/*
 * Shows a list of book beans as pages of a ViewPager held inside a vertical LinearLayout. setData
 * turns each bean into JSON with Gson, inflates one card per book and fills the cover, name and
 * introduction from that JSON. It then installs a fresh adapter with the cards. A tap on a card
 * reports the book id to the listener set through setOnBookClickListener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The books an author has written, one card per page on the author's home page; a tap opens the
 * book.
 */
public class AuthorHomeViewPager extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Read when a card is tapped, not when it is built, so it may be set before or after setData;
     * while it is null, taps are ignored.
     */
    private OnBookClickListener onBookClickListener;

    public interface OnBookClickListener {
        void clickBook(int bookId);
    }

    public AuthorHomeViewPager(Context context) {
        super(context);
        init(context);
    }

    public AuthorHomeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        viewPager = new WrapHeightViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    /**
     * One card per book bean; the bean is read through its JSON form (bookId, name, iconUrlSmall,
     * introduce), the same fields the server sends.
     */
    public void setData(List<?> books) {
        List<View> pages = new ArrayList<>();
        // A null list still reaches setAdapter below with no pages, which clears the cards shown
        // before.
        if (books != null) {
            Gson gson = new Gson();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (Object item : books) {
                final JSONObject book;
                try {
                    // An item that does not serialize to a JSON object, such as a String, makes
                    // this constructor throw and is skipped without a card.
                    book = new JSONObject(gson.toJson(item));
                } catch (JSONException e) {
                    continue;
                }
                // With no parent, the card root's layout_ attributes are not applied, and the
                // pager sizes the page itself.
                View view = inflater.inflate(R.layout.list_item_book_detail_other, null);
                ImageView bookImg = (ImageView) view.findViewById(R.id.book_img);
                TextView bookName = (TextView) view.findViewById(R.id.book_name);
                TextView introduce = (TextView) view.findViewById(R.id.introduce);
                ImageLoader.getInstance().displayImage(JsonUtil.getString(book, "iconUrlSmall"), bookImg, ImageLoaderOptUtils.getBookCoverOpt());
                bookName.setText(JsonUtil.getString(book, "name"));
                introduce.setText(JsonUtil.getString(book, "introduce"));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBookClickListener != null) {
                            // book is the final copy made for this card, so each card reports its
                            // own id.
                            onBookClickListener.clickBook(JsonUtil.getInt(book, "bookId"));
                        }
                    }
                });
                pages.add(view);
            }
        }
        // A new adapter replaces the old one on every call rather than updating it.
        viewPager.setAdapter(new ViewPagerAdapterView(pages));
    }
}
