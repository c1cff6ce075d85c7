/*
 * Shows a shelf's books as one auto-rotating banner row. The constructor and setData parse the
 * shelf into bookList, and onBindViewHolder turns that list into slides through initSlider and
 * fullData. A click on a slide hands the Book stored in that slide's bundle to the shelf click
 * listener. The isRefresh flag decides whether a bind rebuilds the slides or keeps the ones
 * already in the slider; construction and setData set it, and a bind that builds slides clears it.
 * When the context is a HomeActivity, auto-cycling follows that activity's resume and stop.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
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
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.bookstorenew.RecommendSliderView;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter12 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<Book> bookList;

    private BaseShelf baseShelf;

    private static final String TAG = "ViewAdapter4";

    /**
     * 版块点击接口
     */
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter12(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = baseShelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // bookList is parsed once here; setData later refills this same list in place rather than
        // replacing it.
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-column linear layout is enough because getItemCount reports one row that holds
        // the whole banner.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        return linearLayoutHelper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_layout_12, parent, false);
        return new ViewHolder1(view);
    }

    public void initSlider(final SliderLayout slider) {
        slider.setPresetTransformer(SliderLayout.Transformer.Default);
        slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        slider.setCustomAnimation(new DescriptionAnimation());
        slider.getPagerIndicator().setDefaultIndicatorColor(Color.parseColor("#FFE37300"), Color.WHITE);
        // Each slide stays for 4000 ms before the slider moves on.
        slider.setDuration(4000);
        // Auto-cycling runs only with two or more books; one book, or none, leaves the slider
        // still.
        if (bookList.size() > 1) {
            slider.startAutoCycle();
        } else {
            slider.stopAutoCycle();
        }
        // The cycle is tied to the activity lifecycle only when the context is a HomeActivity.
        // Resume restarts and recovers the cycle, stop halts it, and pause and destroy leave it
        // untouched.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityResume() {
                    if (slider != null) {
                        slider.startAutoCycle();
                        slider.recoverCycle();
                    }
                }

                @Override
                public void onActivityPause() {

                }

                @Override
                public void onActivityStop() {
                    if (slider != null) {
                        slider.stopAutoCycle();
                    }
                }

                @Override
                public void onActivityDestroy() {

                }
            });
        }
    }

    /**
     * Adds one RecommendSliderView per book, in list order, with the Book put in the slide's
     * bundle under the key "book". An empty list adds nothing.
     */
    public void fullData(List<Book> fromJsonArray, final SliderLayout slider) {
        for (int i = 0; i < fromJsonArray.size(); i++) {
            final Book bookitem = fromJsonArray.get(i);
            RecommendSliderView bannerSliderView = new RecommendSliderView(context);

            bannerSliderView
                    .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The Book is read back from the clicked slide's own bundle, so each
                            // slide reports the book it was built with. A missing entry or an
                            // absent listener makes the click do nothing.
                            Bundle bundle = slider.getBundle();
                            Book book = (Book) bundle.getSerializable("book");
                            if (book != null) {
                                if (onShelfViewClickListener != null) {
                                    onShelfViewClickListener.onBookViewItemClick(book);
                                }
                            }
                        }
                    });
            //add your extra information
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", bookitem);
            bannerSliderView.bundle(bundle);
            slider.addSlider(bannerSliderView);
        }
    }

    public void setData(BaseShelf baseShelf) {

        // The list is created only if absent and otherwise cleared and refilled. A null parse
        // result leaves it empty, and onBindViewHolder then hides the row.
        if (bookList == null) {
            bookList = new ArrayList<>();
        } else {
            bookList.clear();
        }
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }

        // Setting isRefresh makes the next bind rebuild the slides even though the slider still
        // holds the old ones.
        isRefresh = true;
        notifyDataSetChanged();
    }

    /**
     * Starts true so the first bind that has books fills the slider; onBindViewHolder clears it
     * after building slides.
     */
    private boolean isRefresh = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder1 viewHolder1 = (ViewHolder1) holder;
        // With no books the single row is collapsed to GONE and nothing else is bound. A later
        // bind with books makes it VISIBLE again.
        if (bookList == null || bookList.size() == 0) {
            holder.itemView.setVisibility(View.GONE);
            return;
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }

        SliderLayout sliderLayout = viewHolder1.sliderLayout;
        // A rebind keeps the existing slides unless setData asked for a refresh; slides are
        // rebuilt only when the slider is empty or isRefresh is true.
        if (sliderLayout.getAdapterItemCount() != 0 && !isRefresh) {
            LogUtil.logd(TAG, "--->slider > 0 而且不刷新 不操作");
            return;
        }
        //先移除再绑定数据
        sliderLayout.removeAllSliders();
        initSlider(sliderLayout);
        fullData(bookList, sliderLayout);
        LogUtil.logd(TAG, "--->slider == 0 或者刷新 绑定数据,isRefresh=" + isRefresh);
        isRefresh = false;
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        SliderLayout sliderLayout;

        public ViewHolder1(View itemView) {
            super(itemView);
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }


    @Override
    public int getItemCount() {
        // The whole banner is one adapter item, whatever the number of books.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 12;
    }


}
