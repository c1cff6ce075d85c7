/*
 * Same carousel as ViewAdapter4, except that each slide is a TextSliderView captioned with the
 * book's name. Loading, refresh and click handling are all inherited unchanged.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

/**
 * 6 新轮播模式，首页顶部：横幅图下带书名
 */
public class ViewAdapter6 extends ViewAdapter4 {

    /**
     * A separate copy, since the parent's field is private. It is set after super returns, which
     * works because createSliderView runs only at bind time, never from the constructor.
     */
    private Context context;

    public ViewAdapter6(Context context, BaseShelf baseShelf, OnShelfViewClickListener onShelfViewClickListener) {
        super(context, baseShelf, onShelfViewClickListener);
        this.context = context;
    }

    @Override
    protected BaseSliderView createSliderView(Book book) {
        return new TextSliderView(context).description(book.bookName);
    }

    @Override
    public int getItemViewType(int position) {
        // Its own view type keeps its holders apart from ViewAdapter4's plain-image ones.
        return 6;
    }
}
