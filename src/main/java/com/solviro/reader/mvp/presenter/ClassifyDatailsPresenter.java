/*
 * Pages through filtered search results in pages of 10. The filter fields and the page counter
 * feed buildParams on every loadData. changeSortType rewrites one filter group and reloads from
 * page 1. tryToLoadMore advances the page only while it stays within totalPage of the last parsed
 * ClassifyDetailsBean. BookPageCallback parses and stores that bean on every success, binds its
 * data, and steps the page back when a next-page load fails.
 */
package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;
import com.solviro.reader.mvp.icontract.IClassifyDatailsContact;
import com.solviro.reader.mvp.model.ClassifyDetailsModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClassifyDatailsPresenter extends IClassifyDatailsContact.IBookLibrarySortPresenter {
    /**
     * One map is reused for every request; buildParams clears it first, so no filter from an
     * earlier load remains.
     */
    private Map<String, Object> params = new HashMap<>();
    private final String pageSize = "10";
    /**
     * The page number starts at 1. isHasMore raises it, a refused or failed next page lowers it,
     * and changeSortType resets it.
     */
    int page = 1;
    public String sortId;
    public String finish;
    public String free;
    public int wordsId = 0;
    public int orderId = 0;

    /**
     * Holds the last parsed response, replaced on each success; isHasMore reads its totalPage.
     */
    ClassifyDetailsBean bookLibrarySortResult;

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getPageSize() {
        return pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getFinish() {
        return finish;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public int getWordsId() {
        return wordsId;
    }

    public void setWordsId(int wordsId) {
        this.wordsId = wordsId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public ClassifyDetailsBean getBookLibrarySortResult() {
        return bookLibrarySortResult;
    }

    public void setBookLibrarySortResult(ClassifyDetailsBean bookLibrarySortResult) {
        this.bookLibrarySortResult = bookLibrarySortResult;
    }

    @Override
    public IClassifyDatailsContact.IBookLibrarySortModel getModel() {
        return new ClassifyDetailsModel();
    }

    /**
     * Defaults are left out: wordsId or orderId of 0 and a null or empty free or finish. sort is
     * put even when null. Example: sortId "4", finish "true", orderId 6, page 2 gives sort=4,
     * size=10, page=2, finish=true, order=6.
     */
    private void buildParams() {
        params.clear();
        params.put("sort", sortId);
        params.put("size", pageSize);
        // The -1 set by changeSortType position 0 is not 0, so it is sent as words=-1.
        if (wordsId != 0)
            params.put("words", String.valueOf(wordsId));
        if (!TextUtils.isEmpty(free))
            params.put("free", String.valueOf(free));
        params.put("page", String.valueOf(page));
        if (!TextUtils.isEmpty(finish))
            params.put("finish", finish);
        if (orderId != 0)
            params.put("order", String.valueOf(orderId));
    }

    @Override
    public void loadData(final boolean loadMore) {
        buildParams();
        // The loading view appears only for a fresh load, so a next page does not cover the list.
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        model.loadData(SolviRoApi.SEARCH_DOMAIN + "all", params, new BookPageCallback(this, loadMore));
    }

    /**
     * Moves page forward, then checks it against totalPage. Before one successful load there is no next page.
     */
    private boolean isHasMore() {
        page++;
        Log.e("flag", "------------------page:" + page);
        if (bookLibrarySortResult != null && page <= bookLibrarySortResult.getTotalPage()) {
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        // After a refusal, page is stepped back because isHasMore already advanced it.
        if (isHasMore()) {
            loadData(true);
        } else {
            page--;
            if (baseView != null)
                baseView.noHasMore();
        }
    }

    /**
     * pageId selects the group: 1 sets finish and free (at most one non-empty), 2 sets wordsId, 3
     * sets orderId. position selects the value. Example: pageId 2, position 4 gives wordsId 5. An
     * unlisted pageId or position changes nothing but still reloads from page 1.
     */
    public void changeSortType(int position, int pageId) {
        switch (pageId) {
            case 1:
                switch (position) {
                    case 0:
                        finish = "";
                        free = "";
                        break;
                    case 1:
                        finish = "true";
                        free = "";
                        break;
                    case 2:
                        finish = "false";
                        free = "";
                        break;
                    case 3:
                        finish = "";
                        free = "true";
                        break;
                }
                break;
            case 2:
                switch (position) {
                    case 0:
                        wordsId = -1;
                        break;
                    case 1:
                        wordsId = 1;
                        break;
                    case 2:
                        wordsId = 2;
                        break;
                    case 3:
                        wordsId = 3;
                        break;
                    case 4:
                        wordsId = 5;
                        break;
                }
                break;
            case 3:
                switch (position) {
                    case 0:
                        orderId = 0;
                        break;
                    case 1:
                        orderId = 1;
                        break;
                    case 2:
                        orderId = 2;
                        break;
                    case 3:
                        orderId = 3;
                        break;
                    case 4:
                        orderId = 6;
                        break;
                    case 5:
                        orderId = 4;
                        break;
                }
                break;
        }
        // A filter change always restarts paging and replaces the list instead of appending.
        page = 1;
        loadData(false);
    }

    /**
     * Each request gets its own callback, and loadMore says whether the view should append or
     * replace.
     */
    static class BookPageCallback implements INetCallBack<JSONObject> {
        final ClassifyDatailsPresenter presenter;

        final boolean loadMore;

        BookPageCallback(ClassifyDatailsPresenter presenter, boolean loadMore) {
            this.presenter = presenter;
            this.loadMore = loadMore;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            if (!loadMore && presenter.baseView != null)
                ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            // Every successful response replaces the stored bean, so totalPage always comes from
            // the latest page.
            presenter.bookLibrarySortResult = new Gson().fromJson(jsonObject.toString(), ClassifyDetailsBean.class);
            if (presenter.baseView != null) {
                ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).bindAdapter(presenter.bookLibrarySortResult.getData(), loadMore);
            }
        }

        @Override
        public void onFail(String info) {
            // A failed next page undoes the increment from isHasMore; a failed fresh load only
            // hides the loading view. loadMoreFail is signalled in both cases.
            if (loadMore) {
                presenter.page--;
            } else if (presenter.baseView != null) {
                ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            }
            if (presenter.baseView != null)
                ((IClassifyDatailsContact.IClassifyDatailsView) presenter.baseView).loadMoreFail();
        }
    }
}
