/*
 * Lists past subjects, using the relative path below and a HistorySubjectAdapter over the shared
 * mList. A click opens the first "datas" entry's url under WEB_SERVER_DOMAIN in a web page titled
 * with the subject name. Both callbacks act only on the "sys-200" code, read "result", use its
 * "haveNextPage" to switch load-more on or off, and add its "items" objects to mList.
 */
package com.solviro.reader.activity.home.bookstorenew;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistorySubjectFragment extends BasePullListFragment {


    @Override
    public String buildUrl() {
        // A relative path, so the base class prefixes it with ANDROID_REQUEST_URL.
        return "/client/recomment/history/sub";
    }

    @Override
    public BaseQuickAdapter createListAdapter() {
        return new HistorySubjectAdapter(this.mList);
    }

    @Override
    public void onItemClickListener(int position) {
        // mList only gets JSONObjects from the callbacks below, so the cast matches what was
        // stored.
        JSONObject object = (JSONObject) mList.get(position);
        String des = JsonUtil.getString(object, "shelfName");//专题标题
        JSONArray jsonArray = JsonUtil.getJSONArray(object, "datas");
        // A subject with no "datas" entries opens nothing when clicked.
        if (jsonArray != null && jsonArray.length() > 0) {
            object = JsonUtil.getJSONObject(jsonArray, 0);
            String url = JsonUtil.getString(object, "url");
            ActivityUtils.showWeb(getActivity(), SolviRoApi.WEB_SERVER_DOMAIN + url, des);
        }

    }

    @Override
    public void onRefreshDataCallBack(JSONObject response) {
        String code = JsonUtil.getString(response, "code");
        // Any other code leaves the list and the load-more setting as they were.
        if (code.equals("sys-200")) {
            JSONObject result = JsonUtil.getJSONObject(response, "result");
            boolean haveNextPage = JsonUtil.getBoolean(result, "haveNextPage");
            // Load-more is switched off once the server reports no next page, so the footer stops
            // asking for more.
            smartRefreshLayout.setEnableLoadmore(haveNextPage);
            JSONArray items = JsonUtil.getJSONArray(result, "items");
            // a refresh reloads the first page, so the old items are replaced
            mList.clear();
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    mList.add(JsonUtil.getJSONObject(items, i));
                }
            } else {
                // The empty view is shown only when the first page has no items, and clicking it
                // reloads page 1 through the base class.
                emptyView.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreDataCallBack(JSONObject response) {
        String code = JsonUtil.getString(response, "code");
        if (code.equals("sys-200")) {
            JSONObject result = JsonUtil.getJSONObject(response, "result");
            boolean haveNextPage = JsonUtil.getBoolean(result, "haveNextPage");
            smartRefreshLayout.setEnableLoadmore(haveNextPage);
            JSONArray items = JsonUtil.getJSONArray(result, "items");
            // An empty page adds nothing and only updates the load-more setting from
            // "haveNextPage".
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    mList.add(JsonUtil.getJSONObject(items, i));
                }
                mAdapter.notifyDataSetChanged();
            }
            mAdapter.notifyLoadMoreToLoading();
        }
    }
}
