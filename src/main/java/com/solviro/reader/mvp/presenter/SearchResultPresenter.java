/*
 * Runs paged book searches of 20 results per request and loads a hot-search list shown when there
 * is no query. The page counter is shared state. isHasMore advances it before a load-more request,
 * and a failed load-more request steps it back, so after either outcome it points at the last page
 * the view received. The last search result is kept so isHasMore can compare the page against its
 * total page count.
 */
package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.icontract.ISearchResultContact;
import com.solviro.reader.mvp.model.SearchResultModel;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchResultPresenter extends ISearchResultContact.ISearchResultPresenter{
    int page = 1;
    private String queryStr;
    private HashMap<String, Object> params = new HashMap<>();
    BookLibrarySortResult bookLibrarySortResult;
    @Override
    public void loadSearchData(boolean isLoadMore) {
        // The full loading view is shown only for a first load; load-more relies on the list's own
        // footer.
        baseView.setLoadingViewVisibility(isLoadMore?View.GONE:View.VISIBLE);
        params.clear();
        params.put("size","20");
        // Nothing here resets the page, so a fresh search must call setPage first; tryLoadMore
        // sets the next page through isHasMore.
        params.put("page", "" + page);
        params.put("queryString",queryStr);
        params.put("highlight","false");
        model.getData(getSearchUrlDomain()+"search", params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                if(!isLoadMore) baseView.setLoadingViewVisibility(View.GONE);
                if(object != null) {
                    // Kept in a field because isHasMore reads its total page count.
                    bookLibrarySortResult = (BookLibrarySortResult) JsonUtil.JsonToBean(object.toString(), BookLibrarySortResult.class);
                    // A response whose data is missing is reported as a failure even though the
                    // request succeeded.
                    if(baseView != null && bookLibrarySortResult.getData() != null) {
                        baseView.setAdapter(bookLibrarySortResult.getData().getContent(),isLoadMore);

                    } else {
                        baseView.loadFail();
                    }
                } else {
                    baseView.loadFail();
                }
            }
            @Override
            public void onFail(String message) {
                // Undoes the increment isHasMore made, so a retry asks for the same page again.
                if(isLoadMore) page--;
                else{
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.loadFail();
                }
                // Runs for first loads too, so the view gets both loadFail and loadMoreFail then.
                if(baseView != null) baseView.loadMoreFail();
            }
        });
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getQueryStr() {
        return queryStr;
    }

    public void setQueryStr(String queryStr) {
        this.queryStr = queryStr;
    }

    /**
     * The search host depends on the site type in Constants; every other site uses the default
     * domain.
     */
    private String getSearchUrlDomain(){
        if(EnumSiteType.RUO_XIA == Constants.SITE_TYPE){
            return SolviRoApi.SEARCH_DOMAIN_RUOXIA;
        }
        return SolviRoApi.SEARCH_DOMAIN;
    }

    @Override
    public void clearHistory() {

    }

    @Override
    public void tryLoadMore() {
        if(isHasMore()){
            loadSearchData(true);
        } else {
            if(baseView != null) baseView.noHasMore();
        }
    }

    @Override
    public void tryToLoadHotSearch() {
        baseView.setLoadingViewVisibility(View.VISIBLE);
        // Requests the "homeSlider" shelf, and only the first shelf in the returned data is used.
        String url = "/recommend/shelfs"+"?shelfs"+"="+"homeSlider";
        model.getData(url, new HashMap<>(), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                baseView.setLoadingViewVisibility(View.GONE);
                // A false or missing "result" flag gives the view an empty list, the same as an
                // empty shelf.
                if (object != null&&object.optBoolean("result")) {
                    JSONArray jsonArray1 = object.optJSONArray("data");
                    if (jsonArray1==null||jsonArray1.length()==0) {
                        baseView.onHotBack(new ArrayList<>());
                        return;
                    }
                    JSONObject tempObject = jsonArray1.optJSONObject(0);
                    if (tempObject==null) {
                        baseView.onHotBack(new ArrayList<>());
                        return;
                    }
                    JSONArray books = tempObject.optJSONArray("items");
                    List<Book> bookList = new ArrayList<>();
                    if (books != null) {
                        for (int i = 0; i < books.length(); i++) {
                            // Entries that are not JSON objects are skipped, so the list can be
                            // shorter than the items array.
                            JSONObject ct = JsonUtil.getJSONObject(books, i);
                            if (null != ct) {
                                bookList.add(new Book(ct));
                            }
                        }
                        baseView.onHotBack(bookList);
                    }
                    else{
                        // A shelf without an "items" array produces no view callback, so the view
                        // keeps whatever it showed before.
                        return;
                    }
                } else {
                    baseView.onHotBack(new ArrayList<>());
                }
            }

            @Override
            public void onFail(String message) {
                baseView.setLoadingViewVisibility(View.GONE);
            }
        });
    }

    private boolean isHasMore() {
        // Without a successful search result and its data, there is nothing more to load.
        if(bookLibrarySortResult == null || bookLibrarySortResult.getData() == null) return false;
        // This check also moves the page forward: with page 1 and 3 total pages, page becomes 2
        // and true is returned; at page 3 it stays 3 and returns false.
        if(page < bookLibrarySortResult.getData().getTotalPages()){
            page++;
            return true;
        }
        return false;
    }

    @Override
    public ISearchResultContact.ISearchResultModel getModel() {
        return new SearchResultModel();
    }
}
