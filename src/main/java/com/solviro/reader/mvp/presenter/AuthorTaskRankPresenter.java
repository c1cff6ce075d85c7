/*
 * Pages through an author task ranking chosen by rankType and splits each first page into a head
 * and a body for the view. loadData appends rankType to the ranking path and sends pageNo with a
 * pageSize of 10 through AuthorTaskRankModel. When the status is true it parses the reply with
 * Gson. On page 1 the first three entries form the head list and the rest follow a tip row; later
 * pages go wholly to the body. isHasMore advances pageNo, and it steps back when there is no more
 * or a load-more fails.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.icontract.IAuthorTaskRankContract;
import com.solviro.reader.mvp.model.AuthorTaskRankModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskRankPresenter extends IAuthorTaskRankContract.IAuthorTaskRankPresenter {
    Gson gson = new Gson();
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Defaults to 0; it becomes 1 only when loadData(false) runs.
     */
    int pageNo;
    int totalPage;
    /**
     * Becomes the last segment of the request URL, so it must be set before loadData; for example,
     * 2 gives .../apk/author/mission/rank/2.
     */
    private int rankType;

    public int getRankType() {
        return rankType;
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * A replaced map is the one buildParams clears and refills and the one the model receives.
     */
    public void setParams(HashMap<String, Object> params) {
        this.params = params;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageNo = 1;
        }
        buildParams();
        // The full loading view is shown only for a first-page load.
        baseView.setLoadingViewVisibility(isLoadMore ? View.GONE : View.VISIBLE);

        String url = SolviRoApi.ANDROID_REQUEST_URL + "/apk/author/mission/rank/" + rankType;
        model.loadData(url, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                baseView.setLoadingViewVisibility(View.GONE);
                // optBoolean returns false when status is missing or not a boolean, so such
                // responses bind empty lists without being parsed.
                if (data != null && data.optBoolean("status")) {
                    AuthorTaskRankResult result = gson.fromJson(data.toString(), AuthorTaskRankResult.class);
                    if (result != null) {
                        // Stored for isHasMore; every later page is compared against the count
                        // from the latest response.
                        totalPage = result.getRankMap().getPageCount();
                        baseView.bindAdapter(getBuildData(result.getRankMap().getRankListX(), isLoadMore),
                                getHeadList(isLoadMore, result.getRankMap().getRankListX()),
                                isLoadMore);
                    } else {
                        baseView.bindAdapter(new ArrayList<AuthorTaskRankResult.RankListBean>(),
                                new ArrayList<AuthorTaskRankResult.RankListBean>(), isLoadMore);
                    }
                } else {
                    baseView.bindAdapter(new ArrayList<AuthorTaskRankResult.RankListBean>(),
                            new ArrayList<AuthorTaskRankResult.RankListBean>(), isLoadMore);
                }
            }

            @Override
            public void onFail(String errMsg) {
                if (isLoadMore) {
                    // Undoes the increment from isHasMore, so a retry requests the same page.
                    pageNo--;
                } else {
                    baseView.setLoadingViewVisibility(View.GONE);
                }
                if (baseView != null) {
                    baseView.loadMoreFail();
                }
            }
        });

    }

    private void buildParams() {
        params.clear();
        params.put("pageSize", "10");
        params.put("pageNo", pageNo + "");
    }

    // On the first page the top three go to the head list; a tip entry precedes the rest
    final List<AuthorTaskRankResult.RankListBean> getBuildData(List<AuthorTaskRankResult.RankListBean> data, boolean isloadMore) {
        List<AuthorTaskRankResult.RankListBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            // On page 1 with 10 items, indices 0 to 2 are skipped here, a tip with view type 1001
            // goes just before index 3, and indices 3 to 9 get 1002, giving 8 entries. With three
            // or fewer items the body is empty and no tip is added.
            if (!isloadMore) {
                if (i >= 3) {
                    if (i == 3) {
                        AuthorTaskRankResult.RankListBean tip = new AuthorTaskRankResult.RankListBean();
                        tip.setViewType(1001);
                        list.add(tip);
                    }
                    data.get(i).setViewType(1002);
                    list.add(data.get(i));
                }

            }
            // Every load-more item goes to the body with view type 1002.
            if (isloadMore) {
                data.get(i).setViewType(1002);
                list.add(data.get(i));
            }


        }
        return list;


    }


    /**
     * Only page 1 fills the head, taking up to three items with view type 1001, the same value the
     * tip row uses. A load-more returns an empty list.
     */
    final List<AuthorTaskRankResult.RankListBean> getHeadList(boolean isloadMore, List<AuthorTaskRankResult.RankListBean> data) {

        List<AuthorTaskRankResult.RankListBean> list = new ArrayList<>();
        // Fewer than three items on page 1 all go into the head.
        if (!isloadMore) {
            for (int i = 0; i < 3 && i < data.size(); i++) {
                data.get(i).setViewType(1001);
                list.add(data.get(i));
            }
        }

        return list;
    }

    @Override
    public void tryToLoadMore() {
        if (isHasMore()) {
            loadData(true);
        } else {
            // Restores the value isHasMore incremented, so pageNo stays on the last loaded page.
            pageNo--;
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    @Override
    public boolean isHasMore() {
        // Increments before comparing, so the page that loadData(true) will request is already
        // set.
        pageNo++;
        Log.e("flag", "------------------page:" + pageNo);
        return pageNo <= totalPage;
    }


    @Override
    public IAuthorTaskRankContract.IAuthorTaskRankModel getModel() {
        return new AuthorTaskRankModel();
    }
}
