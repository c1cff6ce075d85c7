/*
 * Looks up the rank fragment's RecyclerView by id in the fragment's view and clears it on unbind.
 * A second unbind throws.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class NewRankListFragment_ViewBinding implements Unbinder {
  private NewRankListFragment target;

  @UiThread
  public NewRankListFragment_ViewBinding(NewRankListFragment target, View source) {
    this.target = target;

    // The fragment passes its own inflated root as source, because a fragment has no window to
    // search.
    target.new_rank_recycler = Utils.findRequiredViewAsType(source, R.id.new_rank_recycler, "field 'new_rank_recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRankListFragment target = this.target;
    // Guards against unbinding twice, for example when a fragment's view is torn down a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.new_rank_recycler = null;
  }
}
