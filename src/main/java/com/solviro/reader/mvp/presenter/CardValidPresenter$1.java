package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontract.ICardFragmentContact;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * Callback for one card page. isLoadMore tells it whether to append or replace, and whether to
 * undo the page on failure.
 */
class CardValidPresenter$1 implements INetCallBack<JSONObject> {
    final CardValidPresenter presenter;

    final boolean isLoadMore;

    CardValidPresenter$1(CardValidPresenter presenter, boolean isLoadMore) {
        this.presenter = presenter;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (!isLoadMore && presenter.baseView != null)
            ((ICardFragmentContact.ICardView) presenter.baseView).setLoadingViewVisibility(View.GONE);
        // The response is stored even when the view is gone, so later paging checks use the latest
        // pageCount.
        presenter.jsonObject = jsonObject;
        if (presenter.baseView != null) {
            ((ICardFragmentContact.ICardView) presenter.baseView).reSetCardExplain(JsonUtil.getInt(jsonObject, "expiry"));
            ((ICardFragmentContact.ICardView) presenter.baseView).bindAdapter(presenter.filterCardData(jsonObject), isLoadMore);
        }
    }

    /**
     * A failed load-more moves pageNo back. A failed first load shows the empty view.
     */
    @Override
    public void onFail(String info) {
        if (isLoadMore) {
            presenter.pageNo--;
        } else if (presenter.baseView != null) {
            ((ICardFragmentContact.ICardView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            ((ICardFragmentContact.ICardView) presenter.baseView).upDataEmptyView(true);
        }
        if (presenter.baseView != null)
            ((ICardFragmentContact.ICardView) presenter.baseView).loadMoreFail();
    }
}
