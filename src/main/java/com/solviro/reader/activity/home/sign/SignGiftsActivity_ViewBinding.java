/*
 * Connects a SignGiftsActivity to its views: the constructor finds each view by id under a root
 * and stores it in the matching field of the activity. unbind clears those fields and the stored
 * target, so the binding can be cleared only once.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class SignGiftsActivity_ViewBinding implements Unbinder {
  private SignGiftsActivity target;

  @UiThread
  public SignGiftsActivity_ViewBinding(SignGiftsActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignGiftsActivity_ViewBinding(SignGiftsActivity target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the field in its message, when the id is missing or the
    // view is of another type.
    target.imgToolbarBack = Utils.findRequiredViewAsType(source, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rvSignGifts = Utils.findRequiredViewAsType(source, R.id.rv_sign_gifts, "field 'rvSignGifts'", RecyclerView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    // loadingView is fetched without a type check, so any View will do.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignGiftsActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.rvSignGifts = null;
    target.rlRootView = null;
    target.loadingView = null;
  }
}
