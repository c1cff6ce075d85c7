/*
 * Connects PutForwardFragment fields to views in its inflated layout and routes five clickable
 * views to onViewClicked. The constructor looks up each view by id, failing with a message that
 * names the field when a view is missing or of the wrong type. It keeps the clickable views so
 * unbind can detach their listeners; unbind nulls every target field and may run only once.
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.SlantedTextView;
import com.solviro.reader.widget.ErrorView;

public class PutForwardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call finds null and throws.
   */
  private PutForwardFragment target;

  /**
   * Clickable views are held here so unbind can clear their listeners after the target's fields
   * are nulled.
   */
  private View llChangeView;
  private View tvForwardView;
  private View tvChangeView;
  private View tvForwardNowView;
  private View tvShopView;

  @UiThread
  public PutForwardFragment_ViewBinding(final PutForwardFragment target, View source) {
    this.target = target;

    View view;
    target.tvBeans = Utils.findRequiredViewAsType(source, R.id.tv_beans, "field 'tvBeans'", TextView.class);
    // The same view serves as field and click source, so the failure description names both.
    view = Utils.findRequiredView(source, R.id.ll_change, "field 'llChange' and method 'onViewClicked'");
    target.llChange = Utils.castView(view, R.id.ll_change, "field 'llChange'", LinearLayout.class);
    llChangeView = view;
    // The debouncing listener filters rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.etAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'etAliAccount'", EditText.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_forward, "field 'tvForward' and method 'onViewClicked'");
    target.tvForward = Utils.castView(view, R.id.tv_forward, "field 'tvForward'", TextView.class);
    tvForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
    target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
    tvChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forward_now, "field 'tvForwardNow' and method 'onViewClicked'");
    target.tvForwardNow = Utils.castView(view, R.id.tv_forward_now, "field 'tvForwardNow'", TextView.class);
    tvForwardNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
    target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
    tvShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.stvTv = Utils.findRequiredViewAsType(source, R.id.stv_tv, "field 'stvTv'", SlantedTextView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    // Bound as a plain View, so no type check or cast is needed.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.llPop = Utils.findRequiredViewAsType(source, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PutForwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so any further unbind fails at the guard above.
    this.target = null;

    target.tvBeans = null;
    target.llChange = null;
    target.tvBalance = null;
    target.etAliAccount = null;
    target.etRealName = null;
    target.rvList = null;
    target.tvForward = null;
    target.tvChange = null;
    target.tvForwardNow = null;
    target.tvShop = null;
    target.stvTv = null;
    target.rlMain = null;
    target.loading_view = null;
    target.llPop = null;
    target.errorView = null;
    target.flipper = null;

    // Removing each listener drops the view's reference to the anonymous class holding the target.
    llChangeView.setOnClickListener(null);
    llChangeView = null;
    tvForwardView.setOnClickListener(null);
    tvForwardView = null;
    tvChangeView.setOnClickListener(null);
    tvChangeView = null;
    tvForwardNowView.setOnClickListener(null);
    tvForwardNowView = null;
    tvShopView.setOnClickListener(null);
    tvShopView = null;
  }
}
