/*
 * Binds a ConfirmDialog's close view for ButterKnife. It finds the required dialog_close view
 * under the window's decor view or a given root and makes its clicks call onViewClicked through a
 * debouncing listener. unbind detaches that listener, and a second unbind throws.
 */
package com.solviro.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ConfirmDialog_ViewBinding implements Unbinder {
  private ConfirmDialog target;

  private View dialogClose;

  @UiThread
  public ConfirmDialog_ViewBinding(ConfirmDialog target) {
    // Searches from the decor view, so the dialog's content must already be set. Otherwise the
    // required view lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmDialog_ViewBinding(final ConfirmDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onViewClicked'");
    dialogClose = view;
    // The debouncing listener drops clicks that arrive before the current one has been handled,
    // which guards against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is nulled first, so any later unbind call fails with the exception above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialogClose.setOnClickListener(null);
    dialogClose = null;
  }
}
