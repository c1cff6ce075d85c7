/*
 * Fills a pull-to-refresh book list from the address held in the hosting activity's "bookListUrl"
 * extra. The refresh and load-more callbacks both act only on code "sys-200". Each appends every
 * entry of result.rf.items to the shared mList and turns load-more on or off from rf.haveNextPage.
 * The adapter built here renders that same mList, and tapping a row opens the detail page for that
 * row's bookId.
 */
package com.solviro.reader.activity.booklist;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.activity.home.bookstorenew.BasePullListFragment;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookMoreFragment extends BasePullListFragment {

    @Override
    public String buildUrl() {
        String url = getActivity().getIntent().getStringExtra("bookListUrl");
        return url;
    }

    @Override
    public void onLoadMoreDataCallBack(JSONObject data) {
        String code = JsonUtil.getString(data, "code");
        // Any other code leaves the list, the empty view and the load-more state as they were.
        if (code.equals("sys-200")) {
            JSONObject result = JsonUtil.getJSONObject(data, "result");
            JSONObject rf = JsonUtil.getJSONObject(result, "rf");
            boolean haveNextPage = JsonUtil.getBoolean(rf, "haveNextPage");
            // Load-more stays enabled only while the server reports another page. For example,
            // haveNextPage false stops further page requests.
            smartRefreshLayout.setEnableLoadmore(haveNextPage);
            JSONArray list = JsonUtil.getJSONArray(rf, "items");
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject b = JsonUtil.getJSONObject(list, i);
                    mList.add(b);
                }
            }
            mAdapter.notifyDataSetChanged();
            // Ends the adapter's load-more footer for this page; the refresh path does not call
            // it.
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefreshDataCallBack(JSONObject data) {
        String code = JsonUtil.getString(data, "code");
        if (code.equals("sys-200")) {
            JSONObject result = JsonUtil.getJSONObject(data, "result");
            JSONObject rf = JsonUtil.getJSONObject(result, "rf");
            boolean haveNextPage = JsonUtil.getBoolean(rf, "haveNextPage");
            smartRefreshLayout.setEnableLoadmore(haveNextPage);
            JSONArray list = JsonUtil.getJSONArray(rf, "items");
            // Items are appended to mList. A missing or empty items array shows emptyView instead
            // of adding rows.
            if (list != null && list.length() > 0) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject b = JsonUtil.getJSONObject(list, i);
                    mList.add(b);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new BookMoreListAdapter(mList);
    }

    @Override
    public void onItemClickListener(int position) {
        // position indexes mList directly, so row 0 is the first object appended.
        JSONObject bookJson = (JSONObject) mList.get(position);
        int bookId = JsonUtil.getInt(bookJson, "bookId");
        ActivityUtils.goBookDetailActivity(getActivity(), bookId);
    }
}
