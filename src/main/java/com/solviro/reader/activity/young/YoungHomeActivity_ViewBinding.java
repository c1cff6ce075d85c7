/*
 * Butter Knife binding for YoungHomeActivity: it finds the TabView with id tab_layout inside the
 * source view and assigns it to the activity's tabLayout field; unbind clears that field.
 */
package com.solviro.reader.activity.young;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;
import com.solviro.reader.widget.TabView;

public class YoungHomeActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private YoungHomeActivity target;

  @UiThread
  public YoungHomeActivity_ViewBinding(YoungHomeActivity target) {
    // With no source given, the lookup runs against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoungHomeActivity_ViewBinding(YoungHomeActivity target, View source) {
    super(target, source);
    this.target = target;

    // This throws if the layout has no tab_layout of type TabView.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabView.class);
  }

  @Override
  public void unbind() {
    YoungHomeActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;

    super.unbind();
  }
}
