/*
 * Connects the views of a book-sort fragment layout to fields of a BookLibrarySortFragment and
 * routes clicks on sixteen of them to its onSortTypeClick method. The constructor runs once per
 * inflated layout. It looks up each id in the source view, stores it on the target or in a group
 * array, and attaches a listener to every clickable view. It keeps its own reference to each
 * clicked view so that unbind can detach those listeners. After unbind has nulled the target's
 * view fields and this object's view references, a second call throws.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.widget.BottomLineTextView;

public class BookLibrarySortFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, held until unbind. A null value marks the bindings as already cleared, and
   * unbind checks for it before doing any work.
   */
  private BookLibrarySortFragment target;

  /**
   * Each of these View fields holds a clickable view only so that unbind can remove its listener.
   * Most of them have no matching field on the target.
   */
  private View tvNetErrorView;

  private View tvTypeAllView;

  private View tvTypeOverView;

  private View tvTypeSerializView;

  private View tvTypeFreeView;

  private View tvWordsAllView;

  private View tvLess30View;

  private View tvMore30View;

  private View tvMore50View;

  private View tvMoreMillionView;

  private View tvPopularAllView;

  private View tvWeekView;

  private View tvMonthView;

  private View tvAllView;

  private View tvWordsNumView;

  private View tvRecommendView;

  /**
   * Must run on the main thread, because it sets listeners on live views. Each findRequiredView
   * call throws if the id is absent from source, and the quoted text names the field or method in
   * that error.
   */
  @UiThread
  public BookLibrarySortFragment_ViewBinding(final BookLibrarySortFragment target, View source) {
    this.target = target;

    // Reused for every clickable view, so its value is only meaningful until the next lookup.
    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // tv_net_error is both a field and a click target. It is found once as a plain View, cast to
    // TextView for the field, and kept as a View for unbinding.
    view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    tvNetErrorView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the main thread
    // re-enables it, so a quick double tap reaches onSortTypeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    target.tabLayoutSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'tabLayoutSort'", TabLayout.class);
    target.sortLine = Utils.findRequiredView(source, R.id.sort_line, "field 'sortLine'");
    // This view gets a listener but no field of its own. All sixteen listeners call the same
    // method, which tells them apart by the id of the clicked view p0.
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
    tvTypeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
    tvTypeOverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
    tvTypeSerializView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
    tvTypeFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
    tvWordsAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
    tvLess30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
    tvMore30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
    tvMore50View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
    tvMoreMillionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
    tvPopularAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
    tvWeekView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
    tvMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
    tvAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
    tvWordsNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
    tvRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    // The same ids are looked up again as BottomLineTextView and grouped into an array. Array
    // order sets the index each view has in the group: for example, tvTypeOne[2] is
    // tv_type_serializ. Reordering the ids would shift those indices.
    target.tvTypeOne = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    // Five word-count views in order. tv_less_30 is index 1 and tv_more_million is index 4.
    target.tvTypeTwo = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    // Six views in order, from tv_popular_all at index 0 to tv_recommend at index 5.
    target.tvTypeThree = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  /**
   * Clears every view reference this binding placed on the target, then detaches and drops each
   * click listener. This allows the views and the fragment to be released independently. It may
   * run only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookLibrarySortFragment target = this.target;
    // A second call lands here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are touched, so even a call made during this unbind
    // fails the check above.
    this.target = null;

    // Group arrays are nulled as whole arrays. Their elements are not touched one by one.
    target.emptyView = null;
    target.loading_view = null;
    target.book_recycler_view = null;
    target.ll_sort = null;
    target.netErrorView = null;
    target.text_empty_notice = null;
    target.tv_net_error = null;
    target.sort_toolbar = null;
    target.ll_empty = null;
    target.tabLayoutSort = null;
    target.sortLine = null;
    target.tvTypeOne = null;
    target.tvTypeTwo = null;
    target.tvTypeThree = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // final target. Only then is the view reference itself released.
    tvNetErrorView.setOnClickListener(null);
    tvNetErrorView = null;
    tvTypeAllView.setOnClickListener(null);
    tvTypeAllView = null;
    tvTypeOverView.setOnClickListener(null);
    tvTypeOverView = null;
    tvTypeSerializView.setOnClickListener(null);
    tvTypeSerializView = null;
    tvTypeFreeView.setOnClickListener(null);
    tvTypeFreeView = null;
    tvWordsAllView.setOnClickListener(null);
    tvWordsAllView = null;
    tvLess30View.setOnClickListener(null);
    tvLess30View = null;
    tvMore30View.setOnClickListener(null);
    tvMore30View = null;
    tvMore50View.setOnClickListener(null);
    tvMore50View = null;
    tvMoreMillionView.setOnClickListener(null);
    tvMoreMillionView = null;
    tvPopularAllView.setOnClickListener(null);
    tvPopularAllView = null;
    tvWeekView.setOnClickListener(null);
    tvWeekView = null;
    tvMonthView.setOnClickListener(null);
    tvMonthView = null;
    tvAllView.setOnClickListener(null);
    tvAllView = null;
    tvWordsNumView.setOnClickListener(null);
    tvWordsNumView = null;
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;
  }
}
