/*
 * Finds each view that a SearchFragment uses by id under the given root and stores it in the
 * fragment's field of the same role. unbind hands the fragment back to null fields and clears the
 * stored target. The order must stay bind, then one unbind, because a second unbind throws.
 */
package com.solviro.reader.activity.home.sort;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import org.apmem.tools.layouts.FlowLayout;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // A required lookup stops at once, naming the field, if the id is absent or the view has a
    // different type.
    target.search_recyclerview = Utils.findRequiredViewAsType(source, R.id.search_recyclerview, "field 'search_recyclerview'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    // likeLayout and loading_view are fetched as plain Views without a type check.
    target.likeLayout = Utils.findRequiredView(source, R.id.book_like_layout, "field 'likeLayout'");
    // FlowLayout here comes from the org.apmem.tools library and must match the layout's view
    // type.
    target.flowLayout_search_like = Utils.findRequiredViewAsType(source, R.id.flowLayout_search_like, "field 'flowLayout_search_like'", FlowLayout.class);
    target.ll_hot_container = Utils.findRequiredViewAsType(source, R.id.ll_hot_container, "field 'll_hot_container'", LinearLayout.class);
    target.recycler_hot_search = Utils.findRequiredViewAsType(source, R.id.recycler_hot_search, "field 'recycler_hot_search'", RecyclerView.class);
    target.iv_clear_history = Utils.findRequiredViewAsType(source, R.id.iv_clear_history, "field 'iv_clear_history'", ImageView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    // A null target means the fields are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above, so the fragment holds no views after unbind.
    target.search_recyclerview = null;
    target.emptyView = null;
    target.likeLayout = null;
    target.flowLayout_search_like = null;
    target.ll_hot_container = null;
    target.recycler_hot_search = null;
    target.iv_clear_history = null;
    target.loading_view = null;
  }
}
