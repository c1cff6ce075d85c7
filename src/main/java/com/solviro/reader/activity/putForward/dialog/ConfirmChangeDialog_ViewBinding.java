/*
 * Connects the annotated fields and click handler of ConfirmChangeDialog to the views in its
 * layout. The constructor finds each id under the source view, casts it to the field's type and
 * writes it straight into the dialog, so the dialog's content view must already be set. The close
 * icon and the submit button get debounced click listeners that both forward to onViewClicked,
 * which switches on the view id. unbind reverses every assignment, detaches both listeners, and
 * may run only once.
 */
package com.solviro.reader.activity.putForward.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ConfirmChangeDialog_ViewBinding implements Unbinder {
  private ConfirmChangeDialog target;

  private View ivFinishView;
  private View tvSubmitView;

  @UiThread
  public ConfirmChangeDialog_ViewBinding(ConfirmChangeDialog target) {
    // With no explicit source, lookups start at the decor view of the dialog window, which
    // contains the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmChangeDialog_ViewBinding(final ConfirmChangeDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.iv_finish, "field 'ivFinish' and method 'onViewClicked'");
    target.ivFinish = Utils.castView(view, R.id.iv_finish, "field 'ivFinish'", ImageView.class);
    ivFinishView = view;
    // The debouncing listener ignores further clicks until the main thread has processed the
    // current one, so a fast double tap on submit does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBeans = Utils.findRequiredViewAsType(source, R.id.tv_beans, "field 'tvBeans'", TextView.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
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
    ConfirmChangeDialog target = this.target;
    // Because target is cleared first, a second unbind fails at once instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFinish = null;
    target.tvBeans = null;
    target.tvChange = null;
    target.tvMoney = null;
    target.tvBalance = null;
    target.tvNotice = null;
    target.tvSubmit = null;

    // Only the two clickable views are kept in fields so that their listeners can be removed here,
    // which drops the listeners' references to the dialog.
    ivFinishView.setOnClickListener(null);
    ivFinishView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
