/*
 * Butter Knife view binding for FAQActivity. It finds the two required row views in the given root
 * and forwards their clicks to the activity's onClick. The views are kept only so that unbind can
 * detach their listeners. unbind may run once; a second call throws.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  private View llLittleBlackView;

  private View llFaqView;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    // Binds against the window's decor view, so it must run after the activity has set its content
    // view, or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_little_black, "method 'onClick'");
    llLittleBlackView = view;
    // DebouncingOnClickListener drops a repeat click that comes before the earlier one has been
    // handled, so a double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "method 'onClick'");
    llFaqView = view;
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
    FAQActivity target = this.target;
    // A null target means unbind already ran, and this is reported as an error rather than
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    llLittleBlackView.setOnClickListener(null);
    llLittleBlackView = null;
    llFaqView.setOnClickListener(null);
    llFaqView = null;
  }
}
