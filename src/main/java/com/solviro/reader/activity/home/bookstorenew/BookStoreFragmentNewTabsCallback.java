/*
 * Callback for the store tab request. On success it replaces the fragment's tabs and pages, then
 * calls createFragmentPage to build the pager and navigator from them. Server entries become
 * ShelfLayoutFragment pages keyed by their id, followed by the fixed rank and monthly pages, with
 * one special id moved to the very end. If the fragment is detached, the old lists are kept.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.os.Bundle;

import com.solviro.reader.activity.home.BookStore.TabBean;
import com.solviro.reader.activity.home.monthly.MonthlyFragmentNew;
import com.solviro.reader.activity.home.rank.NewRankFragment;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the store tabs from the server list. tabs and fragments grow in step, because the
 * navigator reads titles and the pager reads pages by the same index.
 */
class BookStoreFragmentNewTabsCallback implements INetCallBack<JSONObject> {
    final BookStoreFragmentNew fragment;

    BookStoreFragmentNewTabsCallback(BookStoreFragmentNew bsfn) {
        fragment = bsfn;
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        // Both lists start empty on every success, so a repeated response replaces the tabs
        // instead of adding duplicates.
        fragment.fragments = new ArrayList<>();
        fragment.tabs = new ArrayList<>();
        JSONArray array = JsonUtil.getJSONArray(result, "result");
        ShelfLayoutFragment dynamicFg = null;
        String dynamicTitle = "";
        // An empty array still gives the two fixed tabs, 排行 and 包月.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = JsonUtil.getJSONObject(array, i);
            String name = JsonUtil.getString(json, "name");
            int id = JsonUtil.getInt(json, "id");
            boolean isHot = JsonUtil.getBoolean(json, "isShowHot");
            Bundle args = new Bundle();
            args.putInt("recommend_content_id", id);//用于加载数据使用
            args.putString("key_detail_page", name);
            ShelfLayoutFragment shelfFragment = ShelfLayoutFragment.newInstance(args);
            // If several entries have id 45, only the last one is kept; the earlier ones get no
            // tab at all.
            if (id == 45) {//特殊处理 id 为 45 的 tab 放在最后
                dynamicFg = shelfFragment;
                dynamicTitle = name;
            } else {
                // isShowHot maps to tip 2, which BookStoreFragmentNewNavigatorAdapter draws as a
                // hot badge.
                fragment.tabs.add(new TabBean(name, isHot ? 2 : 0));
                fragment.fragments.add(shelfFragment);
            }
        }

        // Fixed tabs follow the server tabs, and the id 45 tab is appended last. Example: 3 other
        // server tabs give 6 tabs, with the id 45 tab at index 5.
        fragment.tabs.add(new TabBean("排行", 0));
        fragment.fragments.add(new NewRankFragment());
        // The monthly page is the only fixed page given arguments, with load set to true.
        MonthlyFragmentNew monthlyFragmentNew = new MonthlyFragmentNew();
        Bundle args = new Bundle();
        args.putBoolean("load", true);
        monthlyFragmentNew.setArguments(args);
        fragment.tabs.add(new TabBean("包月", 0));
        fragment.fragments.add(monthlyFragmentNew);
        if (dynamicFg != null) {
            fragment.tabs.add(new TabBean(dynamicTitle, 0));
            fragment.fragments.add(dynamicFg);
        }
        // This runs only after both lists are complete, so the pager and the navigator see the
        // same sizes.
        fragment.createFragmentPage();

    }

    /**
     * On failure no pager is built and the lists stay as they were.
     */
    @Override
    public void onFail(String msg) {

    }
}
