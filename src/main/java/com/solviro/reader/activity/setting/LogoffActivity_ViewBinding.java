/*
 * Butter Knife binder for LogoffActivity. It finds the checkbox and the submit text view in the
 * given root, stores them in the activity's fields, and routes clicks on the submit and notice
 * views to setOnClick through debouncing listeners. unbind reverses each step and clears the
 * activity reference, so it can succeed only once.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class LogoffActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private LogoffActivity target;

  private View tvLogoffView;
  private View tvLogOffNotifyView;

  @UiThread
  public LogoffActivity_ViewBinding(LogoffActivity target) {
    // With no root given, the window's decor view is searched, so the layout must already be set
    // on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogoffActivity_ViewBinding(final LogoffActivity target, View source) {
    super(target, source);

    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checkBox'", CheckBox.class);
    View view;
    // tv_logoff is both a field and a click target, so the same found view is cast for the field
    // and kept for unbind; tv_log_off_notify is only a click target and is kept for the same
    // reason.
    view = Utils.findRequiredView(source, R.id.tv_logoff, "field 'tvLogoff' and method 'setOnClick'");
    target.tvLogoff = Utils.castView(view, R.id.tv_logoff, "field 'tvLogoff'", TextView.class);
    tvLogoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_log_off_notify, "method 'setOnClick'");
    tvLogOffNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogoffActivity target = this.target;
    // A null target means unbind already ran; a second call throws instead of touching views that
    // were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tvLogoff = null;

    // Listeners are removed so the views no longer hold the activity through the anonymous click
    // classes.
    tvLogoffView.setOnClickListener(null);
    tvLogoffView = null;
    tvLogOffNotifyView.setOnClickListener(null);
    tvLogOffNotifyView = null;

    // The parent binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
