/*
 * Looks up the detail screen's text_toolbar_save view in a source view and stores it in the
 * activity's field. It then clears that field again on unbind, before the base binding clears its
 * own views.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class BookListDetialActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private BookListDetialActivity target;

  @UiThread
  public BookListDetialActivity_ViewBinding(BookListDetialActivity target) {
    // With no source given, the search runs over the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookListDetialActivity_ViewBinding(BookListDetialActivity target, View source) {
    super(target, source);

    this.target = target;

    // The required lookup fails at once if the layout has no view with this id or it is not a
    // TextView.
    target.textToolbarSave = Utils.findRequiredViewAsType(source, R.id.text_toolbar_save, "field 'textToolbarSave'", TextView.class);
  }

  @Override
  public void unbind() {
    BookListDetialActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textToolbarSave = null;

    super.unbind();
  }
}
