/*
 * Drives a paged, filtered book list. The filter state (sortId, finish, free, wordsId, orderId)
 * and the page counter live in fields, and buildParams turns them into the request map on each
 * loadData, so callers set fields first and then load. changeSortType maps a tab to filter values
 * and reloads from page 1. tryToLoadMore asks for the next page only while the last stored result
 * reports more pages. BookPageCallback stores each parsed result and binds it, and it rolls the
 * page back when a next-page load fails. getSortList separately fetches the category tabs.
 */
package com.solviro.reader.mvp.presenter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontract.IBookLibrarySortContact;
import com.solviro.reader.mvp.model.BookClassifySortModel;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BookLibrarySortPresenter extends IBookLibrarySortContact.IBookLibrarySortPresenter {
    Gson gson = new Gson();
    /**
     * One map is reused for every request; buildParams clears it first, so no key from an earlier
     * filter carries over.
     */
    private Map<String, Object> params = new HashMap<>();
    private final String pageSize = "20";
    /**
     * The page number starts at 1. isHasMore raises it, a refused or failed next page lowers it
     * again, and changeSortType resets it to 1.
     */
    int page = 1;
    public String sortId;
    public String finish;
    public String free;
    public int wordsId = 0;
    public int orderId = 0;

    /**
     * Holds the last response that contained a data object; isHasMore reads its total page count.
     */
    BookLibrarySortResult bookLibrarySortResult;

    public Gson getGson() {
        return gson;
    }

    public void setGson(Gson gson) {
        this.gson = gson;
    }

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

    public BookLibrarySortResult getBookLibrarySortResult() {
        return bookLibrarySortResult;
    }

    public void setBookLibrarySortResult(BookLibrarySortResult bookLibrarySortResult) {
        this.bookLibrarySortResult = bookLibrarySortResult;
    }

    @Override
    public BookClassifySortModel getModel() {
        return new BookClassifySortModel();
    }

    /**
     * Only non-default filters are sent: wordsId or orderId of 0 and a null or empty free or
     * finish are left out. sort is always put, even when sortId is null. Example: sortId "7",
     * wordsId 2, orderId 0, free "true", finish "", page 3 gives sort=7, size=20, words=2,
     * free=true, page=3.
     */
    private void buildParams() {
        params.clear();
        params.put("sort", sortId);
        params.put("size", pageSize);
        // -1, which changeSortType sets for position 0, is not 0, so it is sent as words=-1.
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
        // A next-page load keeps the loading view hidden so the list stays visible; a fresh load
        // shows it until the callback hides it.
        baseView.setLoadingViewVisibility(loadMore ? View.GONE : View.VISIBLE);
        model.loadData(SolviRoApi.SEARCH_DOMAIN + "all", params, new BookPageCallback(this, loadMore));
    }

    /**
     * Moves page forward before checking it. With 3 total pages and page at 3, page becomes 4 and
     * the check fails. Until a load has stored bookLibrarySortResult with data, there is no next
     * page.
     */
    private boolean isHasMore() {
        page++;
        Log.e("flag", "------------------page:" + page);
        if (bookLibrarySortResult != null && bookLibrarySortResult.getData() != null
                && page <= bookLibrarySortResult.getData().getTotalPages()) {
            return true;
        }
        return false;
    }

    @Override
    public void tryToLoadMore() {
        // On success, loadData sends the page that isHasMore just advanced to. Otherwise page is
        // stepped back so it again names the last loaded page.
        if (isHasMore()) {
            loadData(true);
        } else {
            page--;
            if (baseView != null)
                baseView.noHasMore();
        }
    }

    /**
     * pageId picks the filter group: 1 sets finish and free, 2 sets wordsId, 3 sets orderId.
     * position picks the value within that group. In group 1 at most one of finish and free is
     * non-empty. Example: pageId 3 with position 4 gives orderId 6, and position 5 gives 4. An
     * unlisted pageId or position leaves the fields unchanged but still reloads.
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
        // Any filter change restarts from the first page with a fresh, non-appending load.
        page = 1;
        loadData(false);
    }

    public void getSortList() {
        // The category list is requested with no parameters and handled by SortListCallback.
        model.loadData(SolviRoApi.BOOK_CLASSIFY_URL, new HashMap<>(), new SortListCallback(this));
    }

    /**
     * Each request gets its own callback. loadMore records whether that request was a first page
     * or a next page, so the view knows whether to replace or append.
     */
    static class BookPageCallback implements INetCallBack<JSONObject> {
        final BookLibrarySortPresenter presenter;

        final boolean loadMore;

        BookPageCallback(BookLibrarySortPresenter presenter, boolean loadMore) {
            this.presenter = presenter;
            this.loadMore = loadMore;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // Only a fresh load showed the loading view, so only a fresh load hides it here.
            if (!loadMore && presenter.baseView != null)
                ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            // A response without a data object binds an empty list and leaves the stored result
            // untouched, so isHasMore keeps using the previous total.
            if (jsonObject != null && jsonObject.optJSONObject("data") != null) {
                BookLibrarySortResult bookLibrarySortResult = presenter.gson.fromJson(jsonObject.toString(), BookLibrarySortResult.class);
                presenter.bookLibrarySortResult = bookLibrarySortResult;
                if (presenter.baseView != null)
                    ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).bindAdapter(bookLibrarySortResult.getData().getContent(), loadMore);
            } else if (presenter.baseView != null) {
                ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).bindAdapter(new ArrayList<>(), loadMore);
            }
        }

        @Override
        public void onFail(String info) {
            // A failed next page undoes the increment made by isHasMore, so the next attempt asks
            // for the same page. A fresh load only hides the loading view. loadMoreFail is
            // signalled in both cases.
            if (loadMore) {
                presenter.page--;
            } else if (presenter.baseView != null) {
                ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).setLoadingViewVisibility(View.GONE);
            }
            if (presenter.baseView != null)
                ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).loadMoreFail();
        }
    }

    static class SortListCallback implements INetCallBack<JSONObject> {
        final BookLibrarySortPresenter presenter;

        SortListCallback(BookLibrarySortPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onSuccess(JSONObject jsonObject) {
            // An entry with sortId -1 is inserted at index 0 of the parsed list, ahead of the
            // server's categories, so it becomes the first tab.
            BookClassifyData bookClassifyData = presenter.gson.fromJson(jsonObject.toString(), BookClassifyData.class);
            List<BookClassifyData.DataBean> list = bookClassifyData.getData();
            BookClassifyData.DataBean dataBean = new BookClassifyData.DataBean();
            dataBean.setSortId(-1);
            dataBean.setName("全部");
            list.add(0, dataBean);
            ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).initSortTab(list);
        }

        @Override
        public void onFail(String info) {
            ((IBookLibrarySortContact.IBookLibrarySortView) presenter.baseView).initSortTab(null);
        }
    }

}
