/*
 * Reuses the book-library sort list adapter unchanged for the monthly subscription category list,
 * so both lists render their rows the same way.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.Nullable;

import com.solviro.reader.mvp.adapter.BookLibrarySortAdapter;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;

import java.util.List;

/**
 * 包月书库分类筛选的书籍列表：行与书库排序列表相同
 */
public class MonthlySortAdapter extends BookLibrarySortAdapter {

    public MonthlySortAdapter(@Nullable List<BookLibrarySortResult.DataBean.ContentBean> data) {
        super(data);
    }
}
