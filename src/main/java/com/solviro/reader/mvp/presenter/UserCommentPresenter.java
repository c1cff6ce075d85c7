/*
 * Loads a user's comments ten at a time, starting at page 1 on a fresh load and adding pages on
 * load-more. The last response is kept in jsonResult, and its "haveNextPage" flag decides in
 * isHasMore whether tryToLoadMore requests another page. The pageNo counter is advanced before a
 * load-more request and stepped back when that request fails.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.IUserCommentContact;
import com.solviro.reader.mvp.model.UserCommentModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserCommentPresenter extends IUserCommentContact.IUserCommentPresenter {
    private int userId;
    private HashMap<String, Object> params = new HashMap<>();
    int pageNo = 1;
    private int pageSize = 10;
    JSONObject jsonResult;
    Gson gson = new Gson();

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public void loadData(boolean isLoadMore) {
        baseView.setLoadingViewVisibility(!isLoadMore? View.VISIBLE:View.GONE);
        // A fresh load always restarts at page 1, whatever pages were loaded before.
        if(!isLoadMore) pageNo = 1;
        buildParams();
        // The user id goes in the path, so setUserId must be called before loading.
        model.loadData(SolviRoApi.ANDROID_URL_COMMENT + "/" + userId, params,new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Stored before any check, so even a response with a false "result" decides
                // whether another page exists.
                jsonResult = object;
                if (!isLoadMore && baseView != null) baseView.setLoadingViewVisibility(View.GONE);
                if (baseView != null && object != null&&object.optBoolean("result")) {
                    CommentBean commentBean = gson.fromJson(object.toString(), CommentBean.class);
                    baseView.upDataEmptyView(false);
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.bindAdapter(commentBean.getItems(), isLoadMore);
                } else if (baseView != null) {
                    // A false "result" binds an empty list, which appends nothing on load-more and
                    // empties the list on a first load.
                    baseView.bindAdapter(new ArrayList<>(), isLoadMore);
                }
            }

            @Override
            public void onFail(String message) {
                // Undoes the increment from isHasMore so the same page is requested again next
                // time.
                if(isLoadMore) pageNo--;
                else if(baseView != null){
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.upDataEmptyView(true);
                }
                if(baseView != null) baseView.loadMoreFail();
            }
        });
    }


    private void buildParams() {
        params.clear();
        params.put("page", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
    }

    private boolean isHasMore() {
        // With "haveNextPage" true, pageNo moves to the next page before the request, e.g. from 1
        // to 2.
        if(jsonResult != null && jsonResult.optBoolean("haveNextPage")){
            pageNo++;
            Log.e("flag", "------------------page:" + pageNo);
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        if(isHasMore()){
            loadData(true);
        } else {
            pageNo--;
            if(baseView != null) baseView.noHasMore();
        }
    }

    @Override
    public IUserCommentContact.IUserCommentModel getModel() {
        return new UserCommentModel();
    }
}
