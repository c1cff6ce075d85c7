package com.solviro.reader.activity.homepage.wall.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.activity.homepage.wall.WallBean;

/**
 * Grid item click handler; placeholder cells added for padding or no-data mode are ignored.
 */
class FansWallFragment$2 implements BaseQuickAdapter.OnItemClickListener {
    final /* synthetic */ FansWallFragment fragment;

    FansWallFragment$2(FansWallFragment fansWallFragment) {
        this.fragment = fansWallFragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WallBean.DataBean.ListBean item = this.fragment.adapter.getItem(position);
        if (item.isLocalAdd()) {
            return;
        }
        this.fragment.openBook(item.getBookId());
    }
}
