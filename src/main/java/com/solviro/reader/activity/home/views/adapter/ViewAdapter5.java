/*
 * Shows a shelf as one RecyclerView item holding an image carousel with one slide per book.
 * setData swaps in the parsed books and raises isRefresh. onBindViewHolder rebuilds the slides
 * only when the carousel is empty or that flag is set, calling initSlider and then fullData. Each
 * slide keeps its Book in its bundle, and the click handler reads it back to report the chosen
 * book.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 一张图片轮播的Item，滑动Slider
 */
public class ViewAdapter5 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "ViewAdapter6";

    private Context context;

    private List<Book> bookList;

    private BaseShelf baseShelf;

    /**
     * Starts true so the first bind fills the carousel. setData sets it again and each rebuild
     * clears it, so later binds leave existing slides alone.
     */
    private boolean isRefresh = true;

    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter5(Context context, BaseShelf baseShelf,  OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf=baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_9, parent,false);
        ViewHolder1 vh = new ViewHolder1(view);
        return vh;
    }

    public void initSlider(SliderLayout slideLayout) {
        slideLayout.setPresetTransformer(SliderLayout.Transformer.Tablet);//设置动画
        slideLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);//设置指示器位置
        slideLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 4000 ms before the next one is shown.
        slideLayout.setDuration(4000);
        // Auto cycling runs only with more than one book; a single slide has nothing to cycle to.
        if (bookList.size() > 1) {
            slideLayout.startAutoCycle();
        } else {
            slideLayout.stopAutoCycle();
        }
        // Ties cycling to the home screen's lifecycle: resume starts it, pause and destroy stop
        // it, and stop leaves it unchanged. Other contexts get no such hook.
        if (context instanceof HomeActivity){
            ((HomeActivity)context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityResume() {
                    slideLayout.startAutoCycle();
                }

                @Override
                public void onActivityPause() {
                    slideLayout.stopAutoCycle();
                }

                @Override
                public void onActivityDestroy() {
                    slideLayout.stopAutoCycle();
                }

                @Override
                public void onActivityStop() {
                }

            });
        }
    }

    public void fullData(List<Book> bookList, SliderLayout slideLayout) {
        for (int i = 0; i < bookList.size(); i++) {
            Book book = bookList.get(i);
            // Uses the book's imageUrl when it passes StringUtil.strNotNull and begins with http,
            // and otherwise falls back to the small icon URL.
            String imageUrl = StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http") ?
                    book.imageUrl : book.iconUrlSmall;

            TextSliderView sliderView = new TextSliderView(context);
            sliderView.description(book.bookName)
                    .image(imageUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView view) {
                            {
                                onShelfViewClickListener.onBookViewItemClick((Book) view.getBundle().getSerializable("book"));
                            }
                        }
                    });

            //add your extra information
            sliderView.bundle(new Bundle());
            // The book travels with the slide under the key book, which onSliderClick reads back.
            // A click therefore reports the book of the slide tapped without needing a captured
            // index.
            sliderView.getBundle().putSerializable("book", book);
            slideLayout.addSlider(sliderView);
        }

    }

    public void setData(BaseShelf baseShelf) {
        // The list can be null after the constructor when parsing yields nothing, so it is created
        // here instead of cleared.
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            bookList.clear();
        }
        List<Book> tempList = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (tempList != null) {
            bookList.addAll(tempList);
        }
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SliderLayout sliderLayout = ((ViewHolder1) holder).sliderLayout;
        // Slides are removed before being re-added, otherwise each refresh would append a second
        // copy of every book.
        if (sliderLayout.getAdapterItemCount() == 0 || isRefresh) {
            sliderLayout.removeAllSliders();
            initSlider(sliderLayout);
            fullData(bookList, sliderLayout);
            LogUtil.logd(TAG ,"--->slider == 0 或者刷新 绑定数据,isRefresh="+isRefresh);
            isRefresh = false;
        } else {
            LogUtil.logd(TAG ,"--->slider > 0 而且不刷新 不操作");
        }
    }

    @Override
    public int getItemCount() {
        // The whole carousel is a single row of the delegate layout.
        return 1;
    }

    @Override
    public int getItemViewType(int position){
        return 6;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        SliderLayout sliderLayout;

        public ViewHolder1(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}
