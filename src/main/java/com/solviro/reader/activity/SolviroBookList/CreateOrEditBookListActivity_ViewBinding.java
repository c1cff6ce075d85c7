/*
 * Connects CreateOrEditBookListActivity to its layout: it fills the activity's five view fields
 * from a source view and attaches debouncing click listeners to back, save and delete. Each
 * listener forwards to the activity's onViewClicked. The three clickable views are kept in fields
 * so unbind can detach their listeners after clearing the activity's fields. The base binding
 * unbinds last.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class CreateOrEditBookListActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  /**
   * Set in the constructor and nulled on the first unbind; null afterwards marks the binding as
   * used up.
   */
  private CreateOrEditBookListActivity target;

  /**
   * Kept only so unbind can reach this view and remove its listener after the activity's field is
   * cleared.
   */
  private View imgToolbarBackView;

  private View textToolbarSaveView;

  private View tvDelListView;

  @UiThread
  public CreateOrEditBookListActivity_ViewBinding(CreateOrEditBookListActivity target) {
    // Without an explicit source, views are searched in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateOrEditBookListActivity_ViewBinding(final CreateOrEditBookListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The message names both the field and the method, because this single view feeds the field
    // and the click handler.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    // castView fails if the view is not a LinearLayout, so the layout and field type must agree.
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    imgToolbarBackView = view;
    // Listeners get the activity directly, so clicks reach onViewClicked even though the activity
    // field names differ.
    view.setOnClickListener(new ImgToolbarBackClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.text_toolbar_save, "field 'textToolbarSave' and method 'onViewClicked'");
    target.textToolbarSave = Utils.castView(view, R.id.text_toolbar_save, "field 'textToolbarSave'", TextView.class);
    textToolbarSaveView = view;
    view.setOnClickListener(new TextToolbarSaveClickListener(this, target));
    // toolbar and rcCreatedBooks have no click handler, so they are found and cast in one step and
    // not stored here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.rcCreatedBooks = Utils.findRequiredViewAsType(source, R.id.rc_created_books, "field 'rcCreatedBooks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_del_list, "field 'tvDelList' and method 'onViewClicked'");
    target.tvDelList = Utils.castView(view, R.id.tv_del_list, "field 'tvDelList'", TextView.class);
    tvDelListView = view;
    view.setOnClickListener(new TvDelListClickListener(this, target));
  }

  @Override
  public void unbind() {
    CreateOrEditBookListActivity target = this.target;
    // Calling unbind twice throws rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarSave = null;
    target.toolbar = null;
    target.rcCreatedBooks = null;
    target.tvDelList = null;

    // Listeners are removed so the views no longer hold a path back to the activity after unbind.
    imgToolbarBackView.setOnClickListener(null);
    imgToolbarBackView = null;
    textToolbarSaveView.setOnClickListener(null);
    textToolbarSaveView = null;
    tvDelListView.setOnClickListener(null);
    tvDelListView = null;

    // The base binding is unbound after this class's own views, reversing the order the
    // constructor used.
    super.unbind();
  }

  /**
   * The debouncing base class filters rapid repeat clicks before doClick runs, so a double tap on
   * back calls onViewClicked once.
   */
  static class ImgToolbarBackClickListener extends DebouncingOnClickListener {
    final CreateOrEditBookListActivity_ViewBinding binding;

    final CreateOrEditBookListActivity target;

    ImgToolbarBackClickListener(CreateOrEditBookListActivity_ViewBinding binding,
        CreateOrEditBookListActivity target) {
      super();
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View p0) {
      // Passes the clicked view through unchanged, and onViewClicked tells the three buttons apart
      // by its id.
      target.onViewClicked(p0);
    }
  }

  /**
   * Same forwarding as the back listener, used for the save text.
   */
  static class TextToolbarSaveClickListener extends DebouncingOnClickListener {
    final CreateOrEditBookListActivity_ViewBinding binding;

    final CreateOrEditBookListActivity target;

    TextToolbarSaveClickListener(CreateOrEditBookListActivity_ViewBinding binding,
        CreateOrEditBookListActivity target) {
      super();
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View p0) {
      target.onViewClicked(p0);
    }
  }

  /**
   * Same forwarding as the back listener, used for the delete text.
   */
  static class TvDelListClickListener extends DebouncingOnClickListener {
    final CreateOrEditBookListActivity_ViewBinding binding;

    final CreateOrEditBookListActivity target;

    TvDelListClickListener(CreateOrEditBookListActivity_ViewBinding binding,
        CreateOrEditBookListActivity target) {
      super();
      this.binding = binding;
      this.target = target;
    }

    @Override
    public void doClick(View p0) {
      target.onViewClicked(p0);
    }
  }
}
