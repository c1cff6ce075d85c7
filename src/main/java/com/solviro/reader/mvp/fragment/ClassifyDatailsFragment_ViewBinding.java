/*
 * Connects a ClassifyDatailsFragment to its inflated layout: the constructor looks up each
 * required view under source, stores it in the fragment's fields and attaches click handlers, and
 * unbind undoes all of it. Sixteen views share one handler, the fragment's onSortTypeClick, which
 * receives the tapped view and so has to tell the buttons apart by that view. The fifteen filter
 * buttons are also gathered by row into three BottomLineTextView arrays, so the fragment can reach
 * each row as one array. The constructor needs the layout already inflated, and unbind may be
 * called only once.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.widget.BottomLineTextView;

/**
 * Holds the target and every clicked view from construction until unbind; a null target marks the
 * bindings as already cleared.
 */
public class ClassifyDatailsFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind, which relies on its null value to reject a
   * second call.
   */
  private ClassifyDatailsFragment target;

  /**
   * Each of these View fields keeps a view that got a click listener, so that unbind can remove
   * that listener later; the fragment's fields can't serve for this because unbind nulls them
   * before it removes the listeners.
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

  @UiThread
  public ClassifyDatailsFragment_ViewBinding(final ClassifyDatailsFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is looked up once, kept in its own field, and given
    // its listener.
    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    // findRequiredViewAsType also checks the class, so it fails if the view with this id is not a
    // RecyclerView.
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // tv_net_error is both a field and a click target, so the view is found once and then cast
    // with castView, which fails if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    tvNetErrorView = view;
    // The listener captures the final target, so the fragment stays reachable from this view until
    // unbind clears it. The debouncing base class ignores further clicks on any debounced view
    // until a re-enable it posts to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSortTypeClick(p0);
      }
    });
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // The fifteen filter buttons below are bound here only for their click; the fragment gets them
    // as typed views through the three arrays at the end.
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
    // The same ids are looked up again, this time as BottomLineTextView, and grouped by row: four
    // in tvTypeOne, five in tvTypeTwo and six in tvTypeThree. Array order follows these calls, so
    // index 0 of each array is the first button listed for that row.
    target.tvTypeOne = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    target.tvTypeTwo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    target.tvTypeThree = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyDatailsFragment target = this.target;
    // A second call throws here instead of failing later on the already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else; the rest of the method works on the local copy.
    this.target = null;

    target.emptyView = null;
    target.loading_view = null;
    target.book_recycler_view = null;
    target.ll_sort = null;
    target.netErrorView = null;
    target.text_empty_notice = null;
    target.tv_net_error = null;
    target.sort_toolbar = null;
    target.ll_empty = null;
    target.tvTypeOne = null;
    target.tvTypeTwo = null;
    target.tvTypeThree = null;

    // The listeners have to be removed because each one captures the fragment; otherwise the
    // fragment would stay reachable from these views for as long as they exist.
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
