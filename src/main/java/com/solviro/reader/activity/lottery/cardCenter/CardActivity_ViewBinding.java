/*
 * Connects the card activity's fields to views found under a root view and sends clicks on four of
 * them (close, task, log, explain) to the activity's single onClick. The constructor must run on
 * the UI thread after the content view is set, because every lookup is required and throws if an
 * id is missing or has another type. unbind reverses the work once, nulling each bound field and
 * removing the listeners. A second unbind call throws.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class CardActivity_ViewBinding implements Unbinder {
  /**
   * Set only until unbind. A null value here marks the binding as cleared, which unbind checks
   * before doing anything.
   */
  private CardActivity target;

  /**
   * The clickable views are kept here as well as on the activity, so unbind can still detach their
   * listeners after it has nulled the activity's fields.
   */
  private View cardCloseView;
  private View cardToTaskView;
  private View cardToLogView;
  private View llExplainView;

  @UiThread
  public CardActivity_ViewBinding(CardActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired or castView call throws if the id is absent or of the wrong type. The
    // quoted text names the field and method in that error message.
    target.cardGiftLayout = Utils.findRequiredViewAsType(source, R.id.card_giftLayout, "field 'cardGiftLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.card_close, "field 'cardCloseBtn' and method 'onClick'");
    target.cardCloseBtn = Utils.castView(view, R.id.card_close, "field 'cardCloseBtn'", ImageView.class);
    cardCloseView = view;
    // All four click targets call the same onClick, which has to tell them apart by the view it is
    // passed. The debouncing listener ignores taps that repeat in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.guaguakaView = Utils.findRequiredViewAsType(source, R.id.card_guaguaka, "field 'guaguakaView'", GuaGuaKa.class);
    target.cardResult = Utils.findRequiredViewAsType(source, R.id.card_result_number, "field 'cardResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_result_task, "field 'cardToTask' and method 'onClick'");
    target.cardToTask = Utils.castView(view, R.id.card_result_task, "field 'cardToTask'", TextView.class);
    cardToTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_result_log, "field 'cardToLog' and method 'onClick'");
    target.cardToLog = Utils.castView(view, R.id.card_result_log, "field 'cardToLog'", TextView.class);
    cardToLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_card, "field 'magicIndicator'", MagicIndicator.class);
    target.card_viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_card, "field 'card_viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_explain, "field 'll_explain' and method 'onClick'");
    target.ll_explain = Utils.castView(view, R.id.ll_explain, "field 'll_explain'", LinearLayout.class);
    llExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_expiry = Utils.findRequiredViewAsType(source, R.id.tv_expiry, "field 'tv_expiry'", TextView.class);
    target.rl_explain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rl_explain'", RelativeLayout.class);
    target.trueLayout = Utils.findRequiredViewAsType(source, R.id.card_result_true, "field 'trueLayout'", LinearLayout.class);
    target.falseLayout = Utils.findRequiredViewAsType(source, R.id.card_result_false, "field 'falseLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardActivity target = this.target;
    // A second unbind fails fast here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardGiftLayout = null;
    target.cardCloseBtn = null;
    target.guaguakaView = null;
    target.cardResult = null;
    target.cardToTask = null;
    target.cardToLog = null;
    target.magicIndicator = null;
    target.card_viewPager = null;
    target.ll_explain = null;
    target.tv_expiry = null;
    target.rl_explain = null;
    target.trueLayout = null;
    target.falseLayout = null;

    // Removing each listener drops the anonymous listener's reference to the activity.
    cardCloseView.setOnClickListener(null);
    cardCloseView = null;
    cardToTaskView.setOnClickListener(null);
    cardToTaskView = null;
    cardToLogView.setOnClickListener(null);
    cardToLogView = null;
    llExplainView.setOnClickListener(null);
    llExplainView = null;
  }
}
