/*
 * Turns a list of chapter JSON objects into list rows, one per chapter, and marks the bookmarked
 * chapter and the paid chapters. The list is held by reference, so the owner changes it and then
 * calls notifyDataSetChanged. setCurrentchapterId moves the highlight, which shows on the next
 * redraw.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ComicChapterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this list with the caller's list, and the caller keeps the same
     * reference, so items it adds show after a notify.
     */
    private List<JSONObject> list = new ArrayList<>();
    /**
     * Id of the bookmarked chapter; the row whose "id" equals it shows the current notice and an
     * orange title.
     */
    private int currentchapterId;


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ComicChapterAdapter(List<JSONObject> list, Context context, int currentchapterId) {
        this.list = list;
        this.context = context;
        this.currentchapterId = currentchapterId;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject json = list.get(position);

        // Rows are recycled: a new row caches its child views in a holder stored as its tag, and a
        // reused row reads that holder back, so findViewById runs once per row view.
        ViewHolder1 holder1;
        // 把XML的布局加载进来,获取布局中控件所对应的java对象
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chapter_view, null);
            holder1 = new ViewHolder1();
            holder1.titleView = (TextView) convertView.findViewById(R.id.textView);
            holder1.currentNoticeView = (TextView) convertView.findViewById(R.id.text_chapter_current_notice);
            holder1.showTimeView = (TextView) convertView.findViewById(R.id.chapter_show_time);
            holder1.vipIcon = (ImageView) convertView.findViewById(R.id.img_chapter_vip);
            holder1.hongbaoIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao);
            holder1.hongbaoDisIcon = (ImageView) convertView.findViewById(R.id.img_chapter_hongbao_dis);

            convertView.setTag(holder1);
        } else {
            holder1 = (ViewHolder1) convertView.getTag();
        }

        int chapterId = JsonUtil.getInt(json, "id");
        boolean chapterFree = JsonUtil.getBoolean(json, "free");
        String chapterName = JsonUtil.getString(json, "name");

        // Paid chapters (free false) show the VIP icon; both branches set visibility explicitly
        // because a recycled row may still carry the previous chapter's state.
        if (chapterFree) {
            holder1.vipIcon.setVisibility(View.GONE);
        } else {
            holder1.vipIcon.setVisibility(View.VISIBLE);
        }

        // The two hongbao icons and the show-time label are hidden on every row.
        holder1.hongbaoIcon.setVisibility(View.GONE);
        holder1.hongbaoDisIcon.setVisibility(View.GONE);


        // 判断是否当前章节
        holder1.currentNoticeView.setVisibility(currentchapterId == chapterId ? View.VISIBLE : View.GONE);
        holder1.showTimeView.setVisibility(View.GONE);
        holder1.titleView.setText(chapterName);
        // Example: with currentchapterId 12, only the row whose id is 12 gets orange_main, and
        // every other row is reset to dark3.
        holder1.titleView.setTextColor(currentchapterId == chapterId ? context.getResources().getColor(R.color.orange_main) : context.getResources().getColor(R.color.dark3));
        return convertView;
    }

    /**
     * Only stores the id; call notifyDataSetChanged afterwards so the rows repaint.
     */
    public void setCurrentchapterId(int currentchapterId) {
        this.currentchapterId = currentchapterId;
    }

    class ViewHolder1 {
        TextView titleView;
        ImageView vipIcon;
        TextView currentNoticeView;
        TextView showTimeView;
        ImageView hongbaoIcon;
        ImageView hongbaoDisIcon;
    }

}
