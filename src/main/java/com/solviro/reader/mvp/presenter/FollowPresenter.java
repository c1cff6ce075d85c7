/*
 * Loads a paged list of JSON items from "/list/concerns" and hands them to the view, either
 * replacing the list on refresh or appending on load-more. The page number is shared state:
 * loadData(false) resets it to 1, tryToLoadMore advances it through isHasMore before calling
 * loadData(true), and a failed load-more or a no-more result steps it back. currentPagePosition
 * and currentClickUserId are read by buildParams, so they need to be set before a load. jsonResult
 * keeps the last successful response, and its data.pageCount limits how far paging goes.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IFollowContact;
import com.solviro.reader.mvp.model.FollowModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowPresenter extends IFollowContact.IFollowPresenter {
    private HashMap<String, Object> params = new HashMap<String, Object>();
    int pageNo = 1;
    private int pageSize = 10;
    private int currentPagePosition;//当前点击item 驱动界面是关注人还是粉丝

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public int getCurrentClickUserId() {
        return currentClickUserId;
    }

    public void setCurrentClickUserId(int currentClickUserId) {
        this.currentClickUserId = currentClickUserId;
    }

    int currentClickUserId;

    @Override
    public void loadData(final boolean loadMore) {
        // The full loading indicator is shown only for a refresh, not for load-more.
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        if (!loadMore) {
            //非加载更多意味着刷新,所以置为默认第一页
            pageNo = 1;

        }
        // This runs after the reset so that a refresh always asks for page 1.
        buildParams();
        model.loadData("/list/concerns", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The response is stored before the view check, so isHasMore can still read
                // pageCount.
                jsonResult = object;
                if (!loadMore) {
                    if (baseView != null) {
                        baseView.setLoadingViewVisibility(View.GONE);
                    }
                }
                // Items are bound only when data.items exists and has at least one element; a null
                // response, missing data or an empty array goes to the else branch.
                if (baseView != null && object != null && object.optJSONObject("data") != null && object.optJSONObject("data").optJSONArray("items") != null && object.optJSONObject("data").optJSONArray("items").length() != 0) {
                    baseView.upDataEmptyView(false);
                    baseView.setLoadingViewVisibility(View.GONE);
                    JSONArray array = object.optJSONObject("data").optJSONArray("items");
                    List<JSONObject> list = new ArrayList<JSONObject>();
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.optJSONObject(i));
                    }
                    baseView.bindAdapter(list, loadMore);
                } else if (baseView != null) {
                    // An empty list is bound, so with loadMore true nothing is appended.
                    baseView.bindAdapter(new ArrayList<JSONObject>(), loadMore);
                }

            }

            @Override
            public void onFail(String error) {
                // This undoes the increment made by isHasMore before the load-more, so the next
                // attempt asks for the same page again.
                if (loadMore) {
                    //让初始页不会因为自动上拉加载造成 + 1
                    pageNo--;
                } else if (baseView != null) {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.upDataEmptyView(true);
                }
                if (baseView != null) {
                    // This is called on every failure, both refresh and load-more.
                    baseView.loadMoreFail();
                }
            }
        });
    }

    private void buildParams() {
        params.clear();
        // With currentClickUserId 42 and position 0 this sends userId "42" and concernId "0"; any
        // other position sends userId "0" and concernId "42".
        params.put("userId", currentPagePosition == 0 ? String.valueOf(currentClickUserId) : "0");
        params.put("concernId", currentPagePosition == 0 ? "0" : String.valueOf(currentClickUserId));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
    }

    JSONObject jsonResult;

    /**
     * This increments pageNo as a side effect. For example, with pageNo 2 and pageCount 2 it sets
     * pageNo to 3 and returns false. It returns false without incrementing when there is no stored
     * response or no data object.
     */
    private boolean isHasMore() {
        JSONObject data = null == jsonResult ? null : jsonResult.optJSONObject("data");
        if (null != jsonResult && null != data) {
            pageNo++;
            Log.e("flag", "------------------page:" + pageNo);
            return pageNo <= data.optInt("pageCount");
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        // When this is true, pageNo already holds the next page, which loadData(true) sends.
        if (isHasMore()) {
            loadData(true);
        } else {
            pageNo--;
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    @Override
    public IFollowContact.IFollowModel getModel() {
        // Each call returns a new FollowModel instance.
        return new FollowModel();
    }
}
