/*
 * Lets the user pick chapters of one book, pay for them if needed, and hand them to
 * ChapterDownloadService for download. On creation it reads bookId from the activity intent and
 * fires two background requests, one for user balance and one for the chapter list, whose replies
 * arrive in handleMessage; it also registers a broadcast receiver for download events. The chapter
 * list reply fills the adapter and marks free or bought chapters. It then starts a thread that
 * loads locally downloaded chapter ids and posts them back through the same handler. Selection
 * changes return through onChapterSelectionChanged, which sets the buy button text and the
 * needRecharge flag that onClick reads to choose between the recharge screen and starting the
 * download service. Broadcasts from the service update the button with progress, and
 * downloadingBookId tells whether they concern this book.
 */
package com.solviro.reader.activity.chapterDownload;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumChapterDownloadStatus;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the select-all and buy views and as the adapter's selection
 * listener, so every selection change in the list lands in onChapterSelectionChanged.
 */
public class ChapterDownloadFragment extends BaseNetListFragment implements View.OnClickListener, ExpandableListAdapterChapterDownload.OnChapterSelectionChangedListener {
    private TextView textView_chapterCount, textView_moneyCount, textView_balance, textView_point, textView_selectAll, textView_buy;
    private ExpandableListView expandableListView;
    private ExpandableListAdapterChapterDownload adapter;
    private int bookId;
    /**
     * Holds only the most recently started request, because both syncUserBalance and
     * loadChapterList overwrite it.
     */
    private StringSyncThread syncThread;

    private View rootView;

    /**
     * Balance values from the user info reply; onChapterSelectionChanged compares their sum
     * against the price of the selection.
     */
    private int myMoney, myCoin;

    /**
     * Starts at 0, which matches neither DOWNLOAD_STATE constant, until the first broadcast from
     * the download service sets it.
     */
    private int downloadState;
    private ChapterDownloadReceiver downloadReceiver;
    /**
     * Book id carried by the latest download broadcast; it stays -1 until one arrives, so before
     * that this screen's book never counts as the downloading one.
     */
    private int downloadingBookId = -1;
    /**
     * Written by GetDownloadedChapterThread and read on the handler side only after that thread's
     * message arrives.
     */
    private List<Integer> downloadedChapterList;

    /**
     * Set in onChapterSelectionChanged when the selected price exceeds money plus coin; onClick
     * then opens the recharge screen instead of downloading.
     */
    private boolean needRecharge = false;

    //Handler消息类型及请求码
    private final int WHAT_CHAPTER_LIST = 4570;
    private final int WHAT_USER_INFO = 4571;
    private final int WHAT_GET_DOWNLOADED_CHAPTER = 7851;
    /**
     * Request codes are matched in onActivityResult and onRequestPermissionsResult, so each must
     * stay distinct.
     */
    private final int REQUEST_CODE_LOGIN_DOWNLOAD = 23;
    private final int REQUEST_CODE_MONEY = 24;
    private final int REQUEST_PERMISSION_CODE = 100;
    //下载状态
    private final int DOWNLOAD_STATE_DOWNLOADING = 45;//正在下载
    private final int DOWNLOAD_STATE_FINISHED = 46;//下载完成

    /**
     * Both flags come from the chapter list reply; either one makes the screen show a dialog that
     * closes the activity.
     */
    private boolean isLimitFree = false;
    private boolean isShortBook = false;

    /*******************权限申请******************************/
    private String permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private String permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Both storage permissions are checked together before a download starts; if either is
     * missing, a runtime request is made.
     */
    private String[] permissionsStorage = {permissionWrite, permissionRead};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chapter_download, container, false);

        View tittleBar = rootView.findViewById(R.id.toolbar);
        setToolBarHeight(rootView, tittleBar, "章节下载");
        // A missing extra yields 0, which only shows a toast; the requests below still run with
        // bookId 0.
        bookId = getActivity().getIntent().getIntExtra("bookId", 0);
        if (bookId == 0) {
            showToast("参数错误");
        }

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandableListView);
        textView_chapterCount = (TextView) rootView.findViewById(R.id.textView_chapter_download_chapter_count);
        textView_moneyCount = (TextView) rootView.findViewById(R.id.textView_chapter_download_money_count);
        textView_balance = (TextView) rootView.findViewById(R.id.textView_chapter_download_balance);
        textView_point = (TextView) rootView.findViewById(R.id.textView_chapter_download_coin);
        textView_selectAll = (TextView) tittleBar.findViewById(R.id.text_toolbar_all);
        textView_selectAll.setOnClickListener(this);
        textView_buy = (TextView) rootView.findViewById(R.id.textView_chapter_download);
        textView_buy.setOnClickListener(this);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);

        setLoadingView(rootView);
        // The buy button stays disabled until a selection callback enables it.
        textView_buy.setEnabled(false);
        textView_buy.setText("请选择下载的章节");
        // The balance and chapter list requests run in parallel, and each reply is handled
        // separately in handleMessage, so they may arrive in either order.
        syncUserBalance();

        loadChapterList();

        //设置Adapter
        adapter = new ExpandableListAdapterChapterDownload(getActivity(), null, this);
        // The adapter receives null as its second argument; chapter data is set later through
        // setChapterProto when the chapter list reply arrives.
        expandableListView.setAdapter(adapter);

        //注册广播接收器，接收下载服务发来的广播
        downloadReceiver = new ChapterDownloadReceiver();
        // Only broadcasts with this action reach the receiver; it is unregistered again in
        // onDestroy.
        IntentFilter intentFilter = new IntentFilter("intent_filter_chapter_download");
        getActivity().registerReceiver(downloadReceiver, intentFilter);

        return rootView;
    }

    /**
     * 显示章节列表的错误界面
     */
    public void showChapterListErrorView() {
        expandableListView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏章节列表错误界面
     */
    public void hideChapterListErrorView() {
        errorView.setVisibility(View.INVISIBLE);
        expandableListView.setVisibility(View.INVISIBLE);
    }

    /**
     * Requests the chapter list path built from bookId (for example, bookId 12 gives
     * /book/12/chapter); the reply comes back as a WHAT_CHAPTER_LIST message.
     */
    public void loadChapterList() {
        //先隐藏错误界面
        hideChapterListErrorView();
        loading();
        StringBuilder url = new StringBuilder();
        //书的章节列表
        url.append("/book/" + bookId + "/chapter");
        syncThread = new StringSyncThread(handler, url.toString(), WHAT_CHAPTER_LIST);
        syncThread.execute();
    }

    /**
     * Requests the user's money and coin; the reply arrives as WHAT_USER_INFO and also decides
     * whether a login is required.
     */
    private void syncUserBalance() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        StringBuilder url = new StringBuilder();
        //用户余额信息
        url.append("/userinfo?operators=true");
        syncThread = new StringSyncThread(handler, url.toString(), WHAT_USER_INFO);
        syncThread.execute();
    }

    /**
     * Retry entry point for the error view, whose listener is set in onCreateView; both requests
     * are reissued because a failure of either one shows the same error view.
     */
    @Override
    public void clickRefresh() {
        syncUserBalance();
        loadChapterList();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies can arrive after the fragment is detached or destroyed; they are dropped then,
        // so no views are touched.
        if (onDestory || !isAdded()) {
            return false;
        }
        disLoading();
        // msg.obj is never set for WHAT_GET_DOWNLOADED_CHAPTER, so the parsed json and code matter
        // only for the two network replies.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String code = JsonUtil.getString(json, "code");

        switch (msg.what) {
            case WHAT_CHAPTER_LIST:
                if (JsonUtil.getBoolean(json, "result")) {
                    JSONObject listJson = JsonUtil.getJSONObject(json, "list");//章节列表
                    JSONArray chapterConsumeArray = JsonUtil.getJSONArray(json, "chapterConsume");//购买过的章节列表
                    boolean isFree = JsonUtil.getBoolean(json, "isFree");//是否免费
                    isLimitFree = JsonUtil.getBoolean(json, "xianMian");//是否限免
                    isShortBook = JsonUtil.getBoolean(json, "shortBook");//是否短篇
                    // The content string is parsed into a ChapterProto; a null result leaves the
                    // list hidden and skips the rest of this branch.
                    ChapterProto chapterProto = BookContentService.parseContent(JsonUtil.getString(listJson, "content"));
                    if (chapterProto != null) {
                        expandableListView.setVisibility(View.VISIBLE);
                        // Chapter data goes in first, and the free flag or bought ids below are
                        // applied on top of it.
                        adapter.setChapterProto(chapterProto);
                        adapter.notifyDataSetChanged();
                        // A free book takes precedence, so the bought chapter list is not read at
                        // all in that case.
                        if (isFree) {
                            adapter.setBale(true);
                        } else if (chapterConsumeArray != null && chapterConsumeArray.length() > 0) {
                            // Collects chapterId from each purchase entry; for example, entries
                            // with chapterId 5 and 9 give the list [5, 9].
                            List<Integer> boughtChapterIds = new ArrayList<>();
                            for (int i = 0; i < chapterConsumeArray.length(); i++) {
                                JSONObject chapterJson = JsonUtil.getJSONObject(chapterConsumeArray, i);
                                int chapterId = JsonUtil.getInt(chapterJson, "chapterId");
                                boughtChapterIds.add(chapterId);
                            }
                            adapter.setBoughtChapter(boughtChapterIds);
                        }
                        //开启线程加载本地已下载的章节
                        new GetDownloadedChapterThread().start();
                        // The thread started above reads downloaded chapters from local storage
                        // off the UI thread and reports back as WHAT_GET_DOWNLOADED_CHAPTER;
                        // meanwhile the first group is opened.
                        expandableListView.expandGroup(0);
                        // The select-all label follows the adapter state: 取消 when everything is
                        // selected, 全选 otherwise.
                        if (adapter.isAllChapterSelected()) {
                            textView_selectAll.setText("取消");
                        } else {
                            textView_selectAll.setText("全选");
                        }

                        // Limit-free and short books cannot be downloaded here; each
                        // non-cancelable dialog finishes the activity on dismiss, and both dialogs
                        // appear if both flags are set.
                        if (isLimitFree) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_friendly);
                            builder.setMessage("限免图书暂不支持下载呢\n╮(￣▽￣)╭");
                            builder.setPositiveButton("知道了", null);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        }

                        if (isShortBook) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title_friendly);
                            builder.setMessage("短篇小说暂不支持下载呢，您可以购买全本后在线阅读\n╮(￣▽￣)╭");
                            builder.setPositiveButton("知道了", null);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    getActivity().finish();
                                }
                            });
                            dialog.show();
                        }

                        // The parsed chapter list is serialized to bytes and saved for this book
                        // id in the background.
                        BookContent bookContent = new BookContent();
                        bookContent.setBookId(bookId);
                        bookContent.setContent(chapterProto.toByteArray());
                        BookContentService.setBookContentAsync(bookContent);
                    }
                } else {
                    // A false result for the chapter list shows the retry error view.
                    showChapterListErrorView();
                }
                break;
            case WHAT_USER_INFO:
                if (JsonUtil.getBoolean(json, "result")) {
                    myMoney = JsonUtil.getInt(json, "money");
                    myCoin = JsonUtil.getInt(json, "coin");
                    textView_balance.setText(String.valueOf(myMoney));
                    textView_point.setText(String.valueOf(myCoin));
                    if (adapter != null) {
                        // The balance has changed, so the adapter processes the current selection
                        // again; the buy label depends on myMoney plus myCoin.
                        adapter.dealSelectedChapter();
                    }
                } else {
                    // Code "ac-62" sends the user to login with REQUEST_CODE_LOGIN_DOWNLOAD;
                    // onActivityResult then refreshes the balance or closes the screen.
                    if ("ac-62".equals(code)) {
                        showToast("请先登录");
                        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_DOWNLOAD);
                    } else {
                        // Any other balance failure shows the same error view as a chapter list
                        // failure.
                        showChapterListErrorView();
                    }
                }
                break;
            case WHAT_GET_DOWNLOADED_CHAPTER:
                // Adds the ids loaded by GetDownloadedChapterThread; that thread assigned the list
                // field before sending this message.
                if (adapter != null) {
                    adapter.addDownloadedChapterAll(downloadedChapterList);
                }
            default:
                break;
        }

        return super.handleMessage(msg);
    }

    /**
     * Queries ChapterService for the downloaded chapters of bookId on a worker thread, then
     * signals completion through the shared handler; bookId is read when the thread runs.
     */
    class GetDownloadedChapterThread extends Thread {
        @Override
        public void run() {
            downloadedChapterList = ChapterService.getAllDownloadedChapters(bookId);
            //在handler中更新adapter
            Message msg = handler.obtainMessage();
            msg.what = WHAT_GET_DOWNLOADED_CHAPTER;
            handler.sendMessage(msg);
        }
    }


    /**
     * 章节被勾选发生变化，更新数、选择金额数、按钮状态
     */
    @Override
    public void onChapterSelectionChanged(int selectedNum, int selectedMoneySum, boolean isAllSelected) {
        // The count and price labels show the values passed in by the adapter.
        textView_chapterCount.setText(String.valueOf(selectedNum));
        textView_moneyCount.setText(String.valueOf(selectedMoneySum));
        if (isAllSelected) {
            textView_selectAll.setText("取消");
        } else {
            textView_selectAll.setText("全选");
        }
        // The flag is reset first so a recharge state from an earlier selection never outlives it.
        needRecharge = false;
        // While the service runs for another book, the button only shows the busy text and keeps
        // its enabled state. Before any broadcast, downloadingBookId is -1, so any running service
        // counts as another task here.
        if (bookId != downloadingBookId && isDownloadServiceRunning()) {
            textView_buy.setText("其它下载任务进行中");
        } else {
            if (selectedNum == 0) {
                textView_buy.setText("请选择下载的章节");
                textView_buy.setEnabled(false);
            } else {
                textView_buy.setEnabled(true);
                // Label choice: a price of 0 means a free download; otherwise money plus coin is
                // compared with the price. For example, 30 money plus 20 coin against 60 falls
                // short, so the recharge label is shown and needRecharge becomes true.
                if (selectedMoneySum == 0) {
                    textView_buy.setText("免费下载");
                } else if (myMoney + myCoin >= selectedMoneySum) {
                    textView_buy.setText("购买并下载");
                } else {
                    textView_buy.setText("余额不足，去充值");
                    needRecharge = true;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_toolbar_all:
                // The toggle follows the adapter's own state, not the label text.
                if (!adapter.isAllChapterSelected()) {
                    adapter.selectAllChapter();
                    textView_selectAll.setText("取消");
                } else {
                    adapter.unSelectAllChapter();
                    textView_selectAll.setText("全选");
                }
                break;
            case R.id.textView_chapter_download:
                // needRecharge reflects the last selection callback and decides between the
                // recharge screen and the download path.
                if (needRecharge) {
                    Intent moneyIntent = new Intent(getActivity(), MoneyActivity.class);
                    StringBuilder chapterIdsStringBuilder = adapter.getSelectedChapterIdsStr();
                    List<Integer> selectedPayChapterIds = adapter.getSelectedPayChapterIds();
                    // Book and chapter extras are added only when a selection string exists; the
                    // single chapter extra falls back to 0 when no paid chapter is selected.
                    if (chapterIdsStringBuilder != null && chapterIdsStringBuilder.length() > 0) {
                        moneyIntent.putExtra("config_recharge_bookid", bookId);
                        moneyIntent.putExtra("config_recharge_chapterid", selectedPayChapterIds.size() > 0 ? selectedPayChapterIds.get(0) : new Integer(0));
                        moneyIntent.putExtra("config_recharge_chapterids", chapterIdsStringBuilder.toString());
                    }
                    // The result returns as REQUEST_CODE_MONEY, after which the balance is fetched
                    // again.
                    startActivityForResult(moneyIntent, REQUEST_CODE_MONEY);
                } else {
                    //防止重复启动下载服务
                    if (downloadState == DOWNLOAD_STATE_DOWNLOADING || isDownloadServiceRunning()) {
                        showToast("下载进行中，请稍后再试...");
                    } else {
                        // After the busy check, the remaining checks run in order: network up, at
                        // least one chapter selected, storage permissions granted.
                        if (!isNetworkConnected()) {
                            showToast("请检查网络连接");
                        } else {
                            if (adapter.getSelectedChapterIds() == null || adapter.getSelectedChapterIds().size() == 0) {
                                showToast("请选择需要下载的章节");
                            } else {
                                if (PermissionUtils.lacksPermissions(permissionsStorage)) {
                                    // The download then continues from onRequestPermissionsResult.
                                    requestPermissions(permissionsStorage, REQUEST_PERMISSION_CODE);
                                } else {
                                    downloadChapter();
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // The download starts only if both storage permissions are now granted; a denial ends
            // silently.
            if (!PermissionUtils.lacksPermissions(permissionsStorage))
                downloadChapter();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN_DOWNLOAD:
                // A result code of 1 from login fetches the balance again; any other result shows
                // a toast and closes the screen.
                if (resultCode == 1) {
                    //刷新用户余额信息，然后判断是下一步操作
                    syncUserBalance();
                } else {
                    showToast("已取消登录");
                    getActivity().finish();
                }
                break;
            case REQUEST_CODE_MONEY:
                // After the recharge screen, the balance is fetched again only when the device is
                // online.
                if (this.isNetworkConnected()) {
                    syncUserBalance();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView. The check below runs after
        // super.onDestroy; isDownloadServiceRunning returns false once the fragment is no longer
        // added, and then no toast appears.
        getActivity().unregisterReceiver(downloadReceiver);//取消广播接收器的注册
        //退出章节下载页时，若有属于当前书籍的下载任务进行，弹出提示已在后台下载
        if (isDownloadServiceRunning() && bookId == downloadingBookId) {
            showToast("正在为您后台下载");
        }
    }

    /**
     * 章节下载服务是否正在运行
     */
    public boolean isDownloadServiceRunning() {
        if (!isAdded()) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        // Scans up to 200 running services for ChapterDownloadService by class name; any match
        // counts, whichever book it serves.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(200);
        if (runningService.size() <= 0) {
            return false;
        }
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ChapterDownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始下载章节
     */
    private void downloadChapter() {
        System.out.println("--->准备下载的章节=" + adapter.getSelectedChapterIds());
        // Hands the selected chapter ids and bookId to ChapterDownloadService; progress then
        // arrives through ChapterDownloadReceiver.
        Intent serIntent = new Intent(getActivity(), ChapterDownloadService.class);
        serIntent.putIntegerArrayListExtra("chapterIdList", adapter.getSelectedChapterIds());
        serIntent.putExtra("bookId", bookId);
        getActivity().startService(serIntent);
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    /**
     * 下载开始
     */
    public void onDownloadStarted(int chapterCount) {
        downloadState = DOWNLOAD_STATE_DOWNLOADING;
        // Only this book's download shows a counter; for example, 8 chapters gives 下载中：0 / 8.
        if (bookId == downloadingBookId) {
            textView_buy.setText("下载中：0 / " + chapterCount);
        } else {
            textView_buy.setText("其它下载任务进行中");
        }
    }

    /**
     * 下载进度发生变化
     */
    public void onDownloadProgressChanged(int progress, int chapterCount, int chapterId, boolean success) {
        downloadState = DOWNLOAD_STATE_DOWNLOADING;
        if (bookId == downloadingBookId) {
            textView_buy.setText("下载中：" + progress + " / " + chapterCount);
            // Successful chapters are marked as downloaded in the list as they arrive; failed ones
            // only advance the counter.
            if (success) {
                adapter.addDownloadedChapter(chapterId);
            }
        } else {
            textView_buy.setText("其它下载任务进行中");
        }
    }

    /**
     * 下载完成
     */
    public void onDownloadCompleted(int chapterCount, List<Integer> successChapterList, List<Integer> failChapterList) {
        downloadState = DOWNLOAD_STATE_FINISHED;
        // A completion for another book leaves the button untouched. For this book, 5 successes
        // and 2 failures give the mixed summary, while no failures give the all-done text.
        if (bookId == downloadingBookId) {
            if (failChapterList.size() > 0) {
                textView_buy.setText("下载完成，" + successChapterList.size() + "章成功，" + failChapterList.size() + "章失败");
            } else {
                textView_buy.setText("全部章节下载完成");
            }
            int chapterNum = adapter.getSelectedChapterIds().size();
            textView_chapterCount.setText(String.valueOf(chapterNum));
        }
    }

    //下载的广播接收器，获取服务发来的广播
    class ChapterDownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int downloadProgress = 0, chapterCount = 0, chapterId = 0;
            boolean downloadSuccess = false;
            // Broadcasts without an EnumChapterDownloadStatus type are ignored entirely, including
            // their bookId.
            Object typeExtra = intent.getSerializableExtra("type");
            if (!(typeExtra instanceof EnumChapterDownloadStatus)) {
                return;
            }
            EnumChapterDownloadStatus downloadStatus = (EnumChapterDownloadStatus) typeExtra;
            // bookId and total are read for every status before dispatch, so downloadingBookId
            // reflects the latest broadcast that the on* methods compare against.
            downloadingBookId = intent.getIntExtra("bookId", 0);
            chapterCount = intent.getIntExtra("total", 0);
            switch (downloadStatus) {
                case STATE_STARTED:
                    onDownloadStarted(chapterCount);
                    break;
                case STATE_PROGRESS_CHANGED:
                    downloadProgress = intent.getIntExtra("count", 0);
                    chapterId = intent.getIntExtra("chapterId", 0);
                    downloadSuccess = intent.getBooleanExtra("success", false);
                    onDownloadProgressChanged(downloadProgress, chapterCount, chapterId, downloadSuccess);
                    break;
                case STATE_COMPLETE:
                    List<Integer> successChapterList = intent.getIntegerArrayListExtra("downloadedChapterIdList");
                    List<Integer> failChapterList = intent.getIntegerArrayListExtra("downloadFailedChapterIdList");
                    // Missing id lists become empty lists so onDownloadCompleted can take their
                    // sizes.
                    if (successChapterList == null) {
                        successChapterList = new ArrayList<>();
                    }
                    if (failChapterList == null) {
                        failChapterList = new ArrayList<>();
                    }
                    onDownloadCompleted(chapterCount, successChapterList, failChapterList);
                    break;
            }
        }
    }
}
