/*
 * Binds two TextViews of MoneyActivity, found by id in the given root or the window's decor view,
 * into its fields, and clears them on unbind. The required lookups throw when a view is missing
 * from the layout.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class MoneyActivity_ViewBinding implements Unbinder {
  private MoneyActivity target;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target, View source) {
    this.target = target;

    target.tv_heidou = Utils.findRequiredViewAsType(source, R.id.tv_heidou, "field 'tv_heidou'", TextView.class);
    target.tv_heidou_line = Utils.findRequiredViewAsType(source, R.id.tv_heidou_line, "field 'tv_heidou_line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyActivity target = this.target;
    // Guards against a double unbind: target is nulled before the fields are cleared, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_heidou = null;
    target.tv_heidou_line = null;
  }
}
