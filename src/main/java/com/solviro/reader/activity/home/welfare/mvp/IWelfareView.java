/*
 * Receives the welfare page from WelfarePresenter: one init call per page section with that
 * section's list of JSON objects, the sign streak object, and, after a gift claim, the raw reply
 * text.
 */
package com.solviro.reader.activity.home.welfare.mvp;

import com.solviro.reader.mvp.base.IBaseView;

import java.util.List;

import org.json.JSONObject;

/**
 * 福利中心页: each part of the page is shown from its own list of the welfare reply.
 */
public interface IWelfareView extends IBaseView {

    void initNotice(String content);

    void initTopIcon(List<JSONObject> list);

    void initTabList(List<JSONObject> list);

    void initDayRecommend(List<JSONObject> list);

    void initRecommendList(List<JSONObject> list);

    void initBookCommend(List<JSONObject> list);

    void initActiviyTask(List<JSONObject> list);

    void initSignLayout(JSONObject jsonObject);

    void receiveGift(String jsonObject);
}
