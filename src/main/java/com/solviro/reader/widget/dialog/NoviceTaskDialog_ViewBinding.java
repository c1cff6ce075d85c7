/*
 * Connects NoviceTaskDialog's annotated fields to views found by id in a source view and routes
 * clicks on the confirm button and close icon to its onClick; unbind reverses both.
 */
package com.solviro.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class NoviceTaskDialog_ViewBinding implements Unbinder {
  private NoviceTaskDialog target;

  private View tvSureButtonView;
  private View ivCloseView;

  @UiThread
  public NoviceTaskDialog_ViewBinding(NoviceTaskDialog target) {
    // Without an explicit source view, the views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from the source or the view has the wrong type, so the
   * layout must contain all five ids. The debouncing listeners drop a quick repeat tap instead of
   * calling onClick twice.
   */
  @UiThread
  public NoviceTaskDialog_ViewBinding(final NoviceTaskDialog target, View source) {
    this.target = target;

    View view;
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.taskLitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'taskLitleTitle'", TextView.class);
    target.taskDes = Utils.findRequiredViewAsType(source, R.id.task_des, "field 'taskDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure_button, "field 'tvSureButton' and method 'onClick'");
    target.tvSureButton = Utils.castView(view, R.id.tv_sure_button, "field 'tvSureButton'", TextView.class);
    // The view is kept only so unbind can detach its click listener.
    tvSureButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoviceTaskDialog target = this.target;
    // Unbinding works once: target is nulled first, so a second call throws. The fields and
    // listeners are then cleared, releasing the dialog's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.taskLitleTitle = null;
    target.taskDes = null;
    target.tvSureButton = null;
    target.iv_close = null;

    tvSureButtonView.setOnClickListener(null);
    tvSureButtonView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
  }
}
