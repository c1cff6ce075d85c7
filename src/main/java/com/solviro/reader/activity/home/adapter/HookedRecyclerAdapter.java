/*
 * Rows are inflated from item_hooked_book. onBindViewHolder reads bookName, introduce and iconUrl
 * from each JSON object. As every row's click listener, the adapter reads the object back from the
 * row tag for HookedBookClickListener.
 */
package com.solviro.reader.activity.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.List;

/**
 * Grid of chat-style stories. The list is shared with the caller, which changes it and then
 * notifies; a tap passes the story's JSON on to the listener.
 */
public class HookedRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<JSONObject> list;
    private HookedBookClickListener hookedBookClickListener;

    public HookedRecyclerAdapter(Context context, List<JSONObject> list) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference and getItemCount reads its size on every call, so the
        // caller's changes appear after it notifies the adapter.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_hooked_book, parent, false);
        view.setOnClickListener(this);
        return new HookedBookHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject item = list.get(position);
        HookedBookHolder bookHolder = (HookedBookHolder) holder;
        bookHolder.bookName.setText(JsonUtil.getString(item, "bookName"));
        bookHolder.introduce.setText(JsonUtil.getString(item, "introduce"));
        String url = JsonUtil.getString(item, "iconUrl");
        // When strNotNull rejects the url, the default cover is set, which also replaces any image
        // left on a recycled row.
        if (StringUtil.strNotNull(url)) {
            // 相对路径补全为图片服务器地址
            if (!url.startsWith("http")) {
                url = "https://images.example" + url;
            }
            // Any url starting with http, including https, is used as given. A relative path such
            // as /a.jpg gets the image host prepended first.
            ImageLoader.getInstance().displayImage(url, bookHolder.cover, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            bookHolder.cover.setImageResource(R.drawable.default_cover);
        }
        // onClick reads the story back from this tag
        bookHolder.itemView.setTag(item);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnHookedBookClickListener(HookedBookClickListener listener) {
        this.hookedBookClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // No listener means taps do nothing. The tag is the JSONObject from this row's most recent
        // bind.
        if (hookedBookClickListener != null) {
            hookedBookClickListener.OnHookedBookClick((JSONObject) v.getTag());
        }
    }

    // 书籍点击事件
    public interface HookedBookClickListener {
        /**
         * Receives the same JSONObject instance that is held in the adapter's list.
         */
        void OnHookedBookClick(JSONObject item);
    }

    class HookedBookHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView bookName;
        TextView introduce;

        HookedBookHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.item_hooked_book_cover);
            bookName = (TextView) itemView.findViewById(R.id.item_hooked_book_name);
            introduce = (TextView) itemView.findViewById(R.id.item_hooked_book_introduce);
        }
    }
}
