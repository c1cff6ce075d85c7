/*
 * Attaches WelfareFragment's view fields to views in its layout and routes seven clickable views
 * to the fragment's single onViewClicked handler, which receives the clicked view and must tell
 * them apart by it. Each clickable view is also kept in a private field so unbind can detach its
 * listener later. unbind first nulls every fragment field, then detaches and drops those
 * listeners, and may run only once. All lookups are required and type-checked, so a missing id or
 * mismatched view class fails while the binding is built, not at first use.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.AlwaysMarqueeTextView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class WelfareFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind therefore throws.
   */
  private WelfareFragment target;

  /**
   * Kept only so unbind can remove the listener; the fragment's own tvReceive field is cleared
   * separately.
   */
  private View tvReceiveView;

  private View tvSignMoreView;

  private View tvMealMoreView;

  private View tvBooksTodayMoreView;

  private View tvBooksRecommendMoreView;

  private View toolbarSignView;

  private View tvGiftMoreView;

  @UiThread
  public WelfareFragment_ViewBinding(final WelfareFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast into the fragment field, remembered here,
    // then given its listener.
    View view;
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // Found as a plain View first so the same reference serves both the cast field and the private
    // field. castView throws if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    tvReceiveView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerViewTab = Utils.findRequiredViewAsType(source, R.id.rc_welfare_tab, "field 'recyclerViewTab'", RecyclerView.class);
    // The field receives a ViewPager, despite its name; the class given here is what the fragment
    // gets.
    target.recyclerViewCommend = Utils.findRequiredViewAsType(source, R.id.rc_book_commend, "field 'recyclerViewCommend'", ViewPager.class);
    target.recyclerRecommend = Utils.findRequiredViewAsType(source, R.id.rc_recommend_books, "field 'recyclerRecommend'", RecyclerView.class);
    target.recycler_activity_task = Utils.findRequiredViewAsType(source, R.id.recycler_activity_task, "field 'recycler_activity_task'", RecyclerView.class);
    // The refreshable_view id is cast to SmartRefreshLayout, so the layout must declare that class
    // there.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.textToolbarSign = Utils.findRequiredViewAsType(source, R.id.text_toolbar_sign, "field 'textToolbarSign'", TextView.class);
    target.tvTaskLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_login_title, "field 'tvTaskLoginTitle'", TextView.class);
    target.tvTaskReadTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_read_title, "field 'tvTaskReadTitle'", TextView.class);
    target.tvTaskCommentTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_comment_title, "field 'tvTaskCommentTitle'", TextView.class);
    // tv_message must be an AlwaysMarqueeTextView in the layout, or the cast check throws.
    target.noticeTv = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'noticeTv'", AlwaysMarqueeTextView.class);
    target.llCountdown = Utils.findRequiredViewAsType(source, R.id.ll_countdown, "field 'llCountdown'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_more, "field 'tvSignMore' and method 'onViewClicked'");
    target.tvSignMore = Utils.castView(view, R.id.tv_sign_more, "field 'tvSignMore'", TextView.class);
    tvSignMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_meal_more, "field 'tvMealMore' and method 'onViewClicked'");
    target.tvMealMore = Utils.castView(view, R.id.tv_meal_more, "field 'tvMealMore'", TextView.class);
    tvMealMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // book_img1 to book_img3 are bound again below into ivDayBookImgs, so both sets of fields
    // point to the same three ImageViews.
    target.bookImg1 = Utils.findRequiredViewAsType(source, R.id.book_img1, "field 'bookImg1'", ImageView.class);
    target.bookImg2 = Utils.findRequiredViewAsType(source, R.id.book_img2, "field 'bookImg2'", ImageView.class);
    target.bookImg3 = Utils.findRequiredViewAsType(source, R.id.book_img3, "field 'bookImg3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_books_today_more, "field 'tvBooksTodayMore' and method 'onViewClicked'");
    target.tvBooksTodayMore = Utils.castView(view, R.id.tv_books_today_more, "field 'tvBooksTodayMore'", TextView.class);
    tvBooksTodayMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as plain Views with no cast, so these may be any view class.
    target.fl_recommend_books_layout = Utils.findRequiredView(source, R.id.fl_recommend_books_layout, "field 'fl_recommend_books_layout'");
    target.ll_recommend_books_more = Utils.findRequiredView(source, R.id.ll_recommend_books_more, "field 'll_recommend_books_more'");
    view = Utils.findRequiredView(source, R.id.tv_books_recommend_more, "field 'tvBooksRecommendMore' and method 'onViewClicked'");
    target.tvBooksRecommendMore = Utils.castView(view, R.id.tv_books_recommend_more, "field 'tvBooksRecommendMore'", TextView.class);
    tvBooksRecommendMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_sort_icon = Utils.findRequiredView(source, R.id.ll_sort_icon, "field 'll_sort_icon'");
    target.ll_sort_text = Utils.findRequiredView(source, R.id.ll_sort_text, "field 'll_sort_text'");
    // toolbar_sign and tv_gift_more get listeners but no fragment field; only the private fields
    // here hold them for unbind.
    view = Utils.findRequiredView(source, R.id.toolbar_sign, "method 'onViewClicked'");
    toolbarSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "method 'onViewClicked'");
    tvGiftMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Argument order fixes the array order: ids ending in 1, 2, 3 land at indexes 0, 1, 2.
    // tvTopTexts uses the same order, so index i of the icons and the texts describes one top
    // button.
    target.ivTopIcons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_top_btn1, "field 'ivTopIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_top_btn2, "field 'ivTopIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_top_btn3, "field 'ivTopIcons'", ImageView.class));
    target.tvTopTexts = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_top_text1, "field 'tvTopTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_top_text2, "field 'tvTopTexts'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_top_text3, "field 'tvTopTexts'", TextView.class));
    // The same three ImageViews as bookImg1 to bookImg3 above, now reachable by index.
    target.ivDayBookImgs = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.book_img1, "field 'ivDayBookImgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.book_img2, "field 'ivDayBookImgs'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.book_img3, "field 'ivDayBookImgs'", ImageView.class));
    // Names and descriptions follow the same 1 to 3 order as ivDayBookImgs, so one index covers
    // one day's book across all three arrays.
    target.tvDayBooksNames = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_book_name1, "field 'tvDayBooksNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_book_name2, "field 'tvDayBooksNames'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_book_name3, "field 'tvDayBooksNames'", TextView.class));
    target.tvDayBooksDes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_book_des1, "field 'tvDayBooksDes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_book_des2, "field 'tvDayBooksDes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_book_des3, "field 'tvDayBooksDes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first so the binding no longer reaches the fragment.
    this.target = null;

    target.tvCountdown = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
    target.recyclerViewTab = null;
    target.recyclerViewCommend = null;
    target.recyclerRecommend = null;
    target.recycler_activity_task = null;
    target.smartRefreshLayout = null;
    target.toolbar = null;
    target.textToolbarSign = null;
    target.tvTaskLoginTitle = null;
    target.tvTaskReadTitle = null;
    target.tvTaskCommentTitle = null;
    target.noticeTv = null;
    target.llCountdown = null;
    target.tvSignMore = null;
    target.tvMealMore = null;
    target.bookImg1 = null;
    target.bookImg2 = null;
    target.bookImg3 = null;
    target.tvBooksTodayMore = null;
    target.fl_recommend_books_layout = null;
    target.ll_recommend_books_more = null;
    target.tvBooksRecommendMore = null;
    target.ll_sort_icon = null;
    target.ll_sort_text = null;
    target.ivTopIcons = null;
    target.tvTopTexts = null;
    target.ivDayBookImgs = null;
    target.tvDayBooksNames = null;
    target.tvDayBooksDes = null;

    // Detaching matters because each listener captured the fragment as target; a view left holding
    // its listener would keep the fragment reachable after unbind.
    tvReceiveView.setOnClickListener(null);
    tvReceiveView = null;
    tvSignMoreView.setOnClickListener(null);
    tvSignMoreView = null;
    tvMealMoreView.setOnClickListener(null);
    tvMealMoreView = null;
    tvBooksTodayMoreView.setOnClickListener(null);
    tvBooksTodayMoreView = null;
    tvBooksRecommendMoreView.setOnClickListener(null);
    tvBooksRecommendMoreView = null;
    toolbarSignView.setOnClickListener(null);
    toolbarSignView = null;
    tvGiftMoreView.setOnClickListener(null);
    tvGiftMoreView = null;
  }
}
