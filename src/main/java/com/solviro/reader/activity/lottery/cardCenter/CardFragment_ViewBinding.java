/*
 * Connects CardFragment's list, empty, error and refresh views from the inflated fragment layout
 * and routes taps on the error view to setNetErrorClick. unbind reverses this exactly once. A
 * second call throws.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class CardFragment_ViewBinding implements Unbinder {
  private CardFragment target;

  /**
   * Kept so unbind can detach the listener after the fragment's error_view field is nulled.
   */
  private View setNetErrorView;

  @UiThread
  public CardFragment_ViewBinding(final CardFragment target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    // emptyView is bound as a plain View, so any view type may carry this id.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_card, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.error_card, "field 'error_view' and method 'setNetErrorClick'");
    target.error_view = view;
    setNetErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.emptyView = null;
    target.error_view = null;
    target.smartRefreshLayout = null;

    // Removing the listener drops the listener's reference to the fragment.
    setNetErrorView.setOnClickListener(null);
    setNetErrorView = null;
  }
}
