package com.solviro.reader.activity.home.monthly;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

/**
 * Opens the tapped book. The position indexes mList directly, so the header must not count toward
 * it.
 */
class MonthlyFragmentNew$2 implements BaseQuickAdapter.OnItemClickListener {
    final MonthlyFragmentNew fragment;

    MonthlyFragmentNew$2(MonthlyFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Throws if the position is outside mList.
        int id = fragment.mList.get(position).getId();
        ActivityUtils.openBook(fragment.getActivity(), id, "\u5305\u6708", "", position);
    }
}
