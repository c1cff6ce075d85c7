/*
 * Shows a shelf's books as one auto-cycling image carousel that fills a single row of a vlayout
 * DelegateAdapter. The constructor or setData parses the BaseShelf into bookList. setData also
 * raises isRefresh, so the next onBindViewHolder rebuilds every slide; a bind without it keeps the
 * slides already there. Each slide carries its Book in a Bundle, and a click reads it back and
 * hands it to the listener. Subclasses change only the kind of slide, through createSliderView.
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
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 4 轮播模式，首页顶部：每张是一本书的横幅图
 */
public class ViewAdapter4 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Refilled in place, never replaced. A null parse result leaves it empty rather than null.
     */
    private List<Book> bookList = new ArrayList<>();
    /**
     * true makes the next bind rebuild the slides; set by the constructor and by setData.
     */
    private boolean isRefresh = true;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter4(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // A null list from the parser leaves bookList empty, which later gives a carousel with no
        // slides.
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
    }

    public void setData(BaseShelf baseShelf) {
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        // Must be set before notifyDataSetChanged. Without it the bind would see existing slides
        // and return early, keeping the old books on screen.
        isRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder4(LayoutInflater.from(context).inflate(R.layout.layout_9, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SliderLayout sliderLayout = ((ViewHolder4) holder).sliderLayout;
        // Skips the rebuild when slides exist and no new data arrived, so scrolling a row back
        // into view does not restart the carousel. An empty slider always rebuilds, for example a
        // freshly created holder.
        if (sliderLayout.getAdapterItemCount() != 0 && !isRefresh) {
            return;
        }
        isRefresh = false;
        // Old slides go first; otherwise the new books would be appended after the previous set.
        sliderLayout.removeAllSliders();
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        // 4000 ms between automatic slide changes.
        sliderLayout.setDuration(4000);
        for (Book book : bookList) {
            // The banner image is used when it is a full URL, otherwise the small cover.
            String imageUrl = StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http") ?
                    book.imageUrl : book.iconUrlSmall;
            BaseSliderView sliderView = createSliderView(book);
            sliderView.image(imageUrl)
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView view) {
                            onShelfViewClickListener.onBookViewItemClick((Book) view.getBundle().getSerializable("book"));
                        }
                    });
            // The bundle must be attached before getBundle is used on the next line. Book must be
            // Serializable for putSerializable to accept it.
            sliderView.bundle(new Bundle());
            sliderView.getBundle().putSerializable("book", book);
            sliderLayout.addSlider(sliderView);
        }
        // Cycling only makes sense with two slides or more.
        if (bookList.size() > 1) {
            sliderLayout.startAutoCycle();
        } else {
            // With zero or one book the carousel stays still, also when a refresh shrinks a list
            // that used to cycle.
            sliderLayout.stopAutoCycle();
        }
    }

    /** One slide for the book; layout 4 shows the banner image alone. */
    protected BaseSliderView createSliderView(Book book) {
        return new DefaultSliderView(context);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, the whole carousel, whatever the number of books, including
        // none.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The distinct view type keeps these holders apart from those of the other section
        // adapters in the same RecyclerView.
        return 4;
    }

    class ViewHolder4 extends RecyclerView.ViewHolder {

        SliderLayout sliderLayout;

        public ViewHolder4(View itemView) {
            super(itemView);
            // R.id.slider in layout_9 must be a SliderLayout, or this cast throws.
            sliderLayout = (SliderLayout) itemView.findViewById(R.id.slider);
        }
    }
}
