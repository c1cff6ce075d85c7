/*
 * Wraps a list of books as one slider page: getView builds a ListView, fills it through
 * BookArrayAdapterNew with LAYOUT_1 rows and forwards each row tap to whatever listener is set
 * through setOnListViewItemClickListener.
 */
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.util.Book;

import java.util.List;

/**
 * Slider page showing a short list of books (one row each: cover, name, author and intro); a tap
 * on a row is passed to the OnListViewItemClickListener.
 */
public class ListSliderView extends BaseSliderView {

    private List<Book> books;
    private OnListViewItemClickListener onListViewItemClickListener;

    public interface OnListViewItemClickListener {
        void onListViewItemClick(AdapterView<?> adapterView, View view, int i, long l);
    }

    public ListSliderView(Context context, List<Book> books) {
        super(context);
        this.books = books;
    }

    public void setOnListViewItemClickListener(OnListViewItemClickListener listener) {
        onListViewItemClickListener = listener;
    }

    @Override
    public View getView() {
        // A new ListView and adapter are built on every call, so nothing is shared between views
        // returned by earlier calls.
        ListView listView = new ListView(getContext());
        listView.setDivider(null);
        listView.setVerticalScrollBarEnabled(false);
        listView.setAdapter(new BookArrayAdapterNew(getContext(), 0, books,
                BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The field is read at tap time, so a listener set after getView still gets taps;
                // with none set, taps are dropped.
                if (onListViewItemClickListener != null) {
                    onListViewItemClickListener.onListViewItemClick(adapterView, view, i, l);
                }
            }
        });
        return listView;
    }
}
