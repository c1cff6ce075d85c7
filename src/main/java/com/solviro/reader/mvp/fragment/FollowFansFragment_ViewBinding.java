/*
 * Connects a FollowFansFragment to the views of its inflated layout. The constructor looks up each
 * required view in source by id, casts it where a type is named, and assigns it to the fragment's
 * fields. The error view also gets a debouncing click listener that calls setNetErrorClick. unbind
 * clears all of these and must run only once, because a second call finds target already null and
 * throws.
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

public class FollowFansFragment_ViewBinding implements Unbinder {
  private FollowFansFragment target;

  /**
   * Keeps the error view so unbind can remove its click listener after the fragment's own field
   * has been cleared.
   */
  private View view7f080229;

  @UiThread
  public FollowFansFragment_ViewBinding(final FollowFansFragment target, View source) {
    this.target = target;

    View view;
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_root, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.empty_follow = Utils.findRequiredView(source, R.id.empty_follow, "field 'empty_follow'");
    view = Utils.findRequiredView(source, R.id.error_follow, "field 'error_follow' and method 'setNetErrorClick'");
    target.error_follow = view;
    view7f080229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNetErrorClick();
      }
    });
    target.book_fans_loading_view = Utils.findRequiredView(source, R.id.book_fans_loading_view, "field 'book_fans_loading_view'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowFansFragment target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind fails here rather
    // than touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartRefreshLayout = null;
    target.recycler_view = null;
    target.empty_follow = null;
    target.error_follow = null;
    target.book_fans_loading_view = null;
    target.text_empty_notice = null;

    view7f080229.setOnClickListener(null);
    view7f080229 = null;
  }
}
