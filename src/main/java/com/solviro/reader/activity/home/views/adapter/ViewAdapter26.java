/*
 * Builds a one-row vlayout section with a vertically flipping ticker of today's book updates. Each
 * element of updateList becomes one TextView naming the book and its latest chapter, added to a
 * ViewFlipper. As in the banner adapter, onBindViewHolder rebuilds the flipper's children only
 * when it is empty or setData has raised isRefresh, so ordinary rebinds keep the current item
 * showing. Tapping a line passes the book id and chapter id to OnShelfViewClickListener.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewAdapter26 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ViewAdapter26";

    private Context context;

    /**
     * 是否需要刷新布局
     */
    private boolean isRefresh = true;

    /**
     * Update rows; each element supplies name and id for the book, plus a lastChapter object with
     * its own name and id.
     */
    private List<JSONObject> updateList;

    OnShelfViewClickListener onShelfViewClickListener;

    /**
     * Keeps the given list reference as is, and setData later clears and refills it in place.
     */
    public ViewAdapter26(Context context, List<JSONObject>updateList,OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        this.updateList = updateList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        ViewFlipper flipper;

        public ViewHolder1(View itemView) {
            super(itemView);
            flipper = (ViewFlipper) itemView.findViewById(R.id.flipper);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_view_fliper,parent,false);
        return new ViewHolder1(view);
    }

    /**
     * Adds one TextView per row to the flipper in list order; it appends, so the caller removes
     * old children first.
     */
    private void fullData(List<JSONObject> list,final ViewFlipper flipper) {
        for (int i=0;i<list.size();i++){
            final JSONObject jsonObject = list.get(i);

            String bookName = JsonUtil.getString(jsonObject,"name");
            final int bookId = JsonUtil.getInt(jsonObject,"id");

            // Chapter name and id come from the nested lastChapter object, not the top-level row.
            JSONObject lastChapterJson = JsonUtil.getJSONObject(jsonObject,"lastChapter");
            String chapterName = JsonUtil.getString(lastChapterJson,"name");
            final int chapterId = JsonUtil.getInt(lastChapterJson,"id");

            TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_fliper_text,flipper,false);
            // The line is a colored label followed by the book name in brackets and the chapter
            // name; Html.fromHtml interprets the font tag.
            textView.setText(Html.fromHtml("<font color='#e37300'>今日更新   </font>"+"《"+bookName+"》"+" 更至 "+chapterName));
            flipper.addView(textView);

            // bookId and chapterId are captured per row, so each line reports its own book and
            // chapter.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onShelfViewClickListener != null) {
                            onShelfViewClickListener.onComicUpdateItemClick(bookId,chapterId);
                    }
                }
            });
        }
    }

    /**
     * Refills updateList from comicList and marks the flipper for rebuilding on the next bind.
     */
    public void setData(List<JSONObject> comicList){
        if(updateList == null){
            updateList = new ArrayList<>();
        }else{
            updateList.clear();
        }
        updateList.addAll(comicList);
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder1 holder1 = (ViewHolder1) holder;
        ViewFlipper flipper = holder1.flipper;
        // With auto-start set, the flipper begins flipping once it is attached to the window.
        flipper.setAutoStart(true);
        int count = flipper.getChildCount();

        // Example: first bind finds 0 children and adds one line per row; a rebind without setData
        // finds children present and isRefresh false, so the current line keeps showing.
        if (count == 0 || isRefresh) {
            flipper.removeAllViews();
            fullData(updateList,flipper);
            LogUtil.logd(TAG, "--->flipper == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);
            isRefresh = false;
        } else {
            LogUtil.logd(TAG, "--->flipper > 0 而且不刷新 不操作");
        }

        // The push-up animations are loaded only when either is missing, so repeated binds do not
        // reload them.
        if(flipper.getInAnimation() == null || flipper.getOutAnimation() == null){
            flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_up_in));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(context,R.anim.push_up_out));
        }
    }

    @Override
    public int getItemCount() {
        // The ticker is a single row in the vlayout list.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return 26;
    }
}
