/*
 * Pages through the author task list and hands each page to the view. loadData sends pageNo and a
 * fixed pageSize of 10 through AuthorTaskModel, parses the reply with Gson, and binds the items
 * together with the support and monthly rank lists. tryToLoadMore and isHasMore share pageNo with
 * loadData. isHasMore advances it before the request, and both the no-more branch and a failed
 * load-more step it back.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.icontract.IAuthorTaskContract;
import com.solviro.reader.mvp.model.AuthorTaskModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AuthorTaskPresenter extends IAuthorTaskContract.IAuthorTaskPresenter {
    private HashMap<String, Object> params = new HashMap<>();
    /**
     * Starts at 1, and every call that is not a load-more resets it to 1.
     */
    int pageNo = 1;
    Gson gson = new Gson();
    /**
     * Stays 0 until a successful response, so isHasMore answers false before the first page
     * arrives.
     */
    int totalPage;

    @Override
    public void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageNo = 1;
        }
        buildParams();
        // The full loading view is shown only for a first-page load.
        baseView.setLoadingViewVisibility(isLoadMore ? View.GONE : View.VISIBLE);
        model.loadData(params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                baseView.setLoadingViewVisibility(View.GONE);
                if (data != null) {
                    AuthorTaskResult result = gson.fromJson(data.toString(), AuthorTaskResult.class);
                    if (result != null && result.isStatus()) {
                        AuthorTaskPresenter.this.totalPage = result.getData().getPageCount();
                        baseView.bindAdapter(buildData(isLoadMore, result.getData().getItems()), result.getRank().getSupport().getRankList(),
                                result.getRank().getMonthly().getRankList(), isLoadMore);
                        return;
                    }
                }
                // A null body, a null parse result or a false status all bind three empty lists,
                // so the view still gets a result.
                baseView.bindAdapter(new ArrayList<>(),
                        new ArrayList<>(),
                        new ArrayList<>(), isLoadMore);
            }

            @Override
            public void onFail(String errMsg) {
                if (isLoadMore) {
                    // Undoes the increment made by isHasMore, so the next tryToLoadMore asks for
                    // the same page again.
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

    /**
     * Sets view type 1111 on a new header entry placed first on a refresh, and 1112 on every
     * received item. The received objects are changed in place, so page 1 with 10 items yields 11
     * entries.
     */
    final List<AuthorTaskResult.DataBean.ItemsBean> buildData(boolean isLoadMore, List<AuthorTaskResult.DataBean.ItemsBean> list) {
        List<AuthorTaskResult.DataBean.ItemsBean> items = new ArrayList<>();
        if (!isLoadMore) {
            // header entry on the first page
            AuthorTaskResult.DataBean.ItemsBean entity = new AuthorTaskResult.DataBean.ItemsBean();
            entity.setViewType(1111);
            items.add(entity);
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setViewType(1112);
            items.add(list.get(i));

        }
        return items;
    }

    private void buildParams() {
        params.clear();
        params.put("pageSize", "10");
        params.put("pageNo", pageNo + "");
    }


    @Override
    public void tryToLoadMore() {
        if (isHasMore()) {
            loadData(true);
        } else {
            // Rolls back the increment from isHasMore. With totalPage 3 and pageNo 3, isHasMore
            // makes it 4 and returns false, and this line restores 3.
            pageNo--;
            if (baseView != null) {
                baseView.noHasMore();
            }
        }
    }

    @Override
    public boolean isHasMore() {
        // Increments before comparing, so this call itself moves to the page that loadData(true)
        // will request.
        pageNo++;
        Log.e("flag", "------------------page:" + pageNo);
        return pageNo <= totalPage;
    }

    @Override
    public IAuthorTaskContract.IAuthorTaskModel getModel() {
        return new AuthorTaskModel();
    }
}
