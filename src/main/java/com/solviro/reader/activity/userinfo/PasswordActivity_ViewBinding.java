/*
 * Connects PasswordActivity's six password icons to their click handler and to the deleteImages
 * and displayImages arrays. The constructor looks up each icon in the source view, keeps a
 * reference to it, and attaches a debouncing listener that forwards the click to target.onClick.
 * It then fills both arrays in old, new, repeat order. unbind reverses this: it clears the arrays,
 * detaches every listener and drops the references, and may run only once.
 */
package com.solviro.reader.activity.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private PasswordActivity target;

  /**
   * Each icon view is held here only so that unbind can remove its listener later.
   */
  private View view2131231652;
  private View view2131231651;
  private View view2131231655;
  private View view2131231658;
  private View view2131231657;
  private View view2131231660;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the activity's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception if the layout lacks the id, so a missing icon
    // shows up at bind time.
    view = Utils.findRequiredView(source, R.id.iv_delete_old_password, "method 'onClick'");
    view2131231652 = view;
    // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_new_password, "method 'onClick'");
    view2131231651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_sure_password, "method 'onClick'");
    view2131231655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_old_password, "method 'onClick'");
    view2131231658 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_new_password, "method 'onClick'");
    view2131231657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_sure_password, "method 'onClick'");
    view2131231660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Array order must match the indices PasswordActivity uses: old, new, repeat.
    target.deleteImages = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.iv_delete_old_password, "field 'deleteImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_delete_new_password, "field 'deleteImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_delete_sure_password, "field 'deleteImages'", ImageView.class));
    target.displayImages = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.iv_display_old_password, "field 'displayImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_display_new_password, "field 'displayImages'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.iv_display_sure_password, "field 'displayImages'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the arrays drops the activity's references to the icons once it is unbound.
    target.deleteImages = null;
    target.displayImages = null;

    view2131231652.setOnClickListener(null);
    view2131231652 = null;
    view2131231651.setOnClickListener(null);
    view2131231651 = null;
    view2131231655.setOnClickListener(null);
    view2131231655 = null;
    view2131231658.setOnClickListener(null);
    view2131231658 = null;
    view2131231657.setOnClickListener(null);
    view2131231657 = null;
    view2131231660.setOnClickListener(null);
    view2131231660 = null;
  }
}
