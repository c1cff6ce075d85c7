/*
 * Looks up the activity's annotated view fields by id inside a given root view. When a required
 * view is missing it fails with the quoted field name. It also routes clicks on img_toolbar_back
 * to onViewClick through a debouncing listener. unbind reverses all of this by clearing the fields
 * and the listener.
 */
package com.solviro.reader.activity.booklistdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.ErrorView;

public class BookListDetailActivity_ViewBinding implements Unbinder {
  private BookListDetailActivity target;

  private View view2131231599;

  @UiThread
  public BookListDetailActivity_ViewBinding(BookListDetailActivity target) {
    // With no root given, the window's decor view is searched, which covers the whole content set
    // by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListDetailActivity_ViewBinding(final BookListDetailActivity target, View source) {
    this.target = target;

    View view;
    target.flRootView = Utils.findRequiredViewAsType(source, R.id.fl_root_view, "field 'flRootView'", RelativeLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_booklist_detail, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onViewClick'");
    // The clicked view is kept so that unbind can detach its listener later.
    view2131231599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListDetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that this binding counts as spent even while its
    // fields are being reset.
    this.target = null;

    target.flRootView = null;
    target.toolBar = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.errorView = null;

    view2131231599.setOnClickListener(null);
    view2131231599 = null;
  }
}
