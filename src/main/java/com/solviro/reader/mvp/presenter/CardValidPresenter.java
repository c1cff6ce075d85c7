/*
 * Loads pages of the author's cards for the tab in currentPagePosition and hands them to the card
 * view. loadData resets pageNo on a fresh load, puts cardType, pageSize and pageNo, and requests
 * the card path for the userId read from ConfigService. CardPageCallback keeps the raw response in
 * jsonObject, which isHasMore later reads for pageCount. It binds only cards whose enumCardType
 * matches an EnumCardType name. tryToLoadMore advances pageNo when the stored response allows it,
 * and a failed next page steps it back.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.ICardFragmentContact;
import com.solviro.reader.mvp.model.CardModel;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardValidPresenter extends ICardFragmentContact.ICardPresenter {
    int pageNo = 1;
    private int pageSize = 10;
    private Map<String, Object> params = new HashMap<>();
    /**
     * This is the tab index. getCardType turns it into the cardType parameter, and tryToLoadMore
     * overwrites it before loading.
     */
    public int currentPagePosition;
    /**
     * Holds the last raw response, whether first or next page; isHasMore reads rf.pageCount from
     * it.
     */
    JSONObject jsonObject;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public int getCurrentPagePosition() {
        return currentPagePosition;
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public ICardFragmentContact.ICardModel getModel() {
        return new CardModel();
    }

    @Override
    public void loadData(final boolean isLoadMore) {
        baseView.setLoadingViewVisibility(isLoadMore ? View.GONE : View.VISIBLE);
        // A fresh load always starts at page 1. A next-page load uses the pageNo that isHasMore
        // already advanced.
        if (!isLoadMore)
            pageNo = 1;
        final int userId = ConfigService.getIntValue("userId");
        params.clear();
        // Tab 0, or any position outside 1 to 5, sends cardType 0. Appending "" makes the int a
        // string.
        params.put("cardType", getCardType(currentPagePosition) + "");
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNo", String.valueOf(pageNo));
        Log.e("flag", "-----------------cardUrl/author/" + userId + "/card");
        model.loadData("/author/" + userId + "/card", params, new CardPageCallback(this, isLoadMore));
    }

    /**
     * Returns an empty list unless status is true and rf.items has elements. An item is kept when
     * its enumCardType equals the name of an EnumCardType constant. Since enum names are unique,
     * it is kept at most once and in response order; unknown or missing types are dropped.
     */
    final List<JSONObject> filterCardData(JSONObject jsonObject) {
        List<JSONObject> jsonObjectList = new ArrayList<>();
        if (JsonUtil.getBoolean(jsonObject, "status")) {
            JSONObject responseObj = JsonUtil.getJSONObject(jsonObject, "rf");
            JSONArray arr = JsonUtil.getJSONArray(responseObj, "items");
            if (arr != null && arr.length() != 0) {
                EnumCardType[] cardTypes = EnumCardType.values();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject card = JsonUtil.getJSONObject(arr, i);
                    String cardTypeName = JsonUtil.getString(card, "enumCardType");
                    for (int j = 0; j < cardTypes.length; j++) {
                        if (cardTypes[j].name().equals(cardTypeName)) {
                            jsonObjectList.add(card);
                        }
                    }
                }
            }
        }
        return jsonObjectList;
    }

    /**
     * Positions 1 to 5 map to the values of five card types; any other position gives 0.
     */
    private int getCardType(int position) {
        int cardType = 0;
        switch (position) {
            case 1:
                cardType = EnumCardType.AUTHOR_LOTTERY.getValue();
                break;
            case 2:
                cardType = EnumCardType.VIP_DISCOUNT.getValue();
                break;
            case 3:
                cardType = EnumCardType.LOTTERY.getValue();
                break;
            case 4:
                cardType = EnumCardType.DISCOUNT.getValue();
                break;
            case 5:
                cardType = EnumCardType.REPLENISH.getValue();
                break;
        }
        return cardType;
    }

    private boolean isHasMore() {
        JSONObject rfObject = jsonObject == null ? null : jsonObject.optJSONObject("rf");
        if (jsonObject == null || rfObject == null) {
            return false;
        }
        pageNo++;
        Log.e("flag", "------------------page:" + pageNo);
        // optInt gives 0 when pageCount is missing, so any advanced page then fails. Example: with
        // pageCount 3 and pageNo 3, pageNo becomes 4 and the check fails.
        if (pageNo <= rfObject.optInt("pageCount")) {
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
        if (isHasMore()) {
            loadData(true);
        } else {
            pageNo--;
            if (baseView != null)
                baseView.noHasMore();
        }
    }

    static class CardPageCallback implements INetCallBack<JSONObject> {
        final CardValidPresenter presenter;

        final boolean isLoadMore;

        CardPageCallback(CardValidPresenter presenter, boolean isLoadMore) {
            this.presenter = presenter;
            this.isLoadMore = isLoadMore;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            if (!isLoadMore && presenter.baseView != null)
                ((ICardFragmentContact.ICardView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            // Stored before binding, even for a first page, so the next tryToLoadMore sees this
            // response's pageCount.
            presenter.jsonObject = jsonObject;
            if (presenter.baseView != null) {
                ((ICardFragmentContact.ICardView) presenter.baseView).reSetCardExplain(JsonUtil.getInt(jsonObject, "expiry"));
                ((ICardFragmentContact.ICardView) presenter.baseView).bindAdapter(presenter.filterCardData(jsonObject), isLoadMore);
            }
        }

        @Override
        public void onFail(String info) {
            if (isLoadMore) {
                // Undoes the increment from isHasMore, so retrying asks for the same page.
                presenter.pageNo--;
            } else if (presenter.baseView != null) {
                ((ICardFragmentContact.ICardView) presenter.baseView).setLoadingViewVisibility(View.GONE);
                ((ICardFragmentContact.ICardView) presenter.baseView).upDataEmptyView(true);
            }
            if (presenter.baseView != null)
                ((ICardFragmentContact.ICardView) presenter.baseView).loadMoreFail();
        }
    }
}
