/*
 * Maps a ChapterProto into an expandable list: each volume is a group and its chapters are the
 * children, looked up by position directly in the proto. All child methods read through getGroup,
 * so only getGroupCount handles a null catalog. Colors are applied only when a theme is set, with
 * the current chapter tinted. The setters do not refresh the list, so the owner must call
 * notifyDataSetChanged.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ReadFontView;

/**
 * 在线书的二级目录：一级为分卷，二级为章节(ChapterProto)。
 * 当前章节用主题的强调色显示，收费章节显示VIP标记；没有设置主题时使用布局默认颜色。
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ChapterProto chapterProto;
    /**
     * Matched against getChapterId; the default 0 highlights nothing unless some chapter has id 0.
     */
    private int currChapterId;
    private ReadFontView.EnumReadTheme theme;

    public MyExpandableListAdapter(Context context) {
        this.context = context;
    }

    public void setChapterProto(ChapterProto chapterProto) {
        this.chapterProto = chapterProto;
    }

    public ChapterProto getChapterProto() {
        return chapterProto;
    }

    public void setCurrChapterId(int currChapterId) {
        this.currChapterId = currChapterId;
    }

    public void setTheme(ReadFontView.EnumReadTheme theme) {
        this.theme = theme;
    }

    @Override
    public int getGroupCount() {
        return chapterProto == null ? 0 : chapterProto.getVolumeCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reached only for positions below getGroupCount, so chapterProto is non-null here.
        return getGroup(groupPosition).getChapterCount();
    }

    @Override
    public ChapterProto.Volume getGroup(int groupPosition) {
        return chapterProto.getVolume(groupPosition);
    }

    @Override
    public ChapterProto.Chapter getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChapter(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return getGroup(groupPosition).getVolumeId();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getChapterId();
    }

    @Override
    public boolean hasStableIds() {
        // Group ids are volume ids and child ids are chapter ids, both taken from the proto, not
        // from positions.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_list_volume, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_volume);
        textView.setText(getGroup(groupPosition).getVolumeName());
        if (theme != null) {
            textView.setTextColor(ContextCompat.getColor(context, theme.getFontColor()));
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chapter_list_chapter, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text_chapter);
        View vipView = convertView.findViewById(R.id.text_chapter_vip);
        ChapterProto.Chapter chapter = getChild(groupPosition, childPosition);
        textView.setText(chapter.getChapterName());
        // The VIP marker is set in both states because row views are recycled.
        vipView.setVisibility(chapter.getVip() ? View.VISIBLE : View.GONE);
        if (theme != null) {
            // Example: with currChapterId 57, only the row whose chapter id is 57 gets the menu
            // tint color; every other row gets the font color.
            int colorId = chapter.getChapterId() == currChapterId ? theme.getMenuTintColor() : theme.getFontColor();
            textView.setTextColor(ContextCompat.getColor(context, colorId));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the fragment's OnChildClickListener receive taps on chapter rows.
        return true;
    }
}
