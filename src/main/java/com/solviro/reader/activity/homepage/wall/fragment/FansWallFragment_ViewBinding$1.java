package com.solviro.reader.activity.homepage.wall.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FansWallFragment_ViewBinding$1 extends DebouncingOnClickListener {
  final FansWallFragment_ViewBinding binding;

  final FansWallFragment target;

  FansWallFragment_ViewBinding$1(FansWallFragment_ViewBinding binding, FansWallFragment target) {
    super();
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onViewClicked();
  }
}
