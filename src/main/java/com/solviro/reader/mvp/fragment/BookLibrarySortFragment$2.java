package com.solviro.reader.mvp.fragment;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.intentutils.ActivityUtils;

/**
 * Tap handler for the sort list. It opens the tapped book and passes along its list position.
 */
class BookLibrarySortFragment$2 implements BaseQuickAdapter.OnItemClickListener {
    final BookLibrarySortFragment fragment;

    BookLibrarySortFragment$2(BookLibrarySortFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.e("flag", "----------------bookId:" + ((BookLibrarySortResult.DataBean.ContentBean) adapter.getData().get(position)).getId());
        // The adapter's items must be ContentBean, or this cast fails.
        int bookId = ((BookLibrarySortResult.DataBean.ContentBean) adapter.getData().get(position)).getId();
        ActivityUtils.openBook(fragment.getActivity(), bookId, "书库", "", position);
    }
}
