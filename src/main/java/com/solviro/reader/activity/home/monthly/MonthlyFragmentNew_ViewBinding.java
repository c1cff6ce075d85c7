/*
 * Wires a MonthlyFragmentNew to its inflated layout. The constructor looks up five views by id in
 * source and stores them in the fragment's fields. unbind clears those fields again so the
 * fragment no longer holds the views.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class MonthlyFragmentNew_ViewBinding implements Unbinder {
  private MonthlyFragmentNew target;

  @UiThread
  public MonthlyFragmentNew_ViewBinding(MonthlyFragmentNew target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthlyFragmentNew target = this.target;
    // A second unbind fails with this exception, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.smartRefreshLayout = null;
    target.errorView = null;
    target.loadingView = null;
    target.tvNetError = null;
  }
}
