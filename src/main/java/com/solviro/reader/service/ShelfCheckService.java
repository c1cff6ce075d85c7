/*
 * Keeps the local bookshelf in step with the server on a low-priority background thread. In each
 * round, if the network is up and the user is logged in, it sends a digest of the shelf ids and
 * the last check time, deletes books the server no longer lists, and queues new and changed books.
 * For each queued book it then sends a digest of the local catalog and applies the chapter changes
 * the server returns. Bound clients drive the worker through CheckBinder's startCheck, stopCheck
 * and restartCheck, and onCreate only creates an unstarted worker. The worker sleeps DELAY
 * milliseconds between rounds and reports progress to the shelf with local_notify broadcasts. The
 * service and its worker share needCheckBookList, inTask, DELAY and the static checkThread
 * reference.
 */
package com.solviro.reader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.text.TextUtils;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.vo.ChapterProto;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每隔一段时间 向服务器获取新上架的和下架的书籍
 */
public class ShelfCheckService extends Service {
    private final String TAG = "ShelfCheckService";
    /**
     * The same binder instance is handed to every client in onBind.
     */
    private CheckBinder mBinder = new CheckBinder();
    private ExecutorService singleThreadPool;
    private CheckClient checkClient;
    /**
     * Book ids to check in the current round. checkBookShelf replaces it with a new empty list at
     * the start of each round, and addBookToCheckTask fills it without duplicates.
     */
    private ArrayList<Integer> needCheckBookList;
    /**
     * Pause between rounds in milliseconds. 300000 is five minutes, and checkBookShelf raises it
     * to 1200000 (twenty minutes) when the server answers with code 500. Nothing in this class
     * sets it back.
     */
    private int DELAY = 300000;
    /**
     * Static, so it refers to the most recent worker created by any instance of this service.
     * init, startTaskThread and restartTaskThread each replace it.
     */
    static CheckThread checkThread;
    /**
     * 任务执行中标志位
     */
    private boolean inTask = false;
    public static boolean isBind;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding does not itself start checking; a client must call a CheckBinder method.
        LogUtil.logi(TAG, "后台任务绑定...");
        isBind = true;
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logi(TAG, "后台任务创建...");
        // Creates the HTTP client and a worker that is not started. It only runs once
        // startTaskThread or restartTaskThread starts a thread.
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Starting the service by intent adds nothing beyond the default behaviour; checking is
        // controlled only through the binder.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logi(TAG, "后台任务销毁...");
        // Only asks the worker to stop, so a round already in progress completes before the loop
        // ends.
        cancelTaskThread();
    }

    /**
     * 初始化
     */
    private void init() {
        createThreadPool();
        checkClient = new CheckClient();
        checkThread = new CheckThread();
    }

    /**
     * 创建单线程池
     */
    private void createThreadPool() {
        singleThreadPool = Executors.newSingleThreadExecutor();
    }

    /**
     * 启动后台任务线程
     */
    synchronized private void startTaskThread() {
        LogUtil.logi(TAG, "开启任务...");
        // Each call creates and starts a new worker and repoints checkThread at it. The new worker
        // starts with run set to true.
        checkThread = new CheckThread();
        checkThread.start();
    }

    /**
     * 取消后台任务线程
     */
    private void cancelTaskThread() {
        LogUtil.logi(TAG, "取消任务...");
        if (checkThread != null) {
            // The loop condition is read only between rounds. The current doCheck therefore
            // finishes first, and a worker asleep in Thread.sleep keeps sleeping until DELAY ends.
            // A cancel listener, if one is set, still fires when the loop ends.
            checkThread.setRun(false);
        }
    }

    /**
     * 停止后台任务线程
     */
    private void stopTaskThread() {
        LogUtil.logi(TAG, "停止任务...");
        if (checkThread != null) {
            // Interrupting a sleeping worker throws InterruptedException at once, which clears run
            // and ends the loop. During a round, checkBook and checkBookList poll isInterrupted
            // and stop early. The flag is still set afterwards, so the next sleep throws
            // immediately.
            checkThread.interrupt();
        }
    }

    /**
     * 重启后台任务线程
     */
    synchronized private void restartTaskThread() {
        LogUtil.logi(TAG, "重启任务1...");
        // The listener runs on the old worker's thread once its loop ends and starts the
        // replacement. The interrupt branch and the final branch below rely on it to get a fresh
        // worker.
        checkThread.setOnThreadCancelListener(new OnThreadCancelListener() {
            @Override
            public void onCancel() {
                LogUtil.logi(TAG, "重启任务3...");
                checkThread = new CheckThread();
                checkThread.setRun(true);
                checkThread.start();
            }
        });

        // A worker sleeping between rounds is interrupted, so its loop ends and the listener
        // starts a new worker right away.
        if (checkThread.getState() == Thread.State.TIMED_WAITING) {
            LogUtil.logi(TAG, "restartTaskThread...interrupt");
            checkThread.interrupt();
        } else if (checkThread.getState() == Thread.State.TERMINATED) {
            // A finished worker will never fire the listener, so the replacement is started here
            // directly.
            LogUtil.logi(TAG, "restartTaskThread...Thread.State.TERMINATED");
            checkThread = new CheckThread();
            checkThread.setRun(true);
            checkThread.start();
        } else if (checkThread == null) {
            LogUtil.logi(TAG, "restartTaskThread...checkThread=null");
            checkThread = new CheckThread();
            checkThread.setRun(true);
            checkThread.start();
        } else {
            // Otherwise the worker is mid-round, for example waiting on a request. Clearing run
            // lets that round finish, after which the loop ends and the listener starts the
            // replacement.
            LogUtil.logi(TAG, "restartTaskThread...checkThread!=null");
            checkThread.setRun(false);
        }
    }

    /**
     * 后台线程，更新书籍。
     */
    class CheckThread extends Thread {
        /**
         * Loop flag, cleared by setRun(false) or by an InterruptedException. It is checked between
         * rounds and at a few fixed points inside doCheck and checkBookShelf.
         */
        private boolean run = true;
        /**
         * Shelf check time sent to the server. It is loaded from config each round and forced to 0
         * when the local shelf is empty.
         */
        private long updateTime = 0;
        /**
         * Applied to the worker thread at the start of run, so the checks run at the lowest
         * Android thread priority.
         */
        private int mOSPriority = Process.THREAD_PRIORITY_LOWEST;
        private OnThreadCancelListener mOnThreadCancelListener;

        public CheckThread() {
        }

        public void setOnThreadCancelListener(
                OnThreadCancelListener mOnThreadCancelListener) {
            this.mOnThreadCancelListener = mOnThreadCancelListener;
        }

        @Override
        public void run() {
            Process.setThreadPriority(mOSPriority);
            LogUtil.logi(TAG,
                    String.format("线程开始运行，线程id=%d....",
                            Thread.currentThread().getId()));
            LogUtil.logi(TAG, String.format("run=" + run));
            while (run) {
                try {
                    LogUtil.logi(TAG, String
                            .format("后台任务开始执行，执行线程id=%d.....................................",
                                    Thread.currentThread().getId()));
                    // One full round. doCheck returns early without a network or a login, so such
                    // a round only waits for the next one.
                    doCheck();
                    if (run) {
                        LogUtil.logi(TAG, "本次任务结束...................................................................");
                        // The catch below ends the loop if this sleep is interrupted, or if the
                        // interrupt flag was already set during the round.
                        Thread.sleep(DELAY);
                    } else {
                        LogUtil.logi(TAG, "线程在执行完doCheck被中断！！！！");
                    }
                } catch (InterruptedException e) {
                    run = false;
                    LogUtil.logi(TAG, "线程被中断！！！！");
                } finally {
                    // inTask is cleared after every round, including one that ends by an
                    // exception, so restartCheck is never left blocked by a finished round.
                    inTask = false;
                }
            }

            inTask = false;
            // Fires on this worker thread after the loop ends; restartTaskThread uses it to start
            // the replacement.
            if (mOnThreadCancelListener != null) {
                mOnThreadCancelListener.onCancel();
            }
            LogUtil.logi(TAG,
                    String.format("线程id=%d，运行结束...",
                            Thread.currentThread().getId()));
        }

        /**
         * 获取书籍的章节列表
         *
         * @param bookId 书籍id
         */
        private BookCatalogInfo getBookCatalogInfo(int bookId) {
            BookCatalogInfo bookCatalogInfo = new BookCatalogInfo();
            String chapterListJSONStr = "";
            // Counts one per volume plus one per chapter. For example, two volumes with 3 and 4
            // chapters give 2 + 3 + 4 = 9.
            int chapterCount = 0;
            try {
                BookContent bookContent = BookContentService
                        .getBookContent(bookId);
                if (bookContent != null) {
                    ChapterProto chapterProto = ChapterProto
                            .parseFrom(bookContent.getContent());
                    int volumeCount = chapterProto.getVolumeCount();
                    JSONArray volumeListJSONArray = new JSONArray();
                    JSONObject volumeJSONObject;
                    for (int i = 0; i < volumeCount; i++) {
                        chapterCount++;
                        ChapterProto.Volume volume = chapterProto.getVolume(i);
                        int chapterListSize = volume.getChapterCount();
                        JSONArray chapterListJSONArray = new JSONArray();
                        volumeJSONObject = new JSONObject();
                        // Each volume becomes one array element: an object that maps the volume
                        // id, as a string, to its chapter id array, e.g.
                        // [{"7":[101,102]},{"8":[103]}]. A volume without chapters gives an empty
                        // object, because the key is only put inside this loop.
                        for (int j = 0; j < chapterListSize; j++) {
                            chapterCount++;
                            chapterListJSONArray.put(j, volume.getChapter(j)
                                    .getChapterId());
                            volumeJSONObject.put("" + volume.getVolumeId(),
                                    chapterListJSONArray);
                        }
                        volumeListJSONArray.put(i, volumeJSONObject);
                        // Rewritten after each volume, so it ends as the full array. When no
                        // content is stored, the result keeps count 0 and the initial string.
                        chapterListJSONStr = volumeListJSONArray.toString();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bookCatalogInfo.setCount(chapterCount);
            bookCatalogInfo.setCatalogStr(chapterListJSONStr);
            return bookCatalogInfo;
        }

        /**
         * 添加书籍到待检查任务
         *
         * @param bookId 书籍id
         */
        private boolean addBookToCheckTask(Integer bookId) {
            // Returns false only while no round has created the list. An id that is already queued
            // counts as success and is not added a second time.
            if (needCheckBookList == null) return false;
            if (needCheckBookList.contains(bookId)) {
                LogUtil.logi(TAG, "needCheckBookList.contains id=" + bookId);
                return true;
            }
            return needCheckBookList.add(bookId);
        }

        /**
         * 检查书籍是否需要更新
         *
         * @param bookId           书籍id
         * @param chapterStructure 章节列表的JSON字符串
         * @param chapterCount     章节总共的个数
         * @return 是否请求成功
         */
        public boolean checkBook(int bookId, String chapterStructure,
                                 int chapterCount) {
            // Returns false only when there is no network, when the thread is interrupted during
            // the requests, or when no response arrives. Any response that is received returns
            // true, even one whose result is false.
            if (!(ReaderApplication.getInstance().isNetworkConnected())) {
                LogUtil.logi(TAG, "netWork error");
                return false;
            }
            String responseStr = null;
            Book book = BookService.getBook(bookId);
            // A book that is not stored locally sends time "0". The digest and the count come from
            // getBookCatalogInfo.
            String bookUPdateTimeStr = book == null ? "0" : book.getUpdateTime()
                    + "";
            String paramStr = String.format(
                    "?md5=%s&chapterCount=%d&time=%s",
                    MD5.MD5(chapterStructure), chapterCount, bookUPdateTimeStr);
            LogUtil.logd(TAG, "params=" + paramStr);
            // At most three requests, and the first non-empty response ends the loop. An
            // IOException advances the counter one extra step as well.
            for (int i = 0; i < 3; i++) {
                try {
                    responseStr = checkClient.sendRequest(EnumMethodType.GET,
                            String.format("/ios/book/check/%d", bookId)
                                    + paramStr);
                    if (StringUtil.strNotNull(responseStr)) {
                        break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logi(
                            TAG,
                            String.format("checkBook[%d] http exception", bookId));
                    i++;
                }
            }

            // The interrupt flag is only read here, not cleared, so checkBookList and the later
            // sleep in run also see it.
            if (Thread.currentThread().isInterrupted()) {
                LogUtil.logi(TAG, "线程更新书籍 id="+bookId+" 中 被中断！！！！");
                return false;
            }

            if (StringUtil.strIsNull(responseStr)) {
                return false;
            }
            LogUtil.logi(TAG, "checkbook id=" + bookId + "....." + responseStr);
            JSONObject res = JsonUtil.getJSONObject(responseStr);
            if (JsonUtil.getBoolean(res, "result")) {
                boolean isConsistent = JsonUtil.getBoolean(res, "consistent");
                JSONObject bookObject = JsonUtil.getJSONObject(res, "book");
                JSONArray chapterListJSONArray = JsonUtil.getJSONArray(res,
                        "list");
                long t;
                LogUtil.logi(TAG, "consistent=" + isConsistent);
                // 服务端已经给出需要需要移除的章节和需要添加章节位置
                if (isConsistent) {
                    LogUtil.logi(TAG, "appendToCatalog");
                    t = System.currentTimeMillis();
                    if (chapterListJSONArray != null
                            && chapterListJSONArray.length() > 0) {
                        // Skipped when list is missing or empty; newChapterlist can still change
                        // the catalog below.
                        BookContentService.appendToCatalog(bookId,
                                chapterListJSONArray);
                    }

                    // 处理新添加的章节
                    if (res.has("newChapterlist")) {
                        JSONArray newChapterListJSONArray = JsonUtil
                                .getJSONArray(res, "newChapterlist");
                        LogUtil.logd(
                                TAG,
                                "newChapterListJSONArray="
                                        + newChapterListJSONArray.toString());
                        BookContentService.updateCatalog(bookId,
                                newChapterListJSONArray, true);
                    }
                    LogUtil.logi(TAG,
                            "appendToCatalog 处理完毕 时间="
                                    + (System.currentTimeMillis() - t));
                }
                // 用服务端的章节列表更新目录
                else {
                    LogUtil.logi(TAG, "updateCatalog");
                    t = System.currentTimeMillis();
                    BookContentService.updateCatalog(bookId,
                            chapterListJSONArray, false);
                    LogUtil.logi(TAG,
                            "updateCatalog 处理完毕 时间="
                                    + (System.currentTimeMillis() - t));
                }
                // A book missing locally is added to the shelf from the server's book object, and
                // an existing one is updated. The stored book record is then refreshed from the
                // same object.
                if (BookService.getBook(bookId) == null) {
                    BookService.addBookToShelf(bookObject);
                } else {
                    BookService.updateBookToShelf(bookObject);
                }
                BookService.updateBook(BookService.getBook(bookObject));
                // When the server sends a reading position, the bookmark is moved to that chapter
                // at position 0.
                if (bookObject.has("chapterId")
                        && bookObject.has("position")) {
                    int cID = JsonUtil.getInt(bookObject, "chapterId");
                    int pos = JsonUtil.getInt(bookObject, "position");
                    LogUtil.logi(TAG, String.format(
                            "checkbook bookmark={chapterId=%d, position=%d}",
                            cID, pos));
                    BookmarkService.updateBookmark(bookId, cID, 0);
                }
            }
            return true;
        }

        /**
         * 检查队列中的书籍是否需要更新
         */
        private int checkBookList() {
            // Counts the books whose check was attempted. checkBookShelf saves the new check time
            // only when this count equals the queue size.
            int requestCount = 0;
            LogUtil.logi(TAG, (String.format("开始处理更新书籍队列，共有%d本书籍需要更新。",
                    needCheckBookList.size())));
            if (needCheckBookList == null || needCheckBookList.size() == 0) {
                sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_NO_NEED);
            } else {
                // Walks the queue from its last entry to its first. It stops at the first
                // interrupt, whether that is seen before or after a request.
                for (int i = needCheckBookList.size() - 1; i >= 0; i--) {
                    //线程中断
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtil.logi(TAG, "线程中断");
                        break;
                    }
                    int bookId = needCheckBookList.get(i);
                    /**
                     * 检查这本书是否需要更新
                     */
                    LogUtil.logi(TAG, "处理更新书籍id=" + bookId);
                    BookCatalogInfo info = getBookCatalogInfo(bookId);
                    long t = System.currentTimeMillis();
                    boolean flag = checkBook(bookId, info.getCatalogStr(),
                            info.getCount());
                    long pt = System.currentTimeMillis();
                    // Incremented even when checkBook returned false, so a failed request alone
                    // never blocks saving the check time. Only a break does that. For example,
                    // with 3 books queued and an interrupt during the second, the loop breaks at
                    // 2, and 2 ≠ 3.
                    requestCount++;
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtil.logi(TAG, "");
                        break;
                    }

                    LogUtil.logi(TAG, "处理更新书籍,id=" + bookId + ",时间=" + (pt - t));
                    if (flag) {
                        // Each book whose check returned true is announced to the shelf by its id.
                        sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_ADD, bookId);
                    }

                }
                // After an interrupt the end-of-queue broadcast is skipped.
                if (Thread.currentThread().isInterrupted()) {
                    LogUtil.logi(TAG, "");
                    return requestCount;
                }
                sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_ADD_END);
            }
            LogUtil.logi(TAG, "处理更新书籍队列完毕");
            return requestCount;
        }

        /**
         * 检查书籍
         */
        private void doCheck() {
            if (!(ReaderApplication.getInstance().isNetworkConnected())) {
                LogUtil.logi(TAG, "没有网络连接，退出本次后台任务。 ");
                return;
            }
            // Marks a round as in progress so that restartCheck returns early instead of
            // restarting mid-round. It is set only after the network check passes.
            inTask = true;
            if (!run) {
                LogUtil.logi(TAG, "线程在执行完checkClintInfoIsUpdate被中断！！！！");
                return;
            }
            // The two bind steps run only for logged-in users, after the shelf check, and their
            // results do not affect that check.
            if (isLogin()) {
                checkBookShelf();
                checkBindWifi();//绑定用户到WIFI
                checkBindA8();//绑定用户到A8
                if (!run) {
                    LogUtil.logi(TAG, "线程在执行完checkBookShelf被中断！！！！");
                }
            } else {
                LogUtil.logi(TAG, "用户未登录，不需要检查更新书架。 ");
            }
            inTask = false;
        }

        /**
         * 绑定用户到wifi
         */
        private void checkBindWifi() {
            // Runs until it succeeds once. The config flag is saved only when the response has
            // status true, so failed or unanswered requests are retried in later rounds. A
            // recommend book id of 0 skips the step.
            if (!ReaderApplication.getInstance().isWIFIExtension()) {
                return;
            }
            int bindWifiBookId = ReaderApplication.getInstance().getRecommendBookId();
            // This local variable shadows the static isBind field; it holds the saved config flag.
            boolean isBind = ConfigService.getBooleanValue("config_bind_wifi", false);
            LogUtil.logi(TAG, "绑定wifi isBind=" + isBind);
            if (bindWifiBookId != 0 && !isBind) {
                String responseStr = null;
                try {
                    LogUtil.logi(TAG, "绑定wifi 开始发送请求");
                    responseStr = checkClient.sendRequest(EnumMethodType.GET, Constants.ANDROID_URL_BIND_WIFI + "?bookId=" + bindWifiBookId);
                    LogUtil.logi(TAG, "绑定wifi 已发送请求");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logi(TAG, "绑定wifi 发生异常");
                }

                if (StringUtil.strNotNull(responseStr)) {
                    LogUtil.logi(TAG, "绑定wifi responseStr=" + responseStr);
                    JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
                    boolean status = JsonUtil.getBoolean(jsonObject, "status");
                    if (status) {
                        ConfigService.saveValue("config_bind_wifi", true);
                    }
                }
            }
        }

        /**
         * 绑定用户到A8
         */
        private void checkBindA8() {
            if (!ReaderApplication.getInstance().isASOExtension()) {
                return;
            }
            // Same pattern as checkBindWifi, without the book id condition. The query values sent
            // are fixed.
            boolean isBind = ConfigService.getBooleanValue("config_bind_A8", false);
            LogUtil.logi(TAG, "绑定A8 isBind=" + isBind);
            if (!isBind) {
                String responseStr = null;
                try {
                    LogUtil.logi(TAG, "绑定A8 开始发送请求");
                    responseStr = checkClient.sendRequest(EnumMethodType.GET, Constants.ANDROID_URL_BIND_A8 + "?bookId=" + 0 + "&type=" + 3);
                    LogUtil.logi(TAG, "绑定A8 已发送请求");
                } catch (IOException e) {
                    e.printStackTrace();
                    LogUtil.logi(TAG, "绑定A8 发生异常");
                }

                if (StringUtil.strNotNull(responseStr)) {
                    LogUtil.logi(TAG, "绑定A8 responseStr=" + responseStr);
                    JSONObject jsonObject = JsonUtil.getJSONObject(responseStr);
                    boolean status = JsonUtil.getBoolean(jsonObject, "status");
                    if (status) {
                        ConfigService.saveValue("config_bind_A8", true);
                    }
                }
            }
        }

        /**
         * 检查服务器的数据和本服务器本地的数据是否一致，如果不一致，对新上架的书籍，添加新的书籍到待检查任务。
         */
        private void checkBookShelf() {
            LogUtil.logi(TAG, "开始检查书架内容是否有更新...");
            // The queue is rebuilt every round, so only books queued from this round's response
            // are checked.
            needCheckBookList = new ArrayList<Integer>();// 重置
            List<Integer> bookIdList = new ArrayList<Integer>();// 重置
            String bookIdsStr = BookService.getBookShelfIdsStr();
            LogUtil.logi("检查书架", "bookIdsStr=" + bookIdsStr);
            updateTime = ConfigService
                    .getLongValue("config_shelf_check_time");
            if (StringUtil.strIsNull(bookIdsStr)) {
                // An empty local shelf sends time 0 instead of the saved check time.
                updateTime = 0;
            }
            // The query carries the MD5 of the local shelf id string and the last check time. The
            // teenager parameter is appended only when that config switch is on.
            String strParam = String.format("?md5=%s&time=%s",
                    MD5.MD5(bookIdsStr), "" + updateTime);
            // young模式开关
            if (ConfigService
                    .getBooleanValue("config_young_mode_n")) {
                strParam += "&isTeenager=true";
            }
            String responseStr = null;
            try {
                responseStr = checkClient.sendRequest(EnumMethodType.GET,
                        "/ios/shelf/check" + strParam);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (StringUtil.strIsNull(responseStr)) {
                LogUtil.logi(TAG, "responseStr is null");
                // With no response the shelf reloads what is already in the database; nothing is
                // queued or deleted.
                sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_FROM_DB);
            } else {
                LogUtil.logi(TAG, responseStr);
                JSONObject res = JsonUtil.getJSONObject(responseStr);
                if (res == null) {
                    LogUtil.logi(TAG, "error........checkBookShelf");
                } else {
                    if (JsonUtil.getBoolean(res, "result")) {

                        // 清理书籍
                        if (res.has("shelfList")) {
                            JSONArray shelfArray = JsonUtil.getJSONArray(res,
                                    "shelfList");
                            // An empty shelfList ends the round here. newBookList is never read
                            // and no new check time is saved.
                            if (shelfArray == null || shelfArray.length() == 0) {
                                LogUtil.logi(TAG, "书架内容没有变化，不需要处理。");
                                sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_NO_NEED);
                                return;
                            }
                            for (int i = 0; i < shelfArray.length(); i++) {
                                try {
                                    bookIdList.add((Integer) shelfArray.get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            LogUtil.logi(TAG, "开始处理旧书架中应该删除掉的书");
                            List<Integer> localBookList = BookService
                                    .listBookShelfIds();
                            // Local books absent from the server list are deleted, and server
                            // books absent locally are queued, so checkBook later adds them to the
                            // shelf. For example, local [1,2,3] against server [2,3,4] deletes 1
                            // and queues 4.
                            for (Integer bookId : localBookList) {
                                // 更新书架，从本地删除
                                if (!bookIdList.contains(bookId)) {
                                    LogUtil.logi(TAG,
                                            "更新书架，从本地删除book id=" + bookId);
                                    BookService.delBook(bookId);
                                }
                            }
                            LogUtil.logi(TAG, "处理旧书架中应该删除掉的书  处理完毕");

                            LogUtil.logi(TAG, "开始处理新书");
                            LogUtil.logi(TAG, "本地书架=" + localBookList.toString());
                            LogUtil.logi(TAG, "新书架  =" + bookIdList.toString());
                            for (int i = 0; i < bookIdList.size(); i++) {
                                Integer bookId = bookIdList.get(i);
                                // 更新书籍队列，添加上架书籍
                                if (!localBookList.contains(bookId)) {
                                    LogUtil.logi(TAG, "处理新书 添加书bookId=" + bookId
                                            + " 到更新书籍任务队列");
                                    addBookToCheckTask(bookId);
                                }
                            }
                            LogUtil.logi(TAG, "处理新书 处理完毕");
                            LogUtil.logi(TAG, "newBookIdsList="
                                    + bookIdList.toString());
                        }

                        // 处理需要更新的书籍
                        JSONArray newBookListJSONArray = JsonUtil
                                .getJSONArray(res, "newBookList");
                        if (newBookListJSONArray == null
                                || newBookListJSONArray.length() == 0) {
                            LogUtil.logi(TAG, "没有书籍需要更新...");
                        } else {
                            for (int i = 0; i < newBookListJSONArray.length(); i++) {
                                try {
                                    // Ids already queued from shelfList are not queued a second
                                    // time, because addBookToCheckTask ignores them.
                                    addBookToCheckTask((Integer) newBookListJSONArray
                                            .get(i));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            LogUtil.logi(TAG,
                                    "needCheckBookList="
                                            + needCheckBookList.toString());

                        }
                        if (!run) {
                            LogUtil.logi(TAG, "线程在执行完checkShelfList被中断！！！！");
                            return;
                        }
                        // The server's millis value becomes the next time parameter only when
                        // every queued book was attempted. With an empty queue both sides are 0,
                        // so it is saved in that case too.
                        if (checkBookList() == needCheckBookList.size()) {
                            ConfigService.saveValue(
                                    "config_shelf_check_time",
                                    JsonUtil.getLong(res, "millis"));
                        }
                    } else {
                        LogUtil.logd(TAG,"--->检查书架时异常");
                        // A result of false keeps the local shelf and reloads it from the
                        // database. Local books are cleared only when the user is not logged in.
                        sendBroadCastToShelf(EnumLocalTType.RELOAD_SHELF_FROM_DB);
                        // The code picks the extra handling. A missing code stops here, ac-62
                        // clears all local books and shows an empty shelf, and 500 lengthens
                        // DELAY.
                        String code = JsonUtil.getString(res, "code");

                        if (TextUtils.isEmpty(code)) {
                            return;
                        }

                        if (code.equals("ac-62")) {
                            // 未登录没有书籍
                            LogUtil.logd(TAG,"--->检查书架时用户未登录");
                            BookService.delBookAll(true);
                            sendBroadCastToShelf(EnumLocalTType.SHELF_SHOW_EMPTY);
                        } else if ("500".equals(code)) {
                            // 服务端返回500时延长检查间隔
                            DELAY = 1200000;
                        }
                    }
                }
            }
        }

        /**
         * Called from restartTaskThread and cancelTaskThread on other threads; the worker sees the
         * change only at its next check of run.
         */
        public void setRun(boolean run) {
            this.run = run;
        }
    }

    /**
     * 和另外的activity交互
     */
    public class CheckBinder extends Binder {
        /**
         * 启动检查更新任务
         */
        public void startCheck() {
            try {
                // Any exception from starting the worker is printed and swallowed, so the binder
                // caller never sees it.
                startTaskThread();
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtil.logi("TAG", "startCheck() executed...");
        }

        /**
         * 停止任务
         */
        public void stopCheck() {
            // Interrupts without clearing any cancel listener, so a listener set by an earlier
            // restart will start a new worker when this one stops.
            stopTaskThread();
        }

        /**
         * 重启任务
         */
        public void restartCheck() {
            // 任务执行中，直接返回请求更新完通知
            if (inTask) {
                LogUtil.logi(TAG, "更新任务中，直接返回等更新完通知...");
                return;
            }
            // Outside a round this interrupts a sleeping worker, starts a new one if it has
            // finished, or lets the current one wind down.
            restartTaskThread();
        }
    }

    /**
     * 发送广播
     *
     * @param type 发送类型
     */
    private void sendBroadCastToShelf(EnumLocalTType type) {
        // Broadcasts not tied to a single book carry bookId 0.
        sendBroadCastToShelf(type, 0);
    }

    /**
     * 发送广播
     *
     * @param type   发送类型
     * @param bookId 书籍id
     */
    private void sendBroadCastToShelf(EnumLocalTType type, int bookId) {
        LogUtil.logi(TAG, "推送信息给书架：" + type.getDesc());
        Intent intent = new Intent();
        // Receivers registered for the local_notify action get the type value and the book id as
        // extras.
        intent.setAction("local_notify");
        intent.putExtra("type", type.getValue());
        intent.putExtra("bookId", bookId);
        sendBroadcast(intent);
    }

    /**
     * 用户是否登录
     *
     * @return 登录与否
     */
    private boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }

    /**
     * 书籍的章节列表信息
     */
    class BookCatalogInfo {
        /**
         * Number of volumes plus chapters, as counted in getBookCatalogInfo.
         */
        private int count;
        /**
         * Catalog JSON array string; checkBook sends its MD5.
         */
        private String catalogStr;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCatalogStr() {
            return catalogStr;
        }

        public void setCatalogStr(String catalogStr) {
            this.catalogStr = catalogStr;
        }
    }

    /**
     * Invoked by CheckThread on its own thread after its loop ends.
     */
    interface OnThreadCancelListener {
        public void onCancel();
    }

}
