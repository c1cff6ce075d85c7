/*
 * Adapts a list of LocalChapter objects to a plain ListView, one text row per chapter.
 * currChapterId and theme are set by the owner; neither setter refreshes the list, so
 * notifyDataSetChanged must follow for the change to show.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.widget.ReadFontView;

import java.util.List;

/**
 * 本地书阅读页抽屉中的目录，当前章节用主题的强调色显示，其余用主题字色。
 */
public class ListViewAdapterLocal extends BaseAdapter {

    private Context context;
    private List<LocalChapter> list;
    /**
     * Compared with LocalChapter.getId; the default 0 highlights nothing unless some chapter has
     * id 0.
     */
    private int currChapterId;
    private ReadFontView.EnumReadTheme theme;

    public ListViewAdapterLocal(Context context, List<LocalChapter> list) {
        this.context = context;
        this.list = list;
    }

    public List<LocalChapter> getList() {
        return list;
    }

    public void setCurrChapterId(int currChapterId) {
        this.currChapterId = currChapterId;
    }

    public void setTheme(ReadFontView.EnumReadTheme theme) {
        this.theme = theme;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list never calls getItem or getItemId, which both
        // read the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public LocalChapter getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return list.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_list_local, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_chapter);
        LocalChapter chapter = getItem(position);
        textView.setText(chapter.getName());
        if (theme != null) {
            // Without a theme the color is left untouched, so a recycled row keeps whatever color
            // it had.
            int colorId = chapter.getId() == currChapterId ? theme.getMenuTintColor() : theme.getFontColor();
            textView.setTextColor(ContextCompat.getColor(context, colorId));
        }
        return convertView;
    }
}
