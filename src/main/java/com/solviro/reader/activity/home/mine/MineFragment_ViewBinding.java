/*
 * Wires a MineFragment to its inflated layout. The constructor looks up each view by id and stores
 * it in the matching fragment field. For twenty views it also installs a debouncing click
 * listener, and every one of these listeners forwards to the fragment's single onClick. The binder
 * keeps its own reference to each clickable view so that unbind can detach the listeners later.
 * unbind nulls every fragment field the constructor set, removes all twenty listeners, and may run
 * only once.
 */
package com.solviro.reader.activity.home.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private MineFragment target;

  /**
   * Clickable views kept only so unbind can remove their listeners. The last three have no
   * fragment field, so these references are the only handle to them.
   */
  private View transactionRecordClick;
  private View beansShopClick;
  private View mineCardClick;
  private View mineInviteClick;
  private View llHyZengBiClick;
  private View llHyHeiDouClick;
  private View textViewMineRecentClick;
  private View mineMoneyClick;
  private View mineHistoryClick;
  private View mineQuestionsClick;
  private View mineSettingsClick;
  private View mineChatClick;
  private View mineWithdrawClick;
  private View mineMessageClick;
  private View rlMineHeaderClick;
  private View mineExchangeCommandClick;
  private View mineYoungClick;
  private View llHyYanBiClick;
  private View llMineIdeaClick;
  private View tvRpVerifyClick;

  /**
   * Runs on the UI thread. source must already contain every id used here: a missing id or a wrong
   * widget type stops binding with an exception whose message names the field or method.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so one reference goes to the fragment field, the binder's
    // own field and setOnClickListener.
    View view;
    view = Utils.findRequiredView(source, R.id.transaction_record, "field 'transaction_record' and method 'onClick'");
    // castView checks the type before storing. A different widget at this id fails here, with the
    // field named, instead of failing later in the fragment.
    target.transaction_record = Utils.castView(view, R.id.transaction_record, "field 'transaction_record'", LinearLayout.class);
    transactionRecordClick = view;
    // DebouncingOnClickListener lets one click through and then ignores clicks on any debounced
    // view until a task it posts re-enables them, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, so the fragment has to tell the sources apart by
        // view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.beans_shop, "field 'beans_shop' and method 'onClick'");
    target.beans_shop = Utils.castView(view, R.id.beans_shop, "field 'beans_shop'", LinearLayout.class);
    beansShopClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name differs from the id here: the mine_card view is stored in cardView.
    view = Utils.findRequiredView(source, R.id.mine_card, "field 'cardView' and method 'onClick'");
    target.cardView = Utils.castView(view, R.id.mine_card, "field 'cardView'", LinearLayout.class);
    mineCardClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_invite, "field 'mine_invite' and method 'onClick'");
    target.mine_invite = Utils.castView(view, R.id.mine_invite, "field 'mine_invite'", LinearLayout.class);
    mineInviteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Looked up and stored without a listener or a cast.
    target.mine_invite_line = Utils.findRequiredView(source, R.id.mine_invite_line, "field 'mine_invite_line'");
    target.view_line_cardbottom = Utils.findRequiredView(source, R.id.view_line_cardbottom, "field 'view_line_cardbottom'");
    target.tv_beans_line = Utils.findRequiredView(source, R.id.tv_beans_line, "field 'tv_beans_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_zeng_bi, "field 'll_hy_zeng_bi' and method 'onClick'");
    // Assigned without castView because the field's type accepts a plain View; only the listener
    // is added.
    target.ll_hy_zeng_bi = view;
    llHyZengBiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.view_zengbi_line = Utils.findRequiredView(source, R.id.view_zengbi_line, "field 'view_zengbi_line'");
    view = Utils.findRequiredView(source, R.id.ll_hy_hei_dou, "field 'll_hy_hei_dou' and method 'onClick'");
    target.ll_hy_hei_dou = view;
    llHyHeiDouClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call. It is used where the
    // raw view is not needed for a listener.
    target.headIconView = Utils.findRequiredViewAsType(source, R.id.mine_head_icon, "field 'headIconView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.mine_user_name, "field 'userNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textView_mine_recent, "field 'recentReadView' and method 'onClick'");
    target.recentReadView = Utils.castView(view, R.id.textView_mine_recent, "field 'recentReadView'", TextView.class);
    textViewMineRecentClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textView_card = Utils.findRequiredViewAsType(source, R.id.textView_mine_card, "field 'textView_card'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mine_money, "field 'balanceView' and method 'onClick'");
    target.balanceView = view;
    mineMoneyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_history, "field 'historyView' and method 'onClick'");
    target.historyView = view;
    mineHistoryClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_questions, "field 'questionsView' and method 'onClick'");
    target.questionsView = view;
    mineQuestionsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_settings, "field 'settingsView' and method 'onClick'");
    target.settingsView = view;
    mineSettingsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_chat, "field 'chatView' and method 'onClick'");
    target.chatView = view;
    mineChatClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_withdraw, "field 'withdrawView' and method 'onClick'");
    target.withdrawView = view;
    mineWithdrawClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lineWithdrawView = Utils.findRequiredView(source, R.id.line_mine_withdraw, "field 'lineWithdrawView'");
    view = Utils.findRequiredView(source, R.id.mine_message, "field 'messageView' and method 'onClick'");
    target.messageView = view;
    mineMessageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.redDot_message = Utils.findRequiredView(source, R.id.imageView_mine_dote_message, "field 'redDot_message'");
    target.redDot_config = Utils.findRequiredView(source, R.id.imageView_mine_dote_config, "field 'redDot_config'");
    target.tvHyYanBi = Utils.findRequiredViewAsType(source, R.id.hy_yan_bi, "field 'tvHyYanBi'", TextView.class);
    target.tvHyZengBi = Utils.findRequiredViewAsType(source, R.id.hy_zeng_bi, "field 'tvHyZengBi'", TextView.class);
    target.tvHyHeiDou = Utils.findRequiredViewAsType(source, R.id.hy_hei_dou, "field 'tvHyHeiDou'", TextView.class);
    // The header row is both stored as a RelativeLayout and made clickable through the same
    // onClick.
    view = Utils.findRequiredView(source, R.id.rl_mine_header, "field 'rlTop_head' and method 'onClick'");
    target.rlTop_head = Utils.castView(view, R.id.rl_mine_header, "field 'rlTop_head'", RelativeLayout.class);
    rlMineHeaderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBaoYue = Utils.findRequiredViewAsType(source, R.id.tv_bao_yue, "field 'tvBaoYue'", TextView.class);
    target.tvChongZhi = Utils.findRequiredViewAsType(source, R.id.tv_chong_zhi, "field 'tvChongZhi'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.rlLeft = Utils.findRequiredViewAsType(source, R.id.rl_left, "field 'rlLeft'", RelativeLayout.class);
    target.rlPhoto = Utils.findRequiredViewAsType(source, R.id.rl_photo, "field 'rlPhoto'", RelativeLayout.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'rlCenter'", RelativeLayout.class);
    target.young_bottom_line = Utils.findRequiredView(source, R.id.young_bottom_line, "field 'young_bottom_line'");
    view = Utils.findRequiredView(source, R.id.mine_exchange_command, "field 'mineExchangeCommand' and method 'onClick'");
    target.mineExchangeCommand = Utils.castView(view, R.id.mine_exchange_command, "field 'mineExchangeCommand'", LinearLayout.class);
    mineExchangeCommandClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mineExchangeCommandLine = Utils.findRequiredView(source, R.id.mine_exchange_command_line, "field 'mineExchangeCommandLine'");
    view = Utils.findRequiredView(source, R.id.mine_young, "field 'mine_young_layout' and method 'onClick'");
    target.mine_young_layout = view;
    mineYoungClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mine_young_layout_line = Utils.findRequiredView(source, R.id.mine_young_line, "field 'mine_young_layout_line'");
    // Clickable only: the fragment has no field for this view, so llHyYanBiClick is the only
    // reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.ll_hy_yan_bi, "method 'onClick'");
    llHyYanBiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine_idea, "method 'onClick'");
    llMineIdeaClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rp_verify, "method 'onClick'");
    tvRpVerifyClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Releases the binding. CallSuper means any override must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so each binding is released exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fragment's fields, so the binder stops referencing the fragment.
    this.target = null;

    // Each line undoes one assignment from the constructor, so the fragment keeps no references to
    // views after unbind.
    target.transaction_record = null;
    target.beans_shop = null;
    target.cardView = null;
    target.mine_invite = null;
    target.mine_invite_line = null;
    target.view_line_cardbottom = null;
    target.tv_beans_line = null;
    target.ll_hy_zeng_bi = null;
    target.view_zengbi_line = null;
    target.ll_hy_hei_dou = null;
    target.headIconView = null;
    target.userNameView = null;
    target.recentReadView = null;
    target.textView_card = null;
    target.balanceView = null;
    target.historyView = null;
    target.questionsView = null;
    target.settingsView = null;
    target.chatView = null;
    target.withdrawView = null;
    target.lineWithdrawView = null;
    target.messageView = null;
    target.redDot_message = null;
    target.redDot_config = null;
    target.tvHyYanBi = null;
    target.tvHyZengBi = null;
    target.tvHyHeiDou = null;
    target.rlTop_head = null;
    target.tvBaoYue = null;
    target.tvChongZhi = null;
    target.tvId = null;
    target.ivGender = null;
    target.ivLogo = null;
    target.rlRight = null;
    target.rlLeft = null;
    target.rlPhoto = null;
    target.rlCenter = null;
    target.young_bottom_line = null;
    target.mineExchangeCommand = null;
    target.mineExchangeCommandLine = null;
    target.mine_young_layout = null;
    target.mine_young_layout_line = null;

    // The removed listeners captured the fragment, so detaching them stops the views from reaching
    // it. Nulling the fields stops the binder from holding the views.
    transactionRecordClick.setOnClickListener(null);
    transactionRecordClick = null;
    beansShopClick.setOnClickListener(null);
    beansShopClick = null;
    mineCardClick.setOnClickListener(null);
    mineCardClick = null;
    mineInviteClick.setOnClickListener(null);
    mineInviteClick = null;
    llHyZengBiClick.setOnClickListener(null);
    llHyZengBiClick = null;
    llHyHeiDouClick.setOnClickListener(null);
    llHyHeiDouClick = null;
    textViewMineRecentClick.setOnClickListener(null);
    textViewMineRecentClick = null;
    mineMoneyClick.setOnClickListener(null);
    mineMoneyClick = null;
    mineHistoryClick.setOnClickListener(null);
    mineHistoryClick = null;
    mineQuestionsClick.setOnClickListener(null);
    mineQuestionsClick = null;
    mineSettingsClick.setOnClickListener(null);
    mineSettingsClick = null;
    mineChatClick.setOnClickListener(null);
    mineChatClick = null;
    mineWithdrawClick.setOnClickListener(null);
    mineWithdrawClick = null;
    mineMessageClick.setOnClickListener(null);
    mineMessageClick = null;
    rlMineHeaderClick.setOnClickListener(null);
    rlMineHeaderClick = null;
    mineExchangeCommandClick.setOnClickListener(null);
    mineExchangeCommandClick = null;
    mineYoungClick.setOnClickListener(null);
    mineYoungClick = null;
    llHyYanBiClick.setOnClickListener(null);
    llHyYanBiClick = null;
    llMineIdeaClick.setOnClickListener(null);
    llMineIdeaClick = null;
    // Last of the twenty pairs. Any clickable view added to the constructor needs a matching pair
    // here.
    tvRpVerifyClick.setOnClickListener(null);
    tvRpVerifyClick = null;
  }
}
