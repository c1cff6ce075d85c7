/*
 * Binds NewRankFragment's annotated fields to views in its inflated layout. Clicks on the empty
 * and error views go to the fragment's onClick through a debouncing listener. The constructor
 * fails through Utils when a required view is missing. unbind clears every bound field and both
 * click listeners, and throws IllegalStateException if it is called a second time.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.VerticalViewPager;

public class NewRankFragment_ViewBinding implements Unbinder {
  private NewRankFragment target;

  /**
   * Holds the empty view so unbind can remove its click listener.
   */
  private View view2131231257;

  /**
   * Holds the error view so unbind can remove its click listener.
   */
  private View view2131231276;

  @UiThread
  public NewRankFragment_ViewBinding(final NewRankFragment target, View source) {
    this.target = target;

    View view;
    target.verticalViewPager = Utils.findRequiredViewAsType(source, R.id.vertical_viewpager, "field 'verticalViewPager'", VerticalViewPager.class);
    view = Utils.findRequiredView(source, R.id.empty, "field 'llEmpty' and method 'onClick'");
    target.llEmpty = view;
    view2131231257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onClick'");
    target.error_view = view;
    view2131231276 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    target.ll_left = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'll_left'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRankFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a repeated unbind hits the check above instead of touching
    // views that were already released.
    this.target = null;

    target.verticalViewPager = null;
    target.llEmpty = null;
    target.loadingView = null;
    target.error_view = null;
    target.text_empty_notice = null;
    target.ll_left = null;

    view2131231257.setOnClickListener(null);
    view2131231257 = null;
    view2131231276.setOnClickListener(null);
    view2131231276 = null;
  }
}
