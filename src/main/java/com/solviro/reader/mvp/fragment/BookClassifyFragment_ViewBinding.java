/*
 * Assigns the fragment's annotated view fields from the inflated layout and routes error-view
 * clicks to the fragment's onClick through ButterKnife's debouncing listener. unbind clears those
 * fields and the click listener, and it may run only once.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class BookClassifyFragment_ViewBinding implements Unbinder {
  private BookClassifyFragment target;

  private View errorClickView;

  @UiThread
  public BookClassifyFragment_ViewBinding(final BookClassifyFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired helpers throw when the id is absent from the layout, naming the field in
    // the message.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    // The error view is also kept in errorClickView, so unbind can still remove its listener after
    // the target's field is cleared.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    errorClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookClassifyFragment target = this.target;
    // A second unbind throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.book_recycler_view = null;
    target.emptyView = null;
    target.loadingView = null;
    target.error_view = null;

    errorClickView.setOnClickListener(null);
    errorClickView = null;
  }
}
