/*
 * Binds BaseMvpFragment's view fields to a view tree by id and routes taps on the network-error
 * view to the fragment's onClick. The constructor fills the fields and adds the click listener;
 * unbind nulls the same fields, removes the listener and throws if called a second time.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class BaseMvpFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private BaseMvpFragment target;

  /**
   * Kept apart from the fragment's field so the listener can still be removed after that field is
   * nulled.
   */
  private View net_error_view;

  @UiThread
  public BaseMvpFragment_ViewBinding(final BaseMvpFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the quoted text
    // names the field in that error.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.baseEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'baseEmptyView'");
    target.baseLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'baseLoadingView'");
    View view;
    view = Utils.findRequiredView(source, R.id.net_error_view, "field 'net_error_view' and method 'onClick'");
    target.net_error_view = view;
    net_error_view = view;
    // The debouncing listener ignores further clicks until the pending one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMvpFragment target = this.target;
    // A second unbind fails here instead of running on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.baseEmptyView = null;
    target.baseLoadingView = null;
    target.net_error_view = null;
    target.text_empty_notice = null;

    // The listener holds the fragment, so it is removed here along with the fields.
    net_error_view.setOnClickListener(null);
    net_error_view = null;
  }
}
