package com.solviro.reader.mvp.base;

/**
 * View side of the MVP pairs: every view can show or hide its loading view.
 */
public interface IBaseView {

    /**
     * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE
     */
    void setLoadingViewVisibility(int visibility);
}
