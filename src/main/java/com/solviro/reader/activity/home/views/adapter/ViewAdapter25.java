/*
 * Builds a vlayout home-page section holding one row: an image banner carousel above five shortcut
 * tabs. The constructor and setData turn a BaseShelf into comicList; onBindViewHolder rebuilds the
 * carousel from that list only when the banner is empty or isRefresh is set, so an ordinary rebind
 * keeps the current slides and position. initSlider sets up the carousel and ties auto-cycling to
 * HomeActivity lifecycle callbacks. Slide and tab clicks go to OnShelfViewClickListener as a book
 * id or a part id.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewAdapter25 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ViewAdapter6";
    private Context context;
    private BaseShelf baseShelf;
    /**
     * 是否需要刷新布局
     */
    private boolean isRefresh = true;

    /**
     * Banner rows from baseShelf, one slide per element, read for the imageUrl and bookId keys;
     * setData refills this same list object rather than replacing it.
     */
    private List<JSONObject> comicList;

    /**
     * Receives banner and tab clicks; the slide click path checks it for null before use.
     */
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter25(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // Parsed once at construction, so the first bind can build slides without setData being
        // called.
        comicList =  BookUtils.ParseObjectListFromJsonArray(baseShelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    /**
     * Holds the banner and the five tab containers of layout_25 so the views are looked up once
     * per holder.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {

        SliderLayout slider;
        LinearLayout rankLayout,storeLayout,freeLayout,finishLayout,bestLayout;

        public ViewHolder1(View itemView) {
            super(itemView);
            slider = (SliderLayout) itemView.findViewById(R.id.slider);
            rankLayout = (LinearLayout) itemView.findViewById(R.id.comic_fragment_rank);
            storeLayout = (LinearLayout) itemView.findViewById(R.id.comic_fragment_store);
            freeLayout = (LinearLayout) itemView.findViewById(R.id.comic_fragment_free);
            finishLayout = (LinearLayout) itemView.findViewById(R.id.comic_fragment_finish);
            bestLayout = (LinearLayout) itemView.findViewById(R.id.comic_fragment_best);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Always inflates layout_25, since this adapter reports only one item and one view type.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_25,parent,false);
        return new ViewHolder1(view);
    }

    //初始化banner
    public void initSlider(final SliderLayout layout){
        //设置移动效果
        layout.setPresetTransformer(SliderLayout.Transformer.Tablet);
        //设置指示器位置
        layout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        //设置标题动画效果
        layout.setCustomAnimation(new DescriptionAnimation());
        //设置轮播时间间隔
        layout.setDuration(4000);
        // With one or zero items cycling is stopped, so a lone banner stays put; two or more items
        // start auto-cycling at the 4000 interval set above.
        if (comicList.size() >1){
            layout.startAutoCycle();
        }else layout.stopAutoCycle();
        //监听Activity生命周期
        if (context instanceof HomeActivity) {
            ((HomeActivity)context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityPause() {

                }

                // Stopping on activity stop and restarting on resume keeps the banner from cycling
                // while the screen is hidden; resume restarts cycling without rechecking the item
                // count.
                @Override
                public void onActivityStop() {
                    if (layout != null) {
                        layout.stopAutoCycle();
                    }
                }

                @Override
                public void onActivityResume() {
                    if (layout != null) {
                        layout.startAutoCycle();
                        layout.recoverCycle();
                    }
                }

                @Override
                public void onActivityDestroy() {

                }
            });
        }
    }

    /**
     * Appends one DefaultSliderView per JSON object in list order; it does not clear existing
     * slides, so onBindViewHolder calls removeAllSliders first.
     */
    public void fullData(List<JSONObject> list,final SliderLayout layout){
        for (int i = 0; i<list.size();i++){
            JSONObject jsonObject = list.get(i);
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView
                    .image(JsonUtil.getString(jsonObject, "imageUrl"))
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // Reads back the id stored in this slide's bundle under "book" and
                            // unboxes it; an id of 0 is not forwarded to the listener.
                            int bookId = (int) slider.getBundle().getSerializable("book");
                            if(bookId != 0 && onShelfViewClickListener != null){
                                onShelfViewClickListener.onComicViewItemClick(bookId);
                            }
                        }
                    });
            // The bundle must be attached before putSerializable, because getBundle returns this
            // same Bundle that the click handler later reads.
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putSerializable("book",JsonUtil.getInt(jsonObject,"bookId"));
            //加载数据
            layout.addSlider(textSliderView);
        }
    }

    /**
     * Replaces the banner data and forces the next bind to rebuild the slides.
     */
    public void setData(BaseShelf baseShelf){
        if(comicList == null){
            comicList = new ArrayList<>();
        }else{
            comicList.clear();
        }
        List<JSONObject> tempList = BookUtils.ParseObjectListFromJsonArray(baseShelf);
        // A null parse result leaves comicList empty, giving a banner with no slides.
        if(tempList != null){
            comicList.addAll(tempList);
        }
        // Setting the flag matters because notifyDataSetChanged alone would reach the bind with
        // slides still present and skip the rebuild.
        isRefresh = true;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder1 holder1 = (ViewHolder1) holder;
        SliderLayout layout = holder1.slider;

        // Example: first bind has 0 slides, so slides are built; a later rebind after scrolling
        // has, say, 3 slides and isRefresh false, so nothing is touched; after setData isRefresh
        // is true and the 3 slides are replaced.
        int count = layout.getAdapterItemCount();
        if (count == 0 || isRefresh) {
            layout.removeAllSliders();
            initSlider(layout); //初始化
            fullData(comicList,layout);
            LogUtil.logd(TAG, "--->slider == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);
            // Cleared only after rebuilding, so later rebinds keep the existing slides until
            // setData sets it again.
            isRefresh = false;
        } else {
            LogUtil.logd(TAG, "--->slider > 0 而且不刷新 不操作");
        }

        // Each tab sends its String tag, converted with StringUtil.str2Int, as the part id;
        // listeners are reattached on every bind.
        final LinearLayout rankLayout = holder1.rankLayout;
        rankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShelfViewClickListener.onComicViewPartClick(StringUtil.str2Int((String) rankLayout.getTag()));
            }
        });
        final LinearLayout storeLayout = holder1.storeLayout;
        storeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShelfViewClickListener.onComicViewPartClick(StringUtil.str2Int((String) storeLayout.getTag()));
            }
        });
        final LinearLayout freeLayout = holder1.freeLayout;
        freeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShelfViewClickListener.onComicViewPartClick(StringUtil.str2Int((String) freeLayout.getTag()));
            }
        });
        final LinearLayout finishLayout = holder1.finishLayout;
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShelfViewClickListener.onComicViewPartClick(StringUtil.str2Int((String) finishLayout.getTag()));
            }
        });
        final LinearLayout bestLayout = holder1.bestLayout;
        bestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShelfViewClickListener.onComicViewPartClick(StringUtil.str2Int((String) bestLayout.getTag()));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The whole banner header is a single row in the vlayout list.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        // A fixed view type, distinct from the value ViewAdapter26 returns, keeps this holder from
        // being reused for other sections.
        return 25;
    }
}
