/*
 * Builds the recommended home tab from a page JSON array, inserting a notices shelf at position 1
 * before building the adapters, then fetching the lottery list to fill that notices row and
 * broadcast an activity notice. For the HEI_YAN and RUO_CHU site types it also polls the lottery
 * list hourly on its own executor, which onDestroy shuts down. resetHistory fills the adapter at
 * index 2 with the first reading-history entry when logged in, and tapping that row opens
 * ReadActivity at the bookmarked chapter. hasData keeps resetHistory idle until createPage has
 * built the adapters.
 */
package com.solviro.reader.activity.home.selected;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.activity.home.views.ViewAdapterCreator;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter11;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectedFragment extends BaseHomeListFragmentNew {
    /**
     * Set by resetHistory and read by toRead; while it is null, tapping the history row does
     * nothing.
     */
    private Book historyBook;
    /**
     * Becomes true only at the end of createPage, once the adapters exist.
     */
    private boolean hasData;
    /**
     * Created by timeDown and shut down and cleared in onDestroy; it stays null for site types
     * that do not poll.
     */
    private ScheduledThreadPoolExecutor service;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean isRecommend() {
        return true;
    }

    /**
     * Polls the lottery list once an hour, with the first run an hour after the call; each call
     * makes a new single-thread executor, which onDestroy shuts down.
     */
    private void timeDown() {
        service = new ScheduledThreadPoolExecutor(1);
        // 1 * 60 * 60 * 1000 = 3,600,000 ms, so the first poll comes one hour after onCreate and
        // each later poll comes one hour after the previous one.
        long initialDelay = 1 * 60 * 60 * 1000;//一小时后
        long delayPeriod = 1 * 60 * 60 * 1000;//一小时后
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                LogUtil.logi("SelectedFragment", "有更新。。。");
                // Runs on the executor's single worker thread, not the thread that called
                // timeDown.
                loopGetLottery();
            }
        }, initialDelay, delayPeriod, TimeUnit.MILLISECONDS);
    }

    /**
     * Sends the same request as getLotteryList but only refreshes the notices row; it does not
     * touch the refresh layout or loading view, sends no broadcast and ignores failures.
     */
    final void loopGetLottery() {

        HashMap<String, Object> params = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {

                if (result != null) {
                    JSONObject data = JsonUtil.getJSONObject(result, "data");
                    if (data != null) {
                        JSONArray array = JsonUtil.getJSONArray(data, "prizes");
                        String iconUrl = JsonUtil.getString(data, "notifyIcon");
                        if (array != null && array.length() > 0) {
                            BaseShelf shelf = new BaseShelf();
                            shelf.layoutId = 9;
                            shelf.shelfId = "notices";
                            shelf.iconUrl = iconUrl;
                            shelf.list = array;
                            // createPage inserts the notices shelf only when parsing gives at
                            // least two shelves, so after insertion the list holds at least three;
                            // the instanceof check skips the update if index 1 holds another
                            // adapter type.
                            if (shelfList.size() > 2) {
                                DelegateAdapter.Adapter adapter1 = delegateAdapter.findAdapterByIndex(1);
                                if (adapter1 instanceof ViewAdapter9) {
                                    ((ViewAdapter9) adapter1).setData(shelf);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only HEI_YAN and RUO_CHU start polling and request the v=3 template, RUO_XIA uses the
        // plain template, and every other site type sets no URL here.
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                timeDown();
                setUrl("/recommend/template?v=3");
                break;
            case RUO_XIA:
                setUrl("/recommend/template");
                break;
            case RUO_CHU:
                timeDown();
                setUrl("/recommend/template?v=3");
                break;
            default:
                break;
        }

    }

    @Override
    public void initShelfType() {
        // Rebuilt on every call; HEI_YAN leaves it empty, while RUO_XIA, RUO_CHU and ZHANG_WEN
        // each add only Layout_5.
        shelfTypeList = new ArrayList<>();
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:

                break;
            case RUO_XIA:
            case RUO_CHU:
            case ZHANG_WEN:
                shelfTypeList.add(ViewAdapterCreator.EnumShelfLayoutType.Layout_5);
                break;
            default:
                break;
        }
    }

    public void resetHistory() {
        // Before createPage runs there are no adapters to look up.
        if (!hasData) {
            return;
        }
        if (shelfList.size() > 2) {
            // Because the notices shelf is inserted at index 1, parsed shelves [A, B, C] become
            // [A, notices, B, C], so the shelf parsed second sits at index 2.
            DelegateAdapter.Adapter adapter1 = delegateAdapter.findAdapterByIndex(2);
            if (adapter1 instanceof ViewAdapter11) {
                ViewAdapter11 viewAdapter11 = (ViewAdapter11) adapter1;
                if (isLogin()) {
                    List<Book> bookList = BookHistoryService.listBookHistory();
                    if (bookList.size() > 0) {
                        // Uses the first entry of the returned history list as the book to resume.
                        historyBook = bookList.get(0);
                        BaseShelf shelf1 = new BaseShelf();

                        shelf1.layoutId = 11;
                        shelf1.shelfId = "history";
                        // The chapter name comes from the stored config value, not from
                        // historyBook.
                        String cptName = ConfigService.getStringValue("recent_chapter_name");

                        shelf1.shelfName = "上次阅读 《" + historyBook.getBookName() + "》 " + cptName;
                        viewAdapter11.setData(shelf1);
                    } else {
                        // Passing null clears the row when there is no history; the logged-out
                        // branch below does the same.
                        viewAdapter11.setData(null);
                    }
                } else {
                    viewAdapter11.setData(null);
                }
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (service != null) {
            // shutdownNow cancels the repeating lottery poll so it cannot keep running after the
            // fragment is gone.
            service.shutdownNow();
            service = null;
        }
        super.onDestroy();
    }

    @Override
    public void createPage(JSONArray dataArray) {
        parseShelfListFromResult(dataArray);
        // With one parsed shelf nothing is inserted; with two, [A, B] becomes [A, notices, B].
        if (shelfList.size() > 1) {
            BaseShelf shelf = new BaseShelf();
            shelf.layoutId = 9;
            shelf.shelfId = "notices";
            shelfList.add(1, shelf);
        }

        // All adapters are rebuilt from the full shelf list, including the still-empty notices
        // shelf.
        delegateAdapter.setAdapters(viewAdapterCreator.createAdapters(shelfList, isRecommend()));
        delegateAdapter.notifyDataSetChanged();
        // Set before the lottery request so resetHistory can find the adapters while the request
        // is pending.
        hasData = true;
        getLotteryList();
    }

    @Override
    public void onBookViewItemClick(com.solviro.reader.util.Book book) {
        // The item named "ViewAdapter11" marks the history row, which opens the reader directly;
        // every other item goes to the inherited handler.
        if (book.bookName.equals("ViewAdapter11")) {
            toRead();
        } else {
            super.onBookViewItemClick(book);
        }
    }


    /**
     * 跳转阅读页
     */
    private void toRead() {
        // isAdded guards the getActivity call used to build the intent.
        if (!isAdded() || null == historyBook) {
            return;
        }
        com.solviro.reader.model.domain.Bookmark bookmark = BookmarkService.getBookmark(historyBook.getBookId());
        // Stays 0 when the book has no bookmark.
        int chapterId = 0;
        if (bookmark != null) {
            chapterId = bookmark.getChapterId();
        }

        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", historyBook.getBookId());
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("bookName", historyBook.getBookName());
        intent.putExtra("book", historyBook);
        startActivity(intent);
    }

    public void getLotteryList() {
        // Skips the request once the inherited destroy flag is set.
        if (onDestory) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>(16);
        NetModel netModel = new NetModel();
        netModel.doGet(SolviRoApi.SOLVIRO_HOME_LOTTERY_LIST, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Ends the pull-to-refresh and hides a visible loading view on success; onFail
                // below does the same, so the spinner stops whichever way the request ends.
                smartRefreshLayout.finishRefresh();
                if (null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
                if (result != null) {
                    JSONObject data = JsonUtil.getJSONObject(result, "data");
                    // Counts the keys in data, so an empty object sends neither the notices update
                    // nor the broadcast.
                    if (data != null && data.length() > 0) {
                        JSONArray array = JsonUtil.getJSONArray(data, "prizes");
                        String activiUrl = JsonUtil.getString(data, "activiUrl");
                        String notityIcon = JsonUtil.getString(data, "notifyIcon");
                        String huodongIcon = JsonUtil.getString(data, "huodongIcon");

                        if (array != null && array.length() > 0) {
                            BaseShelf shelf = new BaseShelf();
                            shelf.layoutId = 9;
                            shelf.shelfId = "notices";
                            shelf.iconUrl = notityIcon;
                            shelf.list = array;
                            if (shelfList.size() > 2) {
                                DelegateAdapter.Adapter adapter1 = delegateAdapter.findAdapterByIndex(1);
                                if (adapter1 instanceof ViewAdapter9) {
                                    ((ViewAdapter9) adapter1).setData(shelf);
                                }
                            }
                        }
                        // The broadcast goes out whenever data has keys, even if the prize list is
                        // empty, and isAdded guards the getActivity call.
                        if (isAdded()) {
                            Intent intent = new Intent("local_notify");
                            intent.putExtra("type", EnumLocalTType.DOUBLE_ELE_ACTIVITY.getValue());
                            intent.putExtra("url", activiUrl);
                            intent.putExtra("huodongIcon", huodongIcon);
                            getActivity().sendBroadcast(intent);
                        }
                    }
                }
            }

            @Override
            public void onFail(String error) {
                smartRefreshLayout.finishRefresh();
                if (null != loadingView && loadingView.getVisibility() == View.VISIBLE) {
                    loadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
