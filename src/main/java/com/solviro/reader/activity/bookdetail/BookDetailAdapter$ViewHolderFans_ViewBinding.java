/*
 * Fills the fan section views of a BookDetailAdapter.ViewHolderFans from its item view and clears
 * them again in unbind. The constructor sets two single text fields and four lists of four views
 * each; in every list indexes 0, 1 and 2 are the first three fans and index 3 is the row ending in
 * "my", so one index across names, icons, gradeIcons and parts addresses one row. unbind may run
 * only once per binding.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class BookDetailAdapter$ViewHolderFans_ViewBinding implements Unbinder {
  private BookDetailAdapter.ViewHolderFans target;

  @UiThread
  public BookDetailAdapter$ViewHolderFans_ViewBinding(BookDetailAdapter.ViewHolderFans target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type; the quoted text names the field in that error.
    target.more_fans = Utils.findRequiredViewAsType(source, R.id.more_fans, "field 'more_fans'", TextView.class);
    target.tv_fans_top_num = Utils.findRequiredViewAsType(source, R.id.tv_fans_top_num, "field 'tv_fans_top_num'", TextView.class);
    // The order of the ids fixes each list's indexes, so reordering them in one list would mix up
    // the rows across the four lists.
    target.names = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_one, "field 'names'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_two, "field 'names'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_three, "field 'names'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_fans_name_my, "field 'names'", TextView.class));
    target.icons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_one, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_two, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_three, "field 'icons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_user_icon_my, "field 'icons'", ImageView.class));
    target.gradeIcons = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_grand_one, "field 'gradeIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_grand_two, "field 'gradeIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_grand_three, "field 'gradeIcons'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_grand_my, "field 'gradeIcons'", ImageView.class));
    target.parts = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.ll_fans_one, "field 'parts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_fans_two, "field 'parts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_fans_three, "field 'parts'", LinearLayout.class),
        Utils.findRequiredViewAsType(source, R.id.ll_fans_my, "field 'parts'", LinearLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailAdapter.ViewHolderFans target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the check above catches any repeat call.
    this.target = null;

    // Every bound field is nulled so the holder keeps no views after unbinding.
    target.more_fans = null;
    target.tv_fans_top_num = null;
    target.names = null;
    target.icons = null;
    target.gradeIcons = null;
    target.parts = null;
  }
}
