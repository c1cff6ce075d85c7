/*
 * A paged list drives its footer through these calls: one call per state, each switching what
 * getView shows, plus a listener for retry.
 */
package com.solviro.reader.mvp.recycler.footer;

import android.view.View;

/**
 * Footer row of a paged list: shows loading, all loaded, or a failure that can be retried.
 */
public interface IFooter {

    View getView();

    void setFooterLoadingLayout();

    void setFooterEndLoadingLayout();

    void setFooterLoadingFailLayout();

    /**
     * Told when the failure footer is tapped.
     */
    void setOnRetryClickLisetner(OnRetryClickListener listener);

    interface OnRetryClickListener {
        void onRetryClickListner();
    }
}
