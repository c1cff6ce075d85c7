/*
 * Connects AuthorTaskDetailActivity's view fields to the views of its layout, wires the read
 * button's clicks to goReadBook, and undoes all of it on unbind. The constructor must run after
 * the activity's content view is set, because every lookup is required and fails for a missing id.
 * unbind may be called only once; the stored target is what tells a second call apart.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskDetailActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private AuthorTaskDetailActivity target;

  /**
   * Kept so unbind can remove the click listener that holds a reference to the activity.
   */
  private View tv_taskAddShelfView;

  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(AuthorTaskDetailActivity target) {
    // Uses the window's decor view as the root to search, so the activity's whole layout is
    // reachable.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(final AuthorTaskDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description when the id is absent. A
    // layout change therefore fails at bind time instead of leaving a null field for later.
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    // The field guaguaCard is bound to the id imageView5.
    target.guaguaCard = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'guaguaCard'", ImageView.class);
    target.task_detail_one = Utils.findRequiredViewAsType(source, R.id.task_detail_one, "field 'task_detail_one'", TextView.class);
    target.task_detail_two = Utils.findRequiredViewAsType(source, R.id.task_detail_two, "field 'task_detail_two'", TextView.class);
    target.task_detail_three = Utils.findRequiredViewAsType(source, R.id.task_detail_three, "field 'task_detail_three'", TextView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    // task_detail_read is both the field tv_taskAddShelf and the button for goReadBook; castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.task_detail_read, "field 'tv_taskAddShelf' and method 'goReadBook'");
    target.tv_taskAddShelf = Utils.castView(view, R.id.task_detail_read, "field 'tv_taskAddShelf'", TextView.class);
    tv_taskAddShelfView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one tap
    // starts goReadBook once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goReadBook();
      }
    });
    target.tv_suthor_summary = Utils.findRequiredViewAsType(source, R.id.tv_suthor_summary, "field 'tv_suthor_summary'", TextView.class);
    target.iv_book_img = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'iv_book_img'", ImageView.class);
    target.card_author_detial = Utils.findRequiredView(source, R.id.card_author_detial, "field 'card_author_detial'");
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.tv_shelf = Utils.findRequiredViewAsType(source, R.id.tv_shelf, "field 'tv_shelf'", TextView.class);
    target.tv_add_shelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tv_add_shelf'", TextView.class);
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied and cleared first, so the check above fails on any later call.
    AuthorTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.book_name = null;
    target.author = null;
    target.guaguaCard = null;
    target.task_detail_one = null;
    target.task_detail_two = null;
    target.task_detail_three = null;
    target.loading_view = null;
    target.tv_taskAddShelf = null;
    target.tv_suthor_summary = null;
    target.iv_book_img = null;
    target.card_author_detial = null;
    target.tv_jiangli = null;
    target.tv_shelf = null;
    target.tv_add_shelf = null;
    target.rl_content = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    tv_taskAddShelfView.setOnClickListener(null);
    tv_taskAddShelfView = null;
  }
}
