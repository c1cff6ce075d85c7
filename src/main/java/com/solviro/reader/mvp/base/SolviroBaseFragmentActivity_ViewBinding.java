/*
 * Finds the toolbar views of a SolviroBaseFragmentActivity by id, requiring each one to exist. It
 * routes clicks on the back and rule views through debouncing listeners to the activity's handler
 * methods. The one-argument constructor searches the window's decor view. unbind() may run only
 * once: it nulls the activity's fields, removes both click listeners and throws
 * IllegalStateException on a second call.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class SolviroBaseFragmentActivity_ViewBinding implements Unbinder {
  private SolviroBaseFragmentActivity target;

  /**
   * Kept so unbind can remove the click listeners after the activity's own fields are nulled.
   */
  private View ivBackView;
  private View lemonRuleView;

  @UiThread
  public SolviroBaseFragmentActivity_ViewBinding(SolviroBaseFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolviroBaseFragmentActivity_ViewBinding(final SolviroBaseFragmentActivity target, View source) {
    this.target = target;

    View view;
    // The description text goes into the exception thrown when this id is missing from source.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onToolBarBackClickListener'");
    target.ivBack = view;
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolBarBackClickListener();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'lemonRule' and method 'onRuleClick'");
    target.lemonRule = view;
    lemonRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRuleClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SolviroBaseFragmentActivity target = this.target;
    // target is cleared on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.textToolbarTitle = null;
    target.root = null;
    target.toolBar = null;
    target.lemonRule = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    lemonRuleView.setOnClickListener(null);
    lemonRuleView = null;
  }
}
