/*
 * List adapter for finished-book categories that adds nothing to BookLibrarySortAdapter: it reuses
 * the same rows and item type, and, as @Nullable marks, it accepts a null list.
 */
package com.solviro.reader.activity.home.finished;

import android.support.annotation.Nullable;

import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import java.util.List;

/**
 * 完本分类的书籍列表：行与书库排序列表相同
 */
public class FinishedClassifyAdapter extends BookLibrarySortAdapter {

    public FinishedClassifyAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(data);
    }
}
