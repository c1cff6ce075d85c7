/*
 * Fetches a book's chapters from the server, caches them through ChapterService, splits the cached
 * text into pages and shows either those pages or an error or purchase screen on the current
 * ReadPageView. Every chapter load starts in buyChapter. The first load of a book goes through
 * getChapter1's callback. Later loads run a StringSyncThread whose reply comes back to
 * handleMessage, keyed by the what code given to the thread, and both paths save the chapter
 * before calling dealContent to paginate it. Successful loads queue background preloads of the
 * neighbouring chapters, every refusal goes through dealError into showErrorView, and subclasses
 * supply the purchase, chapter-list and error hooks declared abstract at the end.
 */
package com.solviro.reader.activity.read;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumErrorCodeType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ReadTimeStopEvent;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.read.ReadPresenter;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.Word;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.EnumInfo;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.BookFreeConfig;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ReadPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public abstract class BaseReadFragment extends BaseReadFragmentSuper {
    /**
     * Log tag used by most debug lines here; some calls pass their own literal tags instead.
     */
    static String TAG = "BaseReadFragment";

    protected static final int GO_TO_PAY = 1;//去充值
    protected static final int GO_TO_LOGIN = 2;//去登录
    protected static final int GO_TO_OFFER = 3;//去赠送打赏
    protected static final int DOWNLOAD_FLAG_PRE = -1;//表示预加载上一个
    protected static final int DOWNLOAD_FLAG_NEXT = 1;//表示预加载下一个
    protected static final int AUTO_FLAG_ON = 1;//自动购买为开启
    protected static final int AUTO_FLAG_OFF = 0;//自动购买为关闭

    //首页加载后和章节加载后的分页工具
    protected PageWorker[] workers = new PageWorker[]{new PageWorker(), new PageWorker()};
    //workers索引，默认为0，切换时变为1
    private int workerIndex = 0;
    //分页后的临时数组
    protected List<Page> tempPageList = new ArrayList<Page>();
    /**
     * index is the page dealContent last opened for the chapter, and runnableBookmark starts
     * counting from it; each new pagination overwrites it.
     */
    private int index, currPosition;//起始位置,当前位置

    /**
     * Created with the fragment and set to null in onDestroy after detachView, which is why its
     * callers check for null first.
     */
    protected ReadPresenter presenter = new ReadPresenter();
    /**
     * Filled lazily by getEndAdBitmap and handed to PageManager.newDealContent on every
     * pagination.
     */
    private Bitmap endAdBitmap;//章末配图

    /**
     * A single worker thread, so bookmark computations queued by updateBookMark run one at a time,
     * in the order they were submitted.
     */
    protected ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    //下载过的章节列表
    protected List<Integer> downloadChapterAry = new ArrayList<Integer>();
    //是否是首次加载（进入一本书后首次请求的方法为chapter1）
    protected boolean isFirstLoad = true;
    //下载方向标志
    protected int downloadNextOrPreFlag = 0;
    //第一章节
    protected int firstChapterID = -1;
    //本书最后一章节
    protected int lastChapterId = -1;

    //加载图书数据
    protected StringSyncThread bookMarkSyncTread, loadBookActivityTread;
    //加载章节数据
    protected StringSyncThread chapterContentThread, chapterContentThreadBg, syncThreadChapterList;
    //弹幕线程
    protected StringSyncThread barrageThread, barrageThreadCount, barrageThreadEndComment;
    //段评数和回复数
    protected StringSyncThread chapterCommentNumSyncTread;
    //网络异常标志
    protected boolean hasNetWorkError = false;
    //章节加载失败标志
    protected boolean isDownloadChapterFailed = false;
    //与下载章节失败重试配套
    protected EnumErrorCodeType errorCodeType;

    //是否是最后一章
    protected boolean isLastChapter = false;
    //是否是从sideBarListView中点击进入的
    protected boolean clickChapter = false;
    //是否是最后一页
    protected boolean isLastPage = false;
    //整个章节是否加载完毕
    protected boolean isChapterLoadFinished = true;
    //章节名称
    protected String chapterName = "";
    //该章节评论数和回复数
    protected int reviewNum = 0, replyNum = 0;
    //完本打折数据
    protected JSONObject finishSaleJson = new JSONObject();
    //是否显示第一页
    protected boolean showFirstPage = false;

    //购买章节
    protected boolean buyChapter;
    //当前章节的返回，同步书签时用其标题
    protected JSONObject chapterJson;
    //正在更新(下载)章节时不预下载章节
    protected boolean isUpdateOrReuse;

    /**
     * 注册接收器
     */
    @Override
    public void onAttach(Activity activity) {
        // Both receivers are registered on the activity, and onDestroy unregisters them from the
        // same activity only while the fragment is still added.
        super.onAttach(activity);
        activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
        activity.registerReceiver(preDownloadChapterReceiver, new IntentFilter("intent_filter_pre_download"));
    }

    /**
     * Exposes the list itself, not a copy, so callers see and affect the same pages.
     */
    public List<Page> getTempPageList() {
        return tempPageList;
    }


    /**
     * Looks up the page at the view's current index in tempPageList, so that index must be within
     * the list's size.
     */
    public Page getCurrentPage() {
        return tempPageList.get(readView.getCurrentIndex());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment busy so isPagingAvailable refuses page turns until dealContent or
        // showErrorView clears the flag.
        loading = true;
        LogUtil.logd("reloadContent", "onActivityCreated:" + System.currentTimeMillis());
        // Deferred with post so the view has been laid out and getHeight and getWidth return its
        // real size instead of zero before the first pagination.
        readView.post(new Runnable() {
            @Override
            public void run() {
                //设置readView的大小
                screenHeight = readView.getHeight();
                screenWidth = readView.getWidth();
                LogUtil.logd("reloadContent", "onActivityCreated readView.post:" + System.currentTimeMillis());
                reloadContent();
            }
        });
    }

    /**
     * Recomputes the page size and repaginates the current chapter from the local cache; danmaku
     * counts are refreshed only when isDanmakuEnabled is set.
     */
    public void reloadContent() {
        //设置readView的大小
        setSize();
        // Passing true means a cached chapter in state 3 makes dealContent call buyChapter(false)
        // to request it; the calls made after a successful download pass false, so they only
        // repaginate.
        dealContent(true);
        if (isDanmakuEnabled) {
            loadDanmakuCount(currChapterId);
        }
    }

    protected void loadParagraphCommentCount() {
        // presenter becomes null in onDestroy, so a late caller skips the request instead of using
        // it.
        if (presenter != null) {
            presenter.getAllCommentNum(currChapterId);
        }
    }

    /**
     * 处理章节和章节详情
     */
    private void getChapter1(String url, final int autoBuyFlag, Map<String, Object> params) {
        // Posts the /chapter1 request with a NetModel callback instead of a StringSyncThread; the
        // success branch repeats handleMessage case 1, so the two paths have to be kept in step
        // when either changes.
        NetModel netModel = new NetModel();
        netModel.doPost(url, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The callback can arrive after the fragment has left its activity, or without a
                // body; either way nothing below runs.
                if (isDetached() || response == null) {
                    return;
                }
                // This local chapterName shadows the field, so onFail, which sits outside this
                // method, reads the field instead.
                String chapterName = JsonUtil.getString(response, "title");
                int tmpChapterId0 = JsonUtil.getInt(response, "chapterId");
                // currChapterId is taken from the response first, because the request may have
                // been sent without a chapterId and the comment count, the save and dealContent
                // all read the field.
                currChapterId = tmpChapterId0;
                boolean isFirst = JsonUtil.getBoolean(response, "isFirst");
                loadParagraphCommentCount();
                if (isFirst) {
                    System.out.println("--->该章节是第一章 " + tmpChapterId0);
                }
                if (isLastChapter) {
                    System.out.println("--->该章节是最后一章 " + tmpChapterId0);
                }
                // Clearing isFirstLoad switches the next buyChapter call over to the /chapter2
                // thread path.
                isFirstLoad = false;
                hasNetWorkError = false;
                // The auto-buy flag arrives here as the method parameter; in handleMessage case 1
                // the same flag is read from msg.arg2.
                if (autoBuyFlag == AUTO_FLAG_ON) {
                    LogUtil.logd("read_log", "请求接口  /chapter1 自动购买");
                    autoBuyChapter();
                }
                // A false result means the server refused the content; its code and message go to
                // dealError, which picks the error screen.
                if (JsonUtil.getBoolean(response, "result")) {
                    //加载后，预加载下一个章节（为后续翻页请求章节做准备）
                    loadNextChapterBg();
                    if (!isFirst) {
                        loadPreChapterBg();
                    } else {
                        LogUtil.logd(TAG, "--->该章节是第一章，不预加载上一个章节，chapterId="
                                + tmpChapterId0);
                    }
                    try {
                        LogUtil.loge("TAG", "getChapter1" + tmpChapterId0);
                        // The chapter is saved before dealContent because dealContent reads the
                        // text only from ChapterService, never from this response.
                        ChapterService.saveChapterWithExtras(bookId, currChapterId, response.toString());
                        dealContent(false);
                        //本地更新当前章节支付标志
                        if (buyChapter) {
                            if (!ConfigService.getBooleanValue("config_buy")) {
                                ConfigService.saveValue("config_buy", true);
                                isAdded();
                            }
                            // While the free config still marks this chapter as not bought, it is
                            // set to code 0 and ReadTimeStopEvent(false) is posted so EventBus
                            // subscribers see the new status.
                            if (BookFreeConfig.getInstance().isNoBuy("" + JsonUtil.getInt(response, "chapterId"))) {
                                BookFreeConfig.getInstance().setChapterFree("" + JsonUtil.getInt(response, "chapterId"), "0");
                                EventBus.getDefault().post(
                                        new ReadTimeStopEvent(false));
                            }
                        }
                    } catch (Exception e) {
                        if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
                                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, chapterName);
                        } else {
                            //下载保存失败
                            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterName);
                        }
                        hasNetWorkError = true;
                    }
                } else {
                    dealError(response);
                    isDownloadChapterFailed = true;

                    //不符合阅读时限时，即时更新限时免费状态
                    if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                        String code;
                        if (response.optString("code") != null) {
                            code = response.optString("code");
                        } else {
                            code = "0";
                        }
                        BookFreeConfig.getInstance().setChapterFree("" + JsonUtil.getInt(response, "chapterId"), code);
                        EventBus.getDefault().post(
                                new ReadTimeStopEvent(true));
                    }
                }
            }

            @Override
            public void onFail(String string) {
                LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                hasNetWorkError = true;
                showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, "", chapterName);
            }
        });
    }

    /**
     * Dispatches every StringSyncThread reply by msg.what, the code given when the thread was
     * built: 2 from the two background preloads, 3 from buyChapter, 55, 57 and 61 from the danmaku
     * and comment loaders, 65, 66 and 67 from the purchase and activity requests, 80 from
     * loadChapterList and 81 from loadReviewCountData.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Once onDestory is set, replies are dropped before any view is touched, and false reports
        // the message as not handled.
        if (onDestory) {
            return false;
        }
        super.handleMessage(msg);
        // Every reply hides the loading indicator, background preloads and count queries included.
        disLoading();

        // Each thread delivers its response body as a String in msg.obj; the cases treat a null
        // json as a network failure.
        String data = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(data);
        String chapterName = JsonUtil.getString(json, "title");
        boolean isFirst = JsonUtil.getBoolean(json, "isFirst");
        boolean isLast = JsonUtil.getBoolean(json, "isLast");
        int tmpChapterId = JsonUtil.getInt(json, "chapterId");
        int tmpPreChapterId = JsonUtil.getInt(json, "preChapterId");
        int tmpNextChapterId = JsonUtil.getInt(json, "nextChapterId");

        // Every reply's chapterId is appended without checking, so the list can hold the same
        // chapter more than once.
        downloadChapterAry.add(tmpChapterId);
        if (isFirst) {
            firstChapterID = tmpChapterId;
        }
        // A reply marked isLast records the book's final chapter and stops the view from turning
        // past it.
        if (isLast) {
            lastChapterId = tmpChapterId;
            readView.setNextChapterEnabled(false);
        }
        switch (msg.what) {
            // Same flow as getChapter1's success branch, except that the auto-buy flag comes from
            // msg.arg2.
            case 1: {
                //1-第一章，请求/chapter1接口，处理章节和章节详情
                if (json == null) {
                    LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, data, chapterName);
                } else {
                    LogUtil.logi("read_log", "chapter1 handle回调 currentTimeMillis= " + System.currentTimeMillis());
                    currChapterId = tmpChapterId;

                    loadParagraphCommentCount();

                    if (isFirst) {
                        System.out.println("--->该章节是第一章 " + tmpChapterId);
                    }
                    if (isLast) {
                        System.out.println("--->该章节是最后一章 " + tmpChapterId);
                    }
                    isFirstLoad = false;
                    hasNetWorkError = false;
                    if (msg.arg2 == AUTO_FLAG_ON) {
                        LogUtil.logd("read_log", "请求接口  /chapter1 自动购买");
                        autoBuyChapter();
                    }
                    if (JsonUtil.getBoolean(json, "result")) {
                        //加载后，预加载下一个章节（为后续翻页请求章节做准备）
                        loadNextChapterBg();
                        if (!isFirst) {
                            loadPreChapterBg();
                        } else {
                            LogUtil.logd(TAG, "--->该章节是第一章，不预加载上一个章节，chapterId="
                                    + tmpChapterId);
                        }
                        try {
                            LogUtil.logd("read_log", "/chapter1 章节保存本地 重调dealContent()");
                            LogUtil.loge("TAG", "handleMessage" + tmpChapterId);
                            // Saved before dealContent runs, because dealContent reads the chapter
                            // only from the local cache.
                            ChapterService.saveChapterWithExtras(bookId, currChapterId, data);
                            LogUtil.logi("read_log", "章节保存完成 currentTimeMillis= " + System.currentTimeMillis());
                            dealContent(false);
                            LogUtil.logi("read_log", "dealContent完成 currentTimeMillis= " + System.currentTimeMillis());
                            //本地更新当前章节支付标志
                            if (buyChapter) {
                                if (!ConfigService.getBooleanValue("config_buy")) {
                                    ConfigService.saveValue("config_buy", true);
                                    isAdded();
                                }
                                if (BookFreeConfig.getInstance().isNoBuy("" + JsonUtil.getInt(json, "chapterId"))) {
                                    BookFreeConfig.getInstance().setChapterFree("" + JsonUtil.getInt(json, "chapterId"), "0");
                                    EventBus.getDefault().post(
                                            new ReadTimeStopEvent(false));
                                }
                            }
                        } catch (Exception e) {
                            if (ContextCompat.checkSelfPermission(ReaderApplication.getContext(),
                                    Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, chapterName);
                            } else {
                                //下载保存失败
                                showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterName);
                            }
                            hasNetWorkError = true;
                        }
                    } else {
                        dealError(json);
                        isDownloadChapterFailed = true;

                        //不符合阅读时限时，即时更新限时免费状态
                        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                            String code;
                            if (json.optString("code") != null) {
                                code = json.optString("code");
                            } else {
                                code = "0";
                            }
                            BookFreeConfig.getInstance().setChapterFree("" + JsonUtil.getInt(json, "chapterId"), code);
                            EventBus.getDefault().post(
                                    new ReadTimeStopEvent(true));
                        }
                    }
                }
                break;
            }
            // Background preload reply, with msg.arg1 set to DOWNLOAD_FLAG_PRE or
            // DOWNLOAD_FLAG_NEXT. Success only caches the chapter and asks for its review count;
            // nothing is repaginated or shown, and failures are only logged.
            case 2: {
                if (json == null) {
                    String relativeChapter;
                    if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                        relativeChapter = "预加载上一章节";
                    } else {
                        relativeChapter = "预加载下一章节";
                    }
                    LogUtil.logd(TAG, relativeChapter + "失败, 网络错误");
                    return true;
                } else {
                    //预加载章节请求成功
                    if (JsonUtil.getBoolean(json, "result")) {
                        String relativeChapter;
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            relativeChapter = "预加载上一章节";
                        } else {
                            relativeChapter = "预加载下一章节";
                        }
                        LogUtil.logd(TAG, relativeChapter + "成功, chapterId=" + tmpChapterId);
                        // Exceptions from caching a preload are caught and dropped here, so a
                        // failed preload never produces an error screen.
                        try {
                            LogUtil.loge("TAG", "WHAT_CHAPTER_CONTENT_PRE" + tmpChapterId);
                            ChapterService.saveChapterWithExtras(bookId, tmpChapterId, data);
                            loadReviewCountData(tmpChapterId);
                        } catch (Exception e) {
                        }
                    } else {
                        String relativeChapter;
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            relativeChapter = "预加载上一章节";
                        } else {
                            relativeChapter = "预加载下一章节";
                        }
                        LogUtil.logd(TAG, relativeChapter + "失败, chapterId=" + tmpChapterId);
                    }
                }
                break;
            }
            // Foreground reply to the /chapter2 request started by buyChapter; msg.arg1 holds the
            // direction the reader moved in.
            case 3: {
                //2-请求/chapter2/接口，处理章节
                if (json == null) {
                    String relativeChapter;
                    if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                        relativeChapter = "加载上一章节";
                    } else {
                        relativeChapter = "加载下一章节";
                    }
                    LogUtil.logd(TAG, relativeChapter + "失败, 网络错误");
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, data, chapterName);
                } else {
                    LogUtil.logd("read_log", "请求接口 /chapter2");
                    hasNetWorkError = false;
                    if (JsonUtil.getBoolean(json, "result")) {
                        String relativeChapter;
                        // Moving back sets the new chapter without queuing another preload, while
                        // moving forward also queues the chapter after this one.
                        if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                            relativeChapter = "加载上一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(TAG, relativeChapter + "成功, chapterId="
                                    + tmpChapterId + ",chapterName=" + chapterName);
                            currChapterId = tmpChapterId;
                            LogUtil.logd(TAG, relativeChapter + "设置 currChapterId=" + currChapterId);
                        } else {
                            relativeChapter = "加载下一章节（利用上一章节id加载本章节）";
                            LogUtil.logd(TAG, relativeChapter + "成功, chapterId="
                                    + tmpChapterId + ",chapterName=" + chapterName);
                            currChapterId = tmpChapterId;
                            LogUtil.logd(TAG, relativeChapter + "设置 currChapterId=" + currChapterId);
                            //预加载下一个章节（为后续翻页请求章节做准备）
                            loadNextChapterBg();
                        }
                        try {
                            LogUtil.loge("TAG", "WHAT_CHAPTER_CONTENT_MORE" + tmpChapterId);
                            ChapterService.saveChapterWithExtras(bookId, tmpChapterId, data);
                            //处理章节内容
                            dealContent(false);
                        } catch (Exception e) {
                            hasNetWorkError = true;
                            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, e.getMessage(), chapterName);
                        }
                        //	章节加载成功
                        if (isDanmakuOpened) {
                            loadDanmakuAll(currChapterId);
                        }
                    } else {
                        //不符合阅读时限时，即时更新限时免费状态
                        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                            String code;
                            if (json.optString("code") != null) {
                                code = json.optString("code");
                            } else {
                                code = "0";
                            }
                            BookFreeConfig.getInstance().setChapterFree("" + JsonUtil.getInt(json, "chapterId"), code);
                            EventBus.getDefault().post(
                                    new ReadTimeStopEvent(true));
                        }
                        // For a refused chapter that is not the last, the neighbours are
                        // re-pointed around it. Example moving forward from chapter 10 to 11:
                        // preChapterId becomes 10, nextChapterId takes the response's value and
                        // currChapterId becomes 11. Moving back from 11 to 10: nextChapterId
                        // becomes 11 before currChapterId turns to 10, and preChapterId comes from
                        // the response.
                        if (!isLast) {
                            String relativeChapter;
                            if (msg.arg1 == DOWNLOAD_FLAG_PRE) {
                                relativeChapter = "加载上一章节（利用上一章节id加载本章节）";
                                LogUtil.logd(TAG, relativeChapter + "失败, chapterId="
                                        + tmpChapterId + ",chapterName=" + chapterName);
                                preChapterId = tmpPreChapterId;
                                LogUtil.logd(TAG, relativeChapter + "设置 preChapterId=" + preChapterId);
                                nextChapterId = currChapterId;
                                LogUtil.logd(TAG, relativeChapter + "设置 nextChapterId=" + nextChapterId);
                                LogUtil.logd(TAG, relativeChapter + "设置 currChapterId=" + currChapterId);
                            } else {
                                relativeChapter = "加载下一章节（利用上一章节id加载本章节）";
                                LogUtil.logd(TAG, relativeChapter + "失败, chapterId="
                                        + tmpChapterId + ",chapterName=" + chapterName);
                                preChapterId = currChapterId;
                                LogUtil.logd(TAG, relativeChapter + "设置 preChapterId=" + preChapterId);
                                nextChapterId = tmpNextChapterId;
                                LogUtil.logd(TAG, relativeChapter + "设置 nextChapterId=" + nextChapterId);
                            }
                            // A zero chapterId in the response keeps the previous currChapterId.
                            if (tmpChapterId != 0) {
                                currChapterId = tmpChapterId;
                            }
                            LogUtil.logd(TAG, relativeChapter + "设置 currChapterId=" + currChapterId);
                            // The first chapter has no predecessor, marked by -1.
                            if (isFirst) {
                                preChapterId = -1;
                            }
                            dealError(json);
                        } else {
                            // When the refused reply is also the last chapter, the end-of-book
                            // hook runs and isFirstLoad returns to true, so the next buyChapter
                            // goes through /chapter1 again.
                            LogUtil.logd(TAG, "已经没有更多章节了....");
                            onNoMoreChapters();
                            isLastChapter = true;
                            isFirstLoad = true;
                        }
                        isDownloadChapterFailed = true;
                    }
                }
                // buyChapter and dealContent clear this flag when a load starts; it is set back
                // here whatever the outcome.
                isChapterLoadFinished = true;
                break;
            }
            // After the danmaku list reply, the end-of-chapter comment list for the current
            // chapter is requested whatever the result was.
            case 55: {
                if (JsonUtil.getBoolean(json, "result")) {
                    JsonUtil.getJSONArray(json, "datas");
                }
                loadEndChapterComment(currChapterId);
                break;
            }
            case 57: {
                if (JsonUtil.getBoolean(json, "result")) {
                    JsonUtil.getJSONArray(json, "datas");
                }
                break;
            }
            case 61: {
                if (JsonUtil.getBoolean(json, "result")) {
                    JsonUtil.getJSONArray(json, "data");
                }
                break;
            }
            // Whole-book purchase reply from buyChapterShortBook; success resets isFirstLoad, so
            // buyChapter(false) reloads the chapter through /chapter1.
            case 65: {
                if (json == null) {
                    LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, data, chapterName);
                } else {
                    hasNetWorkError = false;
                    if (JsonUtil.getBoolean(json, "status")) {
                        isFirstLoad = true;
                        buyChapter(false);
                    } else {
                        dealError(json);
                        isDownloadChapterFailed = true;
                    }
                }
                break;
            }
            // msg.arg1 is the autoBuyFlag given to buyFinishSaleBook: with AUTO_FLAG_OFF failures
            // use the full error screen, otherwise they appear as a toast or dialog and the page
            // stays as it is.
            case 66: { //完本打折
                if (json == null) {
                    LogUtil.logd(TAG, "加载章节失败, 网络错误, chapterId=" + currChapterId);
                    hasNetWorkError = true;
                    if (msg.arg1 == AUTO_FLAG_OFF) {
                        showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, data, chapterName);
                    }
                } else {
                    hasNetWorkError = false;
                    if (JsonUtil.getBoolean(json, "status")) {
                        isFirstLoad = true;
                        buyChapter(false);
                        Toast.makeText(getActivity(), "完本打折购买成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msg.arg1 == AUTO_FLAG_OFF) {
                            dealError(json);
                            isDownloadChapterFailed = true;
                        } else {
                            // Code ac-62 shows the login message and forces logout while keeping
                            // the bookmark; pay-1 opens a dialog whose positive button calls the
                            // same forced logout; any other code toasts the server message, or a
                            // default string when it is empty.
                            if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
                                showToast(R.string.login_please);
                                forceLogOutAndToLoginKeepBookMark();
                            } else if ("pay-1".equals(JsonUtil.getString(json, "code"))) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                builder.setTitle(R.string.dialog_title);
                                builder.setMessage("您的账户余额不足，是否充值后再来购买该打折作品？");
                                builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        forceLogOutAndToLoginKeepBookMark();
                                    }
                                });
                                builder.setNegativeButton("不用了", null);
                                builder.show();
                            } else {
                                if (StringUtil.strNotNull(JsonUtil.getString(json, "message"))) {
                                    showToast(JsonUtil.getString(json, "message"));
                                } else {
                                    showToast(R.string.discount_buy_error);
                                }
                            }
                        }
                    }
                }
                break;
            }
            // Activity reply from loadBookActivity. A non-zero code shows the activity on the
            // current page, type 1 with isBuySale false turns the finish-sale view on, any other
            // type turns it off, and setFinishSaleShown passes the same flag to the subclass.
            case 67: {
                if (json != null) {
                    Log.e("flag", "------------------获取活动的json:" + json);
                    int errorCode = JsonUtil.getInt(json, "code");
                    if (0 != errorCode) {
                        ((ReadPageView) readView.getReadViewPager().getCurrentView()).showBookAct(json);
                        //1：完本打折
                        if (1 == JsonUtil.getInt(json, "type") && !JsonUtil.getBoolean(json, "isBuySale")) {
                            readView.showFinishSale(true);
                            readView.setFinishSaleView(json, bookName);
                            setFinishSaleShown(true);
                        } else {
                            readView.showFinishSale(false);
                            readView.setFinishSaleView(json, bookName);
                            setFinishSaleShown(false);
                        }
                    }
                } else {
                    LogUtil.loge("BaseReadFragment", "获取书籍参与的活动失败！");
                }
                break;
            }
            case 70: {
                loadDanmakuCount(currChapterId);
                break;
            }
            // Chapter-list reply: the drawer spinner is hidden before the raw response goes to the
            // subclass.
            case 80: {
                //目录加载完毕
                hideLoadingViewDrawer();
                onChapterListLoaded(data);
                break;
            }
            // Review-count reply; msg.arg1 is the chapter id given to loadReviewCountData, so the
            // cache key matches getReviewCountUrl for that chapter, which dealContent reads back.
            // A false result resets reviewNum to 0 and caches nothing.
            case 81: {
                if (JsonUtil.getBoolean(json, "result")) {
                    reviewNum = JsonUtil.getInt(json, "reviewCount");
                    //缓存该章节段评数
                    StringHelper.saveCacheString(data, Constants.ANDROID_URL_REVIEW
                            + "/reply/count?bookId=" + bookId
                            + "&chapterId=" + msg.arg1);
                    LogUtil.logd(TAG, "--->msg.arg1，" + msg.arg1 + "chapterId=" + currChapterId + "cId=" + tmpChapterId);
                } else {
                    reviewNum = 0;
                }
                readView.getPopActionBarView().setReviewNum(reviewNum);
                break;
            }
        }
        // Every message that gets this far reports true, including what codes that no case
        // handles.
        return true;
    }

    /**
     * 统一处理错误
     */
    final void dealError(JSONObject json) {
        // The subclass hook sees the raw refused response before the error text and screen are
        // prepared.
        onChapterError(json);
        // Stays NONE when the code matches no EnumInfo entry, which showErrorView renders as an
        // unknown error with a retry button.
        EnumErrorCodeType errorCode = EnumErrorCodeType.NONE;
        // balance is multiplied by 100 and truncated, so 12.345 becomes 1234; money is compared
        // with price, shortPrice and the 200 threshold below on that scale.
        int money = (int) (JsonUtil.getDouble(json, "balance") * 100);
        int coin = JsonUtil.getInt(json, "coin");
        int price = JsonUtil.getInt(json, "price");
        int words = JsonUtil.getInt(json, "words");
        // The sortType field is read as a boolean and picks the short-book pricing below.
        boolean isShortBook = JsonUtil.getBoolean(json, "sortType");
        int shortPrice = JsonUtil.getInt(json, "shortPrice");
        int originalPrice = JsonUtil.getInt(json, "originalPrice");
        String code = JsonUtil.getString(json, "code");
        String text = JsonUtil.getString(json, "message");
        String chapterName = JsonUtil.getString(json, "title");
        String unit = "岩币";
        if (isAdded()) {
            unit = getString(R.string.money_unit_solviro);
        }
        // HTML for the price panel: price 30 and words 3000 give 30 plus the unit over 3000
        // characters, followed by the balance and the gift coins.
        String infoText = "价格：<font color='#e37300'>" + price
                + unit + "</font> / " + words + "字" +
                "<br>余额：<font color='#e37300'>" + money
                + unit + "</font> | <font color='#e37300'>" + coin
                + "赠币</font> (优先使用)";

        // An empty server message becomes the generic unknown-error text.
        if (!StringUtil.strNotNull(text)) {
            text = "未知错误";
        }
        // A recognised code replaces the server message with the enum's description; some branches
        // below override it again.
        EnumInfo em = EnumInfo.getEnum(code);
        if (em != null) {
            text = em.getDesc();
            switch (em) {
                //账号未登录
                case ACCOUNTS_NO_LOGIN:
                    errorCode = EnumErrorCodeType.NO_LOGIN;
                    break;
                case PAY_MONEY_INSUFFICIENT:
                    errorCode = EnumErrorCodeType.PAY_NO_MONEY;
                    break;
                case PAY_FAIL:
                    errorCode = EnumErrorCodeType.PAY_FAIL;
                    break;
                case OBJECT_NOT_EXIST:
                    errorCode = EnumErrorCodeType.NO_OBJECT;
                    break;
                case PAY_FAIL_SHORT_BOOK:
                    errorCode = EnumErrorCodeType.PAY_FAIL_SHORT_BOOK;
                    break;
                case PAY_FAIL_FINISH_SALE:
                    text = "购买完本打折作品失败，请退出重新尝试";
                    errorCode = EnumErrorCodeType.PAY_NEED_FINISH_SALE;
                    break;
                // Short books compare shortPrice with money only, leaving coins out: shortPrice
                // 500 with money 300 gives PAY_NO_MONEY_SHORT_BOOK, money 600 gives
                // PAY_NEED_SHORT_BOOK.
                case PAYED_NEED:
                    errorCode = EnumErrorCodeType.PAY_NEED;
                    if (isShortBook) {
                        if (shortPrice > money) {
                            //	短篇小说余额不足
                            text = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本。\n您余额不足，请充值";
                            if (isAdded()) {
                                text = getString(R.string.chapter_need_buy_all_and_no_money);
                            }
                            errorCode = EnumErrorCodeType.PAY_NO_MONEY_SHORT_BOOK;
                        } else {
                            //	短篇小说需购买全本
                            text = "此书为优质短篇，按全本定价折扣销售，购买后可阅读全本，不再收费";
                            if (isAdded()) {
                                text = getString(R.string.chapter_need_buy_all);
                            }
                            errorCode = EnumErrorCodeType.PAY_NEED_SHORT_BOOK;
                        }
                        // Both site variants strike through the original price and show the
                        // short-book price; only HEI_YAN adds the gift-coin balance.
                        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
                            infoText = "<span style=\"text-decoration:line-through;\">"
                                    + "原价：" + originalPrice
                                    + unit + "</span>"
                                    + "&nbsp;&nbsp;现价："
                                    + "<font color='#e37300'>"
                                    + shortPrice + unit
                                    + "</font><br/>余额："
                                    + "<font color='#e37300'>"
                                    + money + unit
                                    + "</font> | <font color='#e37300'>"
                                    + coin + "赠币  (优先使用)</font>";
                        } else {
                            infoText = "<span style=\"text-decoration:line-through;\">"
                                    + "原价：" + originalPrice
                                    + unit + "</span>"
                                    + "&nbsp;&nbsp;现价："
                                    + "<font color='#e37300'>"
                                    + shortPrice + unit
                                    + "</font><br/>余额："
                                    + "<font color='#e37300'>"
                                    + money + unit + "</font>";
                        }
                    } else {
                        // Other books become PAY_NO_MONEY only when price exceeds both money and
                        // coin: price 30, money 20 and coin 50 stays PAY_NEED with the buy
                        // buttons.
                        if (price > money) {
                            if (price > coin) {
                                text = isAdded() ? getString(R.string.chapter_need_buy_and_no_money) : "您余额不足，请充值";
                                errorCode = EnumErrorCodeType.PAY_NO_MONEY;
                            }
                        }
                    }
                    break;
                // Any other recognised code is shown as a download failure and also flags a
                // network error.
                default:
                    errorCode = EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR;
                    hasNetWorkError = true;
                    break;
            }
        }
        //余额少于200时隐藏支持作者入口
        if ((money < 200) && EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            ((ReadPageView) readView.getReadViewPager().getCurrentView()).support_author.setVisibility(View.GONE);
        } else {
            // Outside the low-balance HEI_YAN case, the earn view is hidden and the support-author
            // entry shown; both branches act on the page currently shown in the view pager.
            ReadPageView view = (ReadPageView) readView.getReadViewPager().getCurrentView();
            view.tv_earn_yan_bi.setVisibility(View.GONE);
            view.support_author.setVisibility(View.VISIBLE);
        }
        // Uses the title from this response, not the chapterName field, which showErrorView
        // overwrites.
        showErrorView(errorCode, text, infoText, chapterName);
    }

    /**
     * 处理章节文字
     *
     * @return 处理成功与否
     */
    protected boolean dealContent(boolean isFirstDeal) {
        // Returns false without paginating when the cached chapter is in state 2, 3 or 4; any
        // other state is paginated from the cached text and returns true.
        Log.i("read_log", "dealContent  autoDownload  " + isFirstDeal);
        // Cleared at the start; case 3 of handleMessage and the offline branches of buyChapter set
        // it back.
        isChapterLoadFinished = false;
        String chapterTitle = "";
        String imgListString = "";
        // The cache lookups and the review-count URL below all use this copy of the chapter id.
        int curChapterId = currChapterId;
        ChapterResult chapterResult = ChapterService.getChapterContent(bookId, curChapterId);
        ChapterCacheExtras cacheExtras = ChapterService.getChapterExtras(bookId, curChapterId);
        // Missing extras leave the title and the image list empty.
        if (cacheExtras != null) {
            chapterTitle = cacheExtras.getTitle();
            imgListString = cacheExtras.getAdditional();
        }
        switch (chapterResult.getState()) {
            case 2:
                showErrorView(EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR, EnumErrorCodeType.CHECK_CHAPTER_CONTENT_ERROR.getDesc(), chapterTitle);
                return false;
            // Only the first pass, from reloadContent, turns state 3 into buyChapter(false); a
            // repagination after a download just returns false.
            case 3:
                if (isFirstDeal) {
                    buyChapter(false);
                }
                return false;
            case 4:
                showErrorView(EnumErrorCodeType.CAN_NOT_READ_SDCARD, EnumErrorCodeType.CAN_NOT_READ_SDCARD.getDesc(), chapterTitle);
                return false;
            default:
                break;
        }

        String chapterText = chapterResult.getData();
        int height = this.height;
        int width = this.width;
        // A zero chapter id skips the paragraph comment-count request.
        if (currChapterId != 0) {
            loadParagraphCommentCount();
        }
        // Reads the count cached by handleMessage case 81 under the same URL; when nothing is
        // cached, replyNum keeps the value from the previous chapter.
        String urlReviewCount = getReviewCountUrl(curChapterId);
        //读取缓存的段评回复数
        String reviewCountCache = StringHelper.loadCacheString(urlReviewCount, false);
        JSONObject jsonReplayCount = JsonUtil.getJSONObject(reviewCountCache);
        if (jsonReplayCount != null) {
            replyNum = JsonUtil.getInt(jsonReplayCount, "replyCount");
        }
        Bitmap endAdBitmap = getEndAdBitmap();
        // Paginates with the current worker of the pair using the view size, spacing, font size,
        // colour, theme and end image; the result replaces pageList.
        pageList = PageManager.newDealContent(getCurrWorker(), chapterTitle, replyNum, chapterText, imgListString, width, height, vSpacing, fontSize, endAdBitmap, fontColor, theme);
        Bookmark bookmark = BookmarkService.getBookmark(bookId);

        int position = 0;
        // The bookmark position is used only when it belongs to this chapter; otherwise the
        // chapter opens at page 0, or at its last page when isLastPage is set.
        if (bookmark != null && bookmark.getChapterId() == currChapterId) {
            position = bookmark.getPosition();
            System.out.println("书签--->position=" + position);
        }
        index = 0;
        if (position == 0) {
            if (isLastPage) {
                //	上一页 进入最后一页
                index = pageList.size() - 1;
            }
        } else {
            // ReadService turns the stored character position into the index of the page that
            // holds it.
            index = ReadService.getIndexByPosition(pageList, position);
        }

        // Drawer selection and showFirstPage are one-shot overrides: each forces page 0, clears
        // itself and wins over the bookmark.
        if (isChapterSelectedByDrawer) {
            index = 0;
            isChapterSelectedByDrawer = false;
        }

        if (showFirstPage) {
            index = 0;
            showFirstPage = false;
        }

        //构思指南
        if (!ConfigService.getBooleanValue("key_read_idea_guide", false)) {
            //从章节标题后第三行开始找内容
            List<Line> listLine = pageList.get(index).getList();
            // Shown until key_read_idea_guide is saved: the guide text is the first word of the
            // page's third line, else the fourth, else the default string. The page must have at
            // least three lines, and four when the third is empty.
            String text = ((Word) listLine.get(2).getWlist().get(0)).getContent();
            if (StringUtil.strIsNull(text)) {
                //如果没有则可能在第四行（序章、第一章的情况）
                text = ((Word) listLine.get(3).getWlist().get(0)).getContent();
            }
            if (StringUtil.strIsNull(text)) {
                text = getString(R.string.text_idea_guide);
            }
            ideaGuideLayout.setVisibility(View.VISIBLE);
            ideaGuideText.setText("        " + text);
            ConfigService.saveValue("key_read_idea_guide", true);
        } else {
            ideaGuideLayout.setVisibility(View.GONE);
        }
        // Rendering starts at the chosen index; logo and error views are hidden and loading is
        // cleared so paging resumes.
        readView.initFirstPageView(index);
        Log.i("read_log", "dealContent()  readView.initFirstPageView(index)");
        System.out.println();
        readView.hideLogoTextAll();
        readView.hideErrorViewAll();
        loading = false;
        return true;
    }

    /**
     * Shortcut for a request that is not an automatic purchase.
     */
    protected void buyChapter(boolean isBuy) {
        buyChapter(isBuy, false);
    }

    /**
     * 购买章节
     */
    protected void buyChapter(boolean isBuy, boolean auto) {
        // Online, review counts and the book's activity info are requested before the chapter;
        // offline, the load is marked finished and a retry screen appears without any request.
        Log.i("read_log", "buyChapter()");
        if (isNetworkConnected()) {
            //加载段评数和回复数
            loadReviewCountData(currChapterId);
            //加载打折信息
            loadBookActivity();
            isChapterLoadFinished = false;
            loading = true;
            // Remembered for the response handlers, which update the local paid state only when it
            // is true.
            buyChapter = isBuy;
            Map<String, Object> params = new HashMap<>();
            // isFirstLoad picks the /chapter1 callback path; its params leave chapterId out when
            // currChapterId is 0.
            if (isFirstLoad) {
                //1-第一章，请求/chapter1接口，处理章节和章节详情
                if (currChapterId != 0) {
                    //	购买,章节Id参数,不传递参数表示从头开始
                    params.put("chapterId", currChapterId);
                }
                params.put("buy", isBuy);
                params.put("auto", auto);
                LogUtil.logi("read_log", "buyChapter 第一次加载调用接口1  currChapterId=" + currChapterId);
                getChapter1("/chapter1/" + bookId, auto ? AUTO_FLAG_ON : AUTO_FLAG_OFF, params);
            } else {
                //2-请求/chapter2/接口，处理章节
                LogUtil.logi("read_log", "buyChapter 第二次加载调用接口2  currChapterId=" + currChapterId);
                // A pending background preload is cancelled before the foreground /chapter2
                // request starts.
                cancelThread(chapterContentThreadBg);
                //求上一章还是下一章 true=下 false=上
                params.put("next", downloadNextOrPreFlag == DOWNLOAD_FLAG_NEXT || downloadNextOrPreFlag != DOWNLOAD_FLAG_PRE);
                params.put("buy", isBuy);
                params.put("auto", auto);
                // The direction reaches handleMessage case 3 as msg.arg1 and the auto-buy flag as
                // msg.arg2.
                chapterContentThread = new StringSyncThread(handler, "/chapter2/"
                        + bookId + "/" + currChapterId, 3,
                        downloadNextOrPreFlag, auto ? AUTO_FLAG_ON : AUTO_FLAG_OFF, params);
                chapterContentThread.execute(EnumMethodType.POST);
            }
        } else {
            isChapterLoadFinished = true;
            hasNetWorkError = true;
            String error = isAdded() ? getString(R.string.network_check_error) : "网络不给力\\n点击屏幕重试";
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, error);
        }
    }

    /**
     * 购买短篇小说全本，成功则回调handlerMessage
     */
    protected void buyChapterShortBook() {
        // The whole-book purchase reply arrives as what 65, where success reloads the chapter via
        // /chapter1.
        if (isNetworkConnected()) {
            isChapterLoadFinished = false;
            loading = true;
            chapterContentThread = new StringSyncThread(handler, "/book/buy/" + bookId, 65);
            chapterContentThread.execute(EnumMethodType.POST);
        } else {
            isChapterLoadFinished = true;
            hasNetWorkError = true;
            String error = isAdded() ? getString(R.string.network_check_error) : "网络不给力\\n点击屏幕重试";
            showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, error);
        }
    }

    /**
     * 加载该活动
     */
    protected void loadBookActivity() {
        // The reply is handled as what 67, which decides whether the finish-sale view is shown.
        loadBookActivityTread = new StringSyncThread(
                handler, "/isSale/" + bookId, 67);
        loadBookActivityTread.execute();
    }

    /**
     * 完本打折购买操作
     */
    protected void buyFinishSaleBook(int autoBuyFlag) {
        // autoBuyFlag travels as msg.arg1 and decides whether failures use the full error screen
        // or a toast, both here offline and in case 66.
        if (isNetworkConnected()) {
            chapterContentThread = new StringSyncThread(handler, "/buy/sale/" + bookId, 66, autoBuyFlag);
            chapterContentThread.execute(EnumMethodType.POST);
        } else {
            String error = "网络不给力\\n点击屏幕重试";
            if (isAdded()) {
                error = getString(R.string.network_check_error);
            }
            if (autoBuyFlag == AUTO_FLAG_OFF) {
                showErrorView(EnumErrorCodeType.DOWNLOAD_CHAPTER_CONTENT_ERROR, error);
            } else {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 预加载下一章节
     */
    protected void loadNextChapterBg() {
        // Requests the chapter after currChapterId with what 2, so the reply is only cached, never
        // displayed.
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载下一个章节");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("next", true);
        LogUtil.logd(TAG, "--->开始预加载下一个章节，currChapterId=" + currChapterId);
        LogUtil.logd("read_log", "--->预加载下一章节，currChapterId=" + currChapterId);
        chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/"
                + bookId + "/" + currChapterId,
                2,
                DOWNLOAD_FLAG_NEXT, AUTO_FLAG_OFF,
                params);
        chapterContentThreadBg.execute(EnumMethodType.POST);
    }

    public void loadPreChapterBg() {
        // Shares chapterContentThreadBg with the next-chapter preload, so buyChapter and onDestroy
        // can cancel only whichever of the two started last.
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载上一个章节");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("next", false);
        LogUtil.logd(TAG, "--->预加载上一章节");
        LogUtil.logd("read_log", "--->开始预加载上一个章节 currChapterId=" + currChapterId);
        chapterContentThreadBg = new StringSyncThread(handler, "/chapter2/"
                + bookId + "/" + currChapterId,
                2,
                DOWNLOAD_FLAG_PRE, AUTO_FLAG_OFF,
                params);
        chapterContentThreadBg.execute(EnumMethodType.POST);
    }

    /**
     * barrageThread is shared by loadDanmakuAll, loadDanmaku and sendDanmaku; starting any of them
     * cancels whichever is still running.
     */
    public void loadDanmakuAll(int chapterId) {
        if (!isNetworkConnected()) {
            return;
        }
        cancelThread(barrageThread);
        barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_TOTAL
                + "/" + chapterId, 55);
        barrageThread.execute(EnumMethodType.GET);
    }

    public void loadDanmaku(int chapterId) {
        if (!isNetworkConnected()) {
            return;
        }
        cancelThread(barrageThread);
        barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE
                + "/" + chapterId, 56);
        barrageThread.execute(EnumMethodType.POST);
    }

    /**
     * Per-paragraph danmaku counts, handled as what 57 on their own thread field.
     */
    public void loadDanmakuCount(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
            return;
        }
        cancelThread(barrageThreadCount);
        barrageThreadCount = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_COUNT
                + "/" + chapterId, 57);
        barrageThreadCount.execute(EnumMethodType.GET);
    }

    /**
     * Posts the content as a reply on chapterId with what 60, which no case in handleMessage
     * handles.
     */
    public void sendDanmaku(int chapterId, String data) {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
            return;
        }
        cancelThread(barrageThread);
        Map<String, Object> params = new HashMap<>();
        params.put("content", data);
        barrageThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW
                + "/reply/add/4/"
                + chapterId,
                60, params);
        barrageThread.execute(EnumMethodType.POST);
    }

    /**
     * Asks for up to 100 replies with isAsc false, handled as what 61.
     */
    public void loadEndChapterComment(int chapterId) {
        if (!isNetworkConnected()) {
            LogUtil.logd(TAG, "--->没有网络访问，不预加载每段弹幕数");
            return;
        }
        cancelThread(barrageThreadEndComment);
        barrageThreadEndComment = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW
                + "/reply/list/"
                + chapterId
                + "/4?pageSize=100"
                + "&isAsc=false", 61);
        barrageThreadEndComment.execute(EnumMethodType.GET);
    }

    /**
     * isReload is true while currentBook is still null and goes to the thread; the drawer spinner
     * stays until case 80 hides it. Offline, only a toast is shown, and only while attached.
     */
    public void loadChapterList() {
        if (isNetworkConnected()) {
            cancelThread(syncThreadChapterList);
            boolean isReload = false;
            if (currentBook == null) {
                isReload = true;
            }
            syncThreadChapterList = new StringSyncThread(handler, "/book/"
                    + bookId + "/chapter", 80, isReload);
            syncThreadChapterList.execute();
            showLoadingViewDrawer();
            hideChapterListErrorView();
        } else {
            if (isAdded()) {
                Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * chapterId travels as msg.arg1, so the reply is cached under that chapter's URL even if
     * currChapterId has changed by the time it arrives.
     */
    public void loadReviewCountData(int chapterId) {
        if (!isNetworkConnected()) {
            return;
        }
        //读取并记住段评数
        chapterCommentNumSyncTread = new StringSyncThread(
                handler, getReviewCountUrl(chapterId),
                81, chapterId, true);
        chapterCommentNumSyncTread.execute();
        LogUtil.logd(TAG, "--->msg.arg1，" + chapterId + "chapterId=" + currChapterId);
    }

    /**
     * Also the cache key for review counts, so its format must stay identical to the key built in
     * handleMessage case 81.
     */
    @NonNull
    String getReviewCountUrl(int tmpChapterId) {
        return Constants.ANDROID_URL_REVIEW
                + "/reply/count?bookId=" + bookId
                + "&chapterId=" + tmpChapterId;
    }

    /**
     * 获取当前是否可以分页
     */
    public boolean isPagingAvailable() {
        // loading is set while a chapter request or the first layout is pending and cleared by
        // dealContent or showErrorView.
        return !loading;
    }

    /**
     * 隐藏菜单
     */
    public boolean hideMenu() {
        // Closes the reading menu first and, when none is open, leaves auto-read mode; false tells
        // the caller there was nothing to close.
        if (readView.isShowing()) {
            readView.dismiss();
            return true;
        } else if (isAutoRead) {
            isAutoRead = false;
            showToast("退出自动阅读");
            return true;
        }
        return false;
    }

    /**
     * 只是显示main的错误信息，不带章节名称和价格信息
     *
     * @param errorCode 错误提示
     * @param text      错误描述
     */
    protected void showErrorView(EnumErrorCodeType errorCode, String text) {
        // Shows the error without a chapter title or price panel.
        showErrorView(errorCode, text, null, null);
    }

    /**
     * 只是显示main的错误信息，不带价格信息
     *
     * @param errorCode   错误提示
     * @param text        错误描述
     * @param chapterName 章节名称
     */
    protected void showErrorView(EnumErrorCodeType errorCode, String text, String chapterName) {
        // Shows the error with a chapter title but no price panel.
        showErrorView(errorCode, text, null, chapterName);

    }

    /**
     * 显示main的错误信息
     * errorCode    错误提示
     * text         错误信息的描述说明
     * infoText     这里用来显示金额等支付信息
     * chapterName  章节名称
     */
    private void showErrorView(EnumErrorCodeType errorCode, String text, String infoText, String chapterName) {
        // pageList is cleared even when the fragment is detached, so isNoPageList turns true and
        // runnableBookmark skips its upload.
        if (pageList != null) {
            pageList.clear();
        }
        if (!isAdded()) {
            return;
        }
        // The chapter name and error code are stored on the fields as the last error shown.
        this.chapterName = chapterName;
        readView.setChapterName(chapterName);
        this.errorCodeType = errorCode;
        boolean one_button = true, two_button = false,
                show_back = true, show_title = true;
        String msg = text, one_button_text = null, two_button_text = null;
        // Most codes swap the text for a resource string and pick a button label; only PAY_NEED
        // uses two buttons and resets the auto-buy icon, and NO_LOGIN drops the price panel and
        // hides the back button. Codes not listed keep the given text without a button label.
        switch (errorCode) {
            case CAN_NOT_READ_SDCARD:
                msg = getString(R.string.can_not_read_sdcard);
                one_button_text = getString(R.string.get_read_permission);
                break;
            case DOWNLOAD_CHAPTER_CONTENT_ERROR:
                msg = getString(R.string.download_content_fail);
                one_button_text = getString(R.string.read_download_again);
                break;
            case CHECK_CHAPTER_CONTENT_ERROR:
                msg = getString(R.string.check_content_fail);
                one_button_text = getString(R.string.read_download_again);
                break;
            case PAY_FAIL_SHORT_BOOK:
                one_button_text = getString(R.string.read_try_buy_again);
                break;
            case PAY_NEED_FINISH_SALE:
                msg = "完本打折购买失败";
                break;
            case PAY_FAIL:
                one_button_text = getString(R.string.read_download_again);
                break;
            case PAY_NEED_SHORT_BOOK:
                one_button_text = getString(R.string.read_buy_all_sure);
                break;
            case PAY_NEED:
                one_button_text = getString(R.string.read_buy_sure);
                two_button_text = getString(R.string.book_detail_button_auto_subscribe1);
                setAutoBuyImg(false);
                one_button = false;
                two_button = true;
                break;
            case PAY_NO_MONEY:
                one_button_text = getString(R.string.money_pay);
                break;
            case PAY_NO_MONEY_SHORT_BOOK:
                one_button_text = getString(R.string.money_pay);
                break;
            case NO_OBJECT:
                msg = getString(R.string.chapter_not_exist);
                one_button_text = getString(R.string.read_download_again);
                break;
            case NO_LOGIN:
                one_button = true;
                msg = getString(R.string.read_vip_need_login);
                one_button_text = getString(R.string.login);
                infoText = null;
                show_back = false;
                break;
            case NONE:
                one_button_text = getString(R.string.read_download_again);
                msg = getString(R.string.read_unknown_error);
                break;
            default:
                break;
        }

        ReadPageView page = (ReadPageView) readView.getReadViewPager().getCurrentView();
        page.getChapterText().setVisibility(View.VISIBLE);
        page.showError(infoText, one_button, msg, show_title, one_button_text, two_button, two_button_text, show_back);
        page.setTag(0);

        readView.hideLogoTextAll();
        // Text-to-speech is switched off while an error screen is up.
        readView.setTTSEnabled(false);
        if (StringUtil.strNotNull(chapterName)) {
            page.getChapterText().setText(chapterName);
            page.getChapterText().setVisibility(android.view.View.VISIBLE);
            page.getChapterText().setTextColor(fontColor);
            // The title is drawn 6 px larger than the body text, so a fontSize of 48 gives 54.
            page.getChapterText().setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize + 6);
        } else {
            page.getChapterText().setVisibility(android.view.View.GONE);
        }
        loading = false;
    }

    /**
     * Sets the icon on the second error button of the current page, the one showErrorView labels
     * for auto-subscribe under PAY_NEED.
     */
    protected void setAutoBuyImg(boolean isOpen) {
        ReadPageView view = (ReadPageView) readView.getReadViewPager().getCurrentView();
        view.getError_button_2_img().setBackgroundResource(isOpen ?
                R.drawable.icon_chapter_selected : R.drawable.icon_chapter_unselected);
    }

    /**
     * True both before the first pagination and after showErrorView has cleared the list.
     */
    protected boolean isNoPageList() {
        return pageList == null || pageList.size() <= 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        readView.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the foreground, preload, danmaku, comment and chapter-list threads before the
        // receivers and popups are released.
        cancelThread(chapterContentThread);
        cancelThread(chapterContentThreadBg);
        cancelThread(barrageThread);
        cancelThread(barrageThreadCount);
        cancelThread(barrageThreadEndComment);
        cancelThread(syncThreadChapterList);
        // Unregistered only while still added, since getActivity() is needed to reach the activity
        // they were registered on.
        if (isAdded() && preDownloadChapterReceiver != null) {
            getActivity().unregisterReceiver(mqttReceiver);
            getActivity().unregisterReceiver(preDownloadChapterReceiver);
        }
        dismiss(readView.getPopActionBar());
        dismiss(readView.getPopFontWindow());
        dismiss(readView.getPopMoreWindow());
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

    /**
     * Toggles the reading menu. An open font window is closed and ends the tap; otherwise an open
     * action bar closes with the footer, and a closed one opens the auto-read panel, the TTS panel
     * or the action bar with footer, in that order of priority.
     */
    public void middleSingleTap() {
        if (readView == null) {
            return;
        }
        final PopupWindow popFontWindow = readView.getPopFontWindow();
        if (popFontWindow.isShowing()) {
            popFontWindow.dismiss();
            return;
        }
        PopupWindow popActionmenu = readView.getPopActionBar();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popAutoReadWindow = readView.getPopAutoReadWindow();
        PopupWindow popTTSWindow = readView.getPopTTSWindow();
        if (popActionmenu.isShowing()) {
            LogUtil.logd(TAG, "点击中间，关闭阅读菜单");
            readView.showFullScreenAndShowStatusBar(false);
            readView.getPopFontWindow().dismiss();
            popActionmenu.dismiss();
            popFooter.dismiss();
        } else {
            LogUtil.logd(TAG, "点击中间，显示阅读菜单");
            exitBottomMenuLowProfile();
            if (isAutoRead) {
                popAutoReadWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            } else if (isTTSOpened) {
                popTTSWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                // Speech pauses while its panel is open; onPopDismiss resumes it using
                // isTTSPaused.
                if (mSpeechSynthesizer != null) {
                    mSpeechSynthesizer.pause();
                    isTTSPaused = true;
                }
            } else {
                // config_read_fullscreen defaults to true; when it is off, the bar is pushed down
                // by the status bar height.
                if (ConfigService.getBooleanValue("config_read_fullscreen", true)) {
                    popActionmenu.showAtLocation(readView, Gravity.TOP, 0, 0);
                } else {
                    //不全屏时要手动把菜单下移状态栏高度的位置
                    popActionmenu.showAtLocation(readView, Gravity.TOP, 0, ReaderApplication.getInstance().getStatusBarHeight());
                }
                popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                readView.getPopActionBarView().setBookName(bookName);
                setDayModelStatus();
                readView.showFullScreenAndShowStatusBar(true);
            }
        }
    }

    public void onPopDismiss() {
        // Resumes speech only if the middle tap paused it, and clears the flag so a second dismiss
        // does not resume again.
        enterBottomMenuLowProfile();
        if (mSpeechSynthesizer != null && isTTSPaused) {
            mSpeechSynthesizer.resume();
            isTTSPaused = false;
        }
    }

    //设置白天/夜间模式
    protected void setDayModelStatus() {
        // The footer's day-mode switch is on only when config_read_model equals 1.
        int dayModel = ConfigService.getIntValue("config_read_model");
        if (readView.getPopFooterView() != null) {
            readView.getPopFooterView().setDayModel(dayModel == 1);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    protected void uploadBookmarkToServer(int currChapterId, int index, int direction) {
        LogUtil.logd(TAG, "同步书签到服务器");
        // NetUtil builds the URL from chapter, position and direction; no what code is given to
        // this thread.
        bookMarkSyncTread = new StringSyncThread(handler, NetUtil.getBookMarkSyncUrl(currChapterId, index, direction));
        bookMarkSyncTread.execute();
    }

    public void updateBookMark() {
        // Runs the bookmark estimate on the single background thread instead of the caller's
        // thread.
        singleThreadExecutor.execute(runnableBookmark);
    }

    private Runnable runnableBookmark = new Runnable() {
        @Override
        public void run() {
            // Estimates a bookmark position in steps of 50 characters, starting from the page
            // index last set by dealContent, and uploads it; nothing is sent when there is no
            // paginated chapter.
            int currentPosition = index;
            if (isNoPageList()) {
                return;
            }
            // When the first word of that page equals the chapter title from chapterJson, counting
            // restarts at page 0.
            String chapterTitle = JsonUtil.getString(chapterJson, "title");
            if (StringUtil.strNotNull(chapterTitle)) {
                String text = pageList.get(currentPosition).getList().get(0).getWlist().get(0).getContent();
                if (text.equals(chapterTitle)) {
                    currentPosition = 0;
                } else {
                    text = pageList.get(currentPosition).getList().get(0).getWlist().get(0).getContent();
                    if (text.equals(chapterTitle)) {
                        currentPosition = 0;
                    }
                }
            }
            //用这个作为参照
            Character pageChar = pageList.get(currentPosition).getList().get(0).getWlist().get(0).getContent().charAt(0);
            // The page's first character picks the per-line estimate: 50 for English, otherwise 30
            // when width is at least 1080 and 24 below that.
            boolean isEnglishChar = StringUtil.isEnglishChar(pageChar);
            int charNumPerLine = 50;//每行50个英文字符
            if (!isEnglishChar) {
                if (width >= 1080) {
                    charNumPerLine = 30;//每行30个个中文字符
                } else {
                    charNumPerLine = 24;//每行24个个中文字符
                }
            }
            int bookmarkPosition = 0;
            // Each title or text line with content adds charNumPerLine, or half of it for a short
            // (wad) line; a line-change line halves charNumPerLine, and the halved value carries
            // over to later lines and pages. At width 1080 with Chinese text, 8 full lines and 2
            // short ones give 8*30 + 2*15 = 270.
            for (int i = currentPosition; i < pageList.size(); i++) {
                List<Line> lineList = pageList.get(i).getList();
                int pageCharNum = 0;
                for (int j = 0; j < lineList.size(); j++) {
                    Line line = lineList.get(j);

                    if (line.getWlist().size() > 0) {
                        Word word = line.getWlist().get(0);
                        String wordStr = word.getContent();
                        if (!word.isSpace() && wordStr != null && !wordStr.equals("")) {
                            if (line.isTitle() || line.isText()) {
                                //自动换行的这里需要/2
                                if (line.isLineChange()) {
                                    charNumPerLine = charNumPerLine / 2;
                                }
                                //行宽不足算一行
                                if (line.isWad()) {
                                    pageCharNum = pageCharNum + charNumPerLine / 2;
                                } else {
                                    pageCharNum = pageCharNum + charNumPerLine;
                                }
                            }
                        }
                    }
                }
                // Counting stops at the view's current page or at the first page with at least 50
                // estimated characters, adding pageCharNum/50 (270 gives 5); each page passed
                // before that adds 1.
                if (readView.getCurrentIndex() == i || pageCharNum >= 50) {
                    bookmarkPosition = bookmarkPosition + (pageCharNum / 50);
                    break;
                } else {
                    bookmarkPosition = bookmarkPosition + 1;
                }
            }
            // The position is uploaded one-based, so 5 becomes 6. Direction is 1 when
            // CONFIG_FC_READ_DIRECTION is 1, otherwise 0 on the view's first page and 1 on any
            // other.
            uploadBookmarkToServer(currChapterId, bookmarkPosition + 1, ConfigService.getIntValue(Constants.CONFIG_FC_READ_DIRECTION) == 1 ? 1 : (readView.getCurrentIndex() == 0 ? 0 : 1));
        }
    };

    /**
     * Called after a /chapter1 load with the auto flag on, and by a redeem push while the fragment
     * is attached.
     */
    abstract void autoBuyChapter();

    /**
     * Receives the raw chapter-list response from case 80, after the drawer spinner is hidden.
     */
    abstract void onChapterListLoaded(String data);

    /**
     * Called by dealError with the refused response before the error screen is built.
     */
    abstract void onChapterError(JSONObject json);

    /**
     * Called when a refused /chapter2 reply is for the last chapter, before isLastChapter and
     * isFirstLoad are set.
     */
    abstract void onNoMoreChapters();

    /**
     * Receives whether case 67 turned the finish-sale view on.
     */
    abstract void setFinishSaleShown(boolean flag);

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Opening the options menu toggles the reading menu exactly like a middle tap.
        middleSingleTap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-->requestCode=" + requestCode + "-->resultCode=" + resultCode);
        // Any result, whatever its request and result codes, resets to a first load and requests
        // the current chapter again through /chapter1.
        isFirstLoad = true;
        buyChapter(false);
    }

    public void onSizeChange() {
        // Only recomputes the size after layout; the chapter is not repaginated here.
        readView.post(new Runnable() {
            @Override
            public void run() {
                setSize();
            }
        });
    }

    protected PageWorker getUnuseWorker() {
        // Returns the worker not in use: workerIndex 0 gives workers[1] and 1 gives workers[0].
        int index = (workerIndex == 0) ? 1 : 0;
        return workers[index];
    }

    protected PageWorker getCurrWorker() {
        // The worker dealContent paginates with.
        return workers[workerIndex];
    }


    //	切换workerIndex，也就是改变了分页工具的workers[workerIndex]
    protected void changeCurrWorker() {
        // 0 becomes 1 and 1 becomes 0, swapping the workers returned by getCurrWorker and
        // getUnuseWorker.
        workerIndex = (workerIndex == 0) ? 1 : 0;
    }

    public Bitmap getEndAdBitmap() {
        // Once loaded, the image is kept; while the end ad is disabled or the load returns null,
        // each call tries again.
        if (endAdBitmap == null) {
            if (ADService.isReadPageEndADEnable()) {
                endAdBitmap = BitmapUtil.getSDCardBitmap(ADService.AD_READ_END_IMAGE_NAME);
            }
        }
        return endAdBitmap;
    }

    /**
     * 注册 BroadcastReceiver  预加载章节
     */
    private BroadcastReceiver preDownloadChapterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The presenter preloads chapters only while no update is running and
            // CONFIG_PRE_DOWNLOAD_CHAPTER is on.
            if ("intent_filter_pre_download".equals(action)) {
                if (!isUpdateOrReuse) {
                    if (ConfigService.getBooleanValue(Constants.CONFIG_PRE_DOWNLOAD_CHAPTER)) {
                        presenter.preLoadChapters(bookId, currChapterId);
                    }
                }
            }
        }
    };

    /**
     * Reports whether the next buyChapter will use the /chapter1 path.
     */
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * Lets callers force the next buyChapter onto the /chapter1 or the /chapter2 path.
     */
    public void setIsFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

    /**
     * MQTT推送通知
     */
    private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The push type arrives in the arg1 extra and its JSON body in msg.
            String msg = intent.getStringExtra("msg");
            int what = intent.getIntExtra("arg1", 0);
            switch (what) {
                case Constants.HANDLE_BAR_REPLY_NUM: //段评数
                    int segmentId = JsonUtil.getInt(JsonUtil.getJSONObject(msg), "segmentId");
                    // A reply-count push refreshes counts only when its segmentId equals the
                    // current chapter id.
                    if (currChapterId == segmentId)
                        loadReviewCountData(currChapterId);
                    break;
                case Constants.HANDLE_BAR_REPLY_REDEEM: //兑换码
                    // A redeem push starts the subclass's automatic purchase unless the fragment
                    // is detached.
                    if (!isDetached()) {
                        autoBuyChapter();
                    }
                    break;
            }
        }
    };
}
