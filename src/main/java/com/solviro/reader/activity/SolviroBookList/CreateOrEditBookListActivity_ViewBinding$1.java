package com.solviro.reader.activity.SolviroBookList;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreateOrEditBookListActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final CreateOrEditBookListActivity_ViewBinding binding;

  final CreateOrEditBookListActivity target;

  CreateOrEditBookListActivity_ViewBinding$1(CreateOrEditBookListActivity_ViewBinding binding,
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
