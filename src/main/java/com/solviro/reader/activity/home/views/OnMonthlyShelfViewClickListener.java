/*
 * Tells the host which book id was tapped in a monthly list.
 */
package com.solviro.reader.activity.home.views;

/**
 * Callback raised by the monthly (包月) book lists when a book is tapped.
 */
public interface OnMonthlyShelfViewClickListener {

    void onBookViewItemClick(int bookId);

}
