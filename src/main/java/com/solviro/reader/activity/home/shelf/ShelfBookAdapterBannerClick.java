/*
 * Turns a banner tap into the adapter listener's onBannerClick, passing the domain book captured
 * when the banner was built. Nothing is called when no local book was given or when no listener is
 * set.
 */
package com.solviro.reader.activity.home.shelf;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.solviro.reader.util.Book;

/**
 * Sends banner clicks to the adapter's click listener with the domain book. Nothing is sent if the
 * conversion gave no book.
 */
class ShelfBookAdapterBannerClick implements BaseSliderView.OnSliderClickListener {

   final ShelfBookAdapter adapter;

    final Book localBook;

    /**
     * The domain book is the one passed to the listener, while localBook only decides whether the
     * click counts.
     */
    final com.solviro.reader.model.domain.Book book;

    ShelfBookAdapterBannerClick(
            ShelfBookAdapter adapter,
            Book localBook,
            com.solviro.reader.model.domain.Book book) {
        this.adapter = adapter;
        this.localBook = localBook;
        this.book = book;
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Both checks run at click time, so a listener set on the adapter after the banner was
        // built is still reached.
        if (localBook != null && adapter.mOnItemClickListener != null)
            adapter.mOnItemClickListener.onBannerClick(book);
    }
}
