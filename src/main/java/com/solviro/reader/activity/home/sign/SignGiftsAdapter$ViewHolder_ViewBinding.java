/*
 * Fills a SignGiftsAdapter.ViewHolder's fields with the views found by id under its item view, and
 * unbind clears them again. Clearing the stored target on unbind means a second unbind throws.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class SignGiftsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SignGiftsAdapter.ViewHolder target;

  @UiThread
  public SignGiftsAdapter$ViewHolder_ViewBinding(SignGiftsAdapter.ViewHolder target, View source) {
    this.target = target;

    // item_img is read from R.id.img_1; the field name and the id differ.
    target.item_img = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'item_img'", ImageView.class);
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvReceive = Utils.findRequiredViewAsType(source, R.id.tv_receive, "field 'tvReceive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignGiftsAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so the binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_img = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
  }
}
