/*
 * Connects FreeAreaActivity's annotated view fields to views in a layout and wires the back button
 * to onViewClicked. The constructor looks up each required view by id and assigns it to the
 * activity. unbind undoes all of this, and an instance can be unbound only once.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FreeAreaActivity_ViewBinding implements Unbinder {
  private FreeAreaActivity target;

  private View imgToolbarBackView;

  @UiThread
  public FreeAreaActivity_ViewBinding(FreeAreaActivity target) {
    // Without an explicit root view, the views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeAreaActivity_ViewBinding(final FreeAreaActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing id produces a readable
    // error. The view is also kept in imgToolbarBackView so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    imgToolbarBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick calls onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeAreaActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.fragmentContainer = null;
    target.rlRootView = null;

    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
  }
}
