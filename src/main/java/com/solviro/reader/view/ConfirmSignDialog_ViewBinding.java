/*
 * Connects a ConfirmSignDialog's dialog_close view to onViewClicked. The view is looked up as
 * required under the decor view or a given root and gets a debouncing click listener. unbind
 * removes the listener and clears both references, and calling it twice throws
 * IllegalStateException.
 */
package com.solviro.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ConfirmSignDialog_ViewBinding implements Unbinder {
  private ConfirmSignDialog target;

  private View dialogClose;

  @UiThread
  public ConfirmSignDialog_ViewBinding(ConfirmSignDialog target) {
    // Uses the window's decor view as the search root, so the dialog content must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmSignDialog_ViewBinding(final ConfirmSignDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onViewClicked'");
    dialogClose = view;
    // Debouncing drops a second click posted before the first has been handled.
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
    // Guards against unbinding twice. The target is nulled right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialogClose.setOnClickListener(null);
    dialogClose = null;
  }
}
