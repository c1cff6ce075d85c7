/*
 * Binds CardValidFragment's list, empty and error views from the fragment layout and routes taps
 * on the error view to setNetErrorClick. unbind clears these fields and the listener once and
 * fails on a second call.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class CardValidFragment_ViewBinding implements Unbinder {
  private CardValidFragment target;

  /**
   * Held separately so unbind can detach the listener after the fragment's error_view is nulled.
   */
  private View setNetErrorView;

  @UiThread
  public CardValidFragment_ViewBinding(final CardValidFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    // Required lookups throw, with the quoted description, if an id is missing from the layout.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_card, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.error_card, "field 'error_view' and method 'setNetErrorClick'");
    target.error_view = view;
    setNetErrorView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap starts only one
    // retry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CardValidFragment target = this.target;
    // Clearing target first makes any further unbind call fail at the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.error_view = null;

    setNetErrorView.setOnClickListener(null);
    setNetErrorView = null;
  }
}
