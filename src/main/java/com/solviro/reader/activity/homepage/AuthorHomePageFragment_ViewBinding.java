/*
 * Connects an AuthorHomePageFragment to the views in its inflated layout, and later disconnects
 * them. The constructor finds each view by resource id under source, casts it to the field's type
 * and stores it on the fragment. Nine of those views also get a click listener that forwards to
 * the fragment's single onViewClicked. Those nine views are also kept in this object's own fields,
 * so unbind can detach their listeners after the fragment's fields are cleared. unbind is meant to
 * run once, after the constructor, when the fragment's views go away.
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
import com.solviro.reader.view.AuthorHomeViewPager;
import com.solviro.reader.view.FitObservableScrollView;

public class AuthorHomePageFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private AuthorHomePageFragment target;

  /**
   * Kept apart from target.imgBack so unbind can still remove this view's listener after the
   * fragment's fields are nulled. The eight View fields below do the same for the other clickable
   * views.
   */
  private View imgBackView;

  private View cvAddView;

  private View llFansView;

  private View llCareView;

  private View tvMoreShelfView;

  private View tvMoreCommentView;

  private View tvCommentErrorView;

  private View ivNoticeView;

  private View tvMoreMedalView;

  /**
   * Must run on the main thread. If source lacks any id used here, or a view has the wrong class,
   * the ButterKnife lookup throws and puts the quoted description in its message. The layout must
   * therefore contain every id below.
   */
  @UiThread
  public AuthorHomePageFragment_ViewBinding(final AuthorHomePageFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view. The view is fetched untyped first, so the same
    // reference can be cast into the fragment field, given a listener and saved for unbind.
    View view;
    // Non-clickable views are fetched and cast in one call. Because this class assigns them
    // directly, these fragment fields cannot be private.
    target.mineHeader = Utils.findRequiredViewAsType(source, R.id.mine_header, "field 'mineHeader'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // After a click, the debouncing listener drops any further click on this or any other
    // debouncing view until a re-enable posted to the main thread has run. A fast double tap
    // therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the one onViewClicked handler can tell the nine sources
        // apart, for example by id.
        target.onViewClicked(p0);
      }
    });
    target.mineHeadIcon = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'mineHeadIcon'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.mineUserName = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'mineUserName'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cv_add, "field 'cvAdd' and method 'onViewClicked'");
    target.cvAdd = Utils.castView(view, R.id.cv_add, "field 'cvAdd'", CardView.class);
    cvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvWords = Utils.findRequiredViewAsType(source, R.id.tv_words, "field 'tvWords'", TextView.class);
    target.llWords = Utils.findRequiredViewAsType(source, R.id.ll_words, "field 'llWords'", LinearLayout.class);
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
    target.tvWorkNum = Utils.findRequiredViewAsType(source, R.id.tv_work_num, "field 'tvWorkNum'", TextView.class);
    target.oneBookViewPagerOther = Utils.findRequiredViewAsType(source, R.id.oneBookViewPager_other, "field 'oneBookViewPagerOther'", AuthorHomeViewPager.class);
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
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.attText = Utils.findRequiredViewAsType(source, R.id.att_text, "field 'attText'", TextView.class);
    target.tvCommentEm = Utils.findRequiredViewAsType(source, R.id.tv_comment_em, "field 'tvCommentEm'", TextView.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.svLayout = Utils.findRequiredViewAsType(source, R.id.sv_layout, "field 'svLayout'", FitObservableScrollView.class);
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
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_bao_yue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tv_bao_yue'", TextView.class);
    target.tv_chong_zhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tv_chong_zhi'", TextView.class);
    target.ll_work_tip = Utils.findRequiredViewAsType(source, R.id.ll_work_tip, "field 'll_work_tip'", LinearLayout.class);
    // Bound without a type argument, so no cast is made. The same holds for ll_shelf_tip and the
    // three divice_ views.
    target.tv_meal_tip = Utils.findRequiredView(source, R.id.tv_meal_tip, "field 'tv_meal_tip'");
    target.ll_shelf_tip = Utils.findRequiredView(source, R.id.ll_shelf_tip, "field 'll_shelf_tip'");
    view = Utils.findRequiredView(source, R.id.tv_more_medal, "field 'tvMoreMedal' and method 'onViewClicked'");
    target.tvMoreMedal = Utils.castView(view, R.id.tv_more_medal, "field 'tvMoreMedal'", TextView.class);
    tvMoreMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMedal = Utils.findRequiredViewAsType(source, R.id.rv_medal, "field 'rvMedal'", RecyclerView.class);
    target.divice_work = Utils.findRequiredView(source, R.id.divice_work, "field 'divice_work'");
    target.divice_meal = Utils.findRequiredView(source, R.id.divice_meal, "field 'divice_meal'");
    target.divice_shelf = Utils.findRequiredView(source, R.id.divice_shelf, "field 'divice_shelf'");
    target.tv_days_text = Utils.findRequiredViewAsType(source, R.id.tv_days_text, "field 'tv_days_text'", TextView.class);
    target.tv_word_text = Utils.findRequiredViewAsType(source, R.id.tv_word_text, "field 'tv_word_text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorHomePageFragment target = this.target;
    // target is cleared before anything else, so a repeat call fails at this check and never
    // touches fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be released while the fragment object
    // lives on. Any later use of a stale field then shows up as a null.
    target.mineHeader = null;
    target.rlPhoto = null;
    target.imgBack = null;
    target.mineHeadIcon = null;
    target.ivLogo = null;
    target.mineUserName = null;
    target.ivGender = null;
    target.tvSign = null;
    target.cvAdd = null;
    target.tvWords = null;
    target.llWords = null;
    target.tvFans = null;
    target.llFans = null;
    target.tvCare = null;
    target.llCare = null;
    target.tvWorkNum = null;
    target.oneBookViewPagerOther = null;
    target.tvShelfNum = null;
    target.rvBookshelf = null;
    target.tvMoreShelf = null;
    target.tvCommentNum = null;
    target.rvComment = null;
    target.tvMoreComment = null;
    target.ivAdd = null;
    target.attText = null;
    target.tvCommentEm = null;
    target.rlCenter = null;
    target.svLayout = null;
    target.tvCommentError = null;
    target.ivNotice = null;
    target.tv_author = null;
    target.tv_bao_yue = null;
    target.tv_chong_zhi = null;
    target.ll_work_tip = null;
    target.tv_meal_tip = null;
    target.ll_shelf_tip = null;
    target.tvMoreMedal = null;
    target.rvMedal = null;
    target.divice_work = null;
    target.divice_meal = null;
    target.divice_shelf = null;
    target.tv_days_text = null;
    target.tv_word_text = null;

    // Listeners are removed through the saved views because the matching fragment fields were
    // nulled above. Each listener holds the fragment, so a listener left in place would keep the
    // fragment reachable from its view.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    cvAddView.setOnClickListener(null);
    cvAddView = null;
    llFansView.setOnClickListener(null);
    llFansView = null;
    llCareView.setOnClickListener(null);
    llCareView = null;
    tvMoreShelfView.setOnClickListener(null);
    tvMoreShelfView = null;
    tvMoreCommentView.setOnClickListener(null);
    tvMoreCommentView = null;
    tvCommentErrorView.setOnClickListener(null);
    tvCommentErrorView = null;
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    tvMoreMedalView.setOnClickListener(null);
    tvMoreMedalView = null;
  }
}
