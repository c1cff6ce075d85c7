/*
 * ListView adapter for the chapter list on a story's cover panel; each JSONObject in the given
 * list becomes one row that shows its "chapterName". The list is held by reference, so changes the
 * caller makes appear once the adapter is notified.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Chapter list on the cover panel of a chat-style story; one row per chapter, in list order.
 */
class CoverListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * This is the same list object the caller passed in; no copy is made.
     */
    List<JSONObject> chapterList;

    public CoverListAdapter(Context context, List<JSONObject> chapterList) {
        this.inflater = LayoutInflater.from(context);
        this.chapterList = chapterList;
    }

    @Override
    public int getCount() {
        return chapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return chapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        // ViewHolder pattern: the TextView lookup runs once per inflated row and is kept in the
        // tag, and recycled rows reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hooked_cover_chapter, parent, false);
            holder = new ChapterViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.item_hooked_chapter_name);
            convertView.setTag(holder);
        } else {
            holder = (ChapterViewHolder) convertView.getTag();
        }
        // The name is the only bound field, so a recycled row needs nothing else reset.
        holder.name.setText(JsonUtil.getString(chapterList.get(position), "chapterName"));
        return convertView;
    }

    class ChapterViewHolder {
        TextView name;
    }
}
