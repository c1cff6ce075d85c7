/*
 * Binds MineIdeaListActivity's refresh layout and list view by id, and clears them on unbind. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType throws if
 * a view is missing or of another type.
 */
package com.solviro.reader.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class MineIdeaListActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private MineIdeaListActivity target;

  @UiThread
  public MineIdeaListActivity_ViewBinding(MineIdeaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineIdeaListActivity_ViewBinding(MineIdeaListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_idea, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MineIdeaListActivity target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;

    super.unbind();
  }
}
