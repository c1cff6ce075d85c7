/*
 * Connects YoungStartActivity's annotated fields and its click handler to views found under a
 * source view, and undoes those links in unbind. The one-argument constructor uses the activity
 * window's decor view as the source. The two-argument constructor first lets the base binding do
 * its own work. It then looks up each view by id and fails if the view is missing or of the wrong
 * type.
 */
package com.solviro.reader.activity.young;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class YoungStartActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private YoungStartActivity target;

  /**
   * Kept so that unbind can remove the click listener from this same view.
   */
  private View btnStartYoungView;

  @UiThread
  public YoungStartActivity_ViewBinding(YoungStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public YoungStartActivity_ViewBinding(final YoungStartActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_start_young, "field 'btnStartYoung' and method 'startYoung'");
    target.btnStartYoung = Utils.castView(view, R.id.btn_start_young, "field 'btnStartYoung'", Button.class);
    btnStartYoungView = view;
    // The debouncing listener drops taps that come too close together, so a quick double tap does
    // not run startYoung twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startYoung();
      }
    });
    target.cbYoung = Utils.findRequiredViewAsType(source, R.id.cb_young_module, "field 'cbYoung'", CheckBox.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.textView17, "field 'tvDesc'", TextView.class);
    target.tvYoungTips = Utils.findRequiredViewAsType(source, R.id.tv_young_tips, "field 'tvYoungTips'", TextView.class);
  }

  @Override
  public void unbind() {
    YoungStartActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStartYoung = null;
    target.cbYoung = null;
    target.tvDesc = null;
    target.tvYoungTips = null;

    btnStartYoungView.setOnClickListener(null);
    btnStartYoungView = null;

    // The base binding is released last, after this class has cleared its own fields and listener.
    super.unbind();
  }
}
