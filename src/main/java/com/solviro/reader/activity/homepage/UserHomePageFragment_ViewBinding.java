/*
 * Binds the views of a user home page layout to a fragment's fields and routes their clicks to the
 * fragment. The constructor finds each required view in the given root by resource id, casts it to
 * the expected widget class and assigns it to the matching field on the fragment. Twelve of these
 * views also get a debouncing click listener, and every one of them calls the fragment's single
 * onViewClicked handler. Those twelve views are kept in this object's own fields. unbind must come
 * after construction and may run only once: it nulls the fragment's fields, removes the listeners,
 * and throws if called again.
 */
package com.solviro.reader.activity.homepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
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
import com.solviro.reader.view.FitObservableScrollView;

/**
 * Implements Butter Knife's Unbinder, so whoever holds this object calls unbind when the
 * fragment's views go away.
 */
public class UserHomePageFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind; a null value marks bindings that
   * are already released.
   */
  private UserHomePageFragment target;

  /**
   * This and the other View fields below keep the clickable views here as well as on the fragment.
   * That way unbind can still reach them to remove listeners after it has nulled the fragment's
   * copies.
   */
  private View imgBackView;

  private View cvAddView;

  private View llFansView;

  private View llCareView;

  private View tvMoreMedalView;

  private View tvMoreShelfView;

  private View tvMoreCommentView;

  private View tvMedalEmView;

  private View tvCommentErrorView;

  private View ivNoticeView;

  private View tvEditView;

  private View tvIdeaFooterView;

  /**
   * Runs on the UI thread against the inflated root. A missing id or a view of the wrong class
   * makes the Utils lookup throw, and the quoted description appears in that error. Fields are
   * assigned in order, so a failure partway through leaves the earlier fields set.
   */
  @UiThread
  public UserHomePageFragment_ViewBinding(final UserHomePageFragment target, View source) {
    this.target = target;

    // Reused for each clickable view. That view is needed untyped for its listener and for the
    // field here, and typed for the fragment field.
    View view;
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    // Found and cast in two steps rather than with findRequiredViewAsType. The raw view is still
    // needed after the cast.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous debounced
    // click is still pending in the same frame. A quick double tap then reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this handler and passes itself as the argument, so
        // onViewClicked must tell them apart, for example by the view's id.
        target.onViewClicked(p0);
      }
    });
    // Cast to the app's own scroll view class, so the fragment gets that type's API without
    // casting.
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvZuanShi = Utils.findRequiredViewAsType(source, R.id.tv_zuan_shi, "field 'tvZuanShi'", TextView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    // The add control is bound as a CardView and is clickable as a whole. The icon and text inside
    // it are bound separately below without listeners.
    view = Utils.findRequiredView(source, R.id.cv_add, "field 'cvAdd' and method 'onViewClicked'");
    target.cvAdd = Utils.castView(view, R.id.cv_add, "field 'cvAdd'", CardView.class);
    cvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.ll_time, "field 'llTime'", LinearLayout.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fans, "field 'llFans' and method 'onViewClicked'");
    target.llFans = Utils.castView(view, R.id.ll_fans, "field 'llFans'", LinearLayout.class);
    llFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCare = Utils.findRequiredViewAsType(source, R.id.tv_care, "field 'tvCare'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_care, "field 'llCare' and method 'onViewClicked'");
    target.llCare = Utils.castView(view, R.id.ll_care, "field 'llCare'", LinearLayout.class);
    llCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The medal list and its "more" link are separate views; only the link receives clicks here.
    target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_medal, "field 'tvMoreMedal' and method 'onViewClicked'");
    target.tvMoreMedal = Utils.castView(view, R.id.tv_more_medal, "field 'tvMoreMedal'", TextView.class);
    tvMoreMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvShelfNum = Utils.findRequiredViewAsType(source, R.id.tv_shelf_num, "field 'tvShelfNum'", TextView.class);
    target.rvBookshelf = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'rvBookshelf'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_shelf, "field 'tvMoreShelf' and method 'onViewClicked'");
    target.tvMoreShelf = Utils.castView(view, R.id.tv_more_shelf, "field 'tvMoreShelf'", TextView.class);
    tvMoreShelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.rvComment = Utils.findRequiredViewAsType(source, R.id.rv_comment, "field 'rvComment'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_comment, "field 'tvMoreComment' and method 'onViewClicked'");
    target.tvMoreComment = Utils.castView(view, R.id.tv_more_comment, "field 'tvMoreComment'", TextView.class);
    tvMoreCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bookLable = Utils.findRequiredViewAsType(source, R.id.book_lable, "field 'bookLable'", TextView.class);
    target.commentLable = Utils.findRequiredViewAsType(source, R.id.comment_lable, "field 'commentLable'", TextView.class);
    target.tvBookEm = Utils.findRequiredViewAsType(source, R.id.tv_book_em, "field 'tvBookEm'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    // This label and the comment error label below are clickable, unlike the book and comment
    // labels bound just above them.
    view = Utils.findRequiredView(source, R.id.tv_medal_em, "field 'tvMedalEm' and method 'onViewClicked'");
    target.tvMedalEm = Utils.castView(view, R.id.tv_medal_em, "field 'tvMedalEm'", TextView.class);
    tvMedalEmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_error, "field 'tvCommentError' and method 'onViewClicked'");
    target.tvCommentError = Utils.castView(view, R.id.tv_comment_error, "field 'tvCommentError'", TextView.class);
    tvCommentErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'ivNotice' and method 'onViewClicked'");
    target.ivNotice = Utils.castView(view, R.id.iv_notice, "field 'ivNotice'", ImageView.class);
    ivNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onViewClicked'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name differs from the id name. The description string follows the field, so errors
    // name recyclerView_idea.
    target.recyclerView_idea = Utils.findRequiredViewAsType(source, R.id.rv_idea, "field 'recyclerView_idea'", RecyclerView.class);
    // Looked up without a cast, so any view class under this id is accepted. The fragment field
    // can only rely on the View API.
    target.ll_idea_num = Utils.findRequiredView(source, R.id.ll_idea_num, "field 'll_idea_num'");
    target.tvIdeaNum = Utils.findRequiredViewAsType(source, R.id.tv_idea_num, "field 'tvIdeaNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_idea_footer, "field 'tvIdeaFooter' and method 'onViewClicked'");
    target.tvIdeaFooter = Utils.castView(view, R.id.tv_idea_footer, "field 'tvIdeaFooter'", TextView.class);
    tvIdeaFooterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserHomePageFragment target = this.target;
    // A second unbind, or one after a failed release, ends here instead of calling
    // setOnClickListener on the nulled fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so this object no longer holds the fragment even while the
    // rest of the method runs.
    this.target = null;

    // Nulling every bound field lets the fragment outlive its view hierarchy without keeping it in
    // memory. Any use of these fields after unbind will hit null.
    target.mineHeader = null;
    target.imgBack = null;
    target.svLayout = null;
    target.tvBaoYue = null;
    target.rlLeft = null;
    target.tvChongZhi = null;
    target.tvZuanShi = null;
    target.rlRight = null;
    target.mineHeadIcon = null;
    target.rlPhoto = null;
    target.ivLogo = null;
    target.rlCenter = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvTime = null;
    target.llTime = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.rvMedal = null;
    target.tvMoreMedal = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.bookLable = null;
    target.commentLable = null;
    target.tvBookEm = null;
    target.tvCommentEm = null;
    target.tvMedalEm = null;
    target.tvCommentError = null;
    target.ivNotice = null;
    target.tvEdit = null;
    target.recyclerView_idea = null;
    target.ll_idea_num = null;
    target.tvIdeaNum = null;
    target.tvIdeaFooter = null;

    // Each listener is an anonymous class that holds the fragment. Removing it stops the detached
    // views from keeping the fragment alive and stops stray clicks from reaching a fragment
    // without views. The field is then nulled so this object drops the view too.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    cvAddView.setOnClickListener(null);
    cvAddView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llCareView.setOnClickListener(null);
    llCareView = null;
    tvMoreMedalView.setOnClickListener(null);
    tvMoreMedalView = null;
    tvMoreShelfView.setOnClickListener(null);
    tvMoreShelfView = null;
    tvMoreCommentView.setOnClickListener(null);
    tvMoreCommentView = null;
    tvMedalEmView.setOnClickListener(null);
    tvMedalEmView = null;
    tvCommentErrorView.setOnClickListener(null);
    tvCommentErrorView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
    tvIdeaFooterView.setOnClickListener(null);
    tvIdeaFooterView = null;
  }
}
