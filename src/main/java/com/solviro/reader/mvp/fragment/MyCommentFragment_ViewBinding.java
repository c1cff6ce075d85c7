/*
 * Wires a MyCommentFragment to its layout. The constructor finds each required view in source by
 * id, casting it where a type is named, and assigns it to the fragment's fields; unbind sets them
 * all back to null. The network-error view is the only one given a click handler: a debouncing
 * listener that forwards taps to setNetErrorClick.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class MyCommentFragment_ViewBinding implements Unbinder {
  private MyCommentFragment target;

  /**
   * Kept so unbind can detach the error view's listener after the fragment's own reference is
   * cleared.
   */
  private View view7f08022b;

  @UiThread
  public MyCommentFragment_ViewBinding(final MyCommentFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.empty_user_comment = Utils.findRequiredView(source, R.id.empty_user_comment, "field 'empty_user_comment'");
    // The message names both the field and the method because this one view feeds the
    // error_user_comment field and the click binding.
    view = Utils.findRequiredView(source, R.id.error_user_comment, "field 'error_user_comment' and method 'setNetErrorClick'");
    target.error_user_comment = view;
    view7f08022b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.user_comment_loading_view = Utils.findRequiredView(source, R.id.user_comment_loading_view, "field 'user_comment_loading_view'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentFragment target = this.target;
    // A second unbind throws here, because the first one set target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recyclerView = null;
    target.empty_user_comment = null;
    target.error_user_comment = null;
    target.user_comment_loading_view = null;
    target.text_empty_notice = null;

    view7f08022b.setOnClickListener(null);
    view7f08022b = null;
  }
}
