/*
 * Shows the user's bookshelf, made of server-side books and local files, in a RecyclerView that
 * can be a three-column grid or a list, with pull-to-refresh, a long-press edit mode for
 * multi-select deletion, and taps that open a reader. Reloads run through UpdateBookShelfTask.
 * Broadcasts to mqttReceiver and localReceiver, plus the initial load in onCreateView, trigger it.
 * It merges the database shelf with local books, sorted by shelf position, and hands them to the
 * adapter on the UI thread. Server deletions are chained through handleMessage, and while they run
 * isDelNetBookShelfCompleted stays false so onRefresh holds off. The receivers are registered in
 * onAttach and unregistered in onDestroy, so those two must stay paired.
 */
package com.solviro.reader.activity.young;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShelfLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.shelf.SimpleItemTouchHelperCallback;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.push.PushUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as its own listener for adapter clicks, long clicks, drag start, footer clicks, popup menu
 * clicks and pull-to-refresh, so every callback shares the fields below.
 */
public class YoungBookShelfFragment extends BaseFragment implements View.OnClickListener,YoungShelfBookAdapter.OnBookClickListener, YoungShelfBookAdapter.OnStartDragListener, YoungShelfBookAdapter.onBookLongClickListener, YoungShelfBookAdapter.onClickFootViewListener, OnRefreshListener {
    private static final String TAG = "YoungBookShelfFragment";

    // 书架model
    public static final int RECYCLER_MODEL_LIST = 1; // 列表
    public static final int RECYCLER_MODEL_GRID = 2; // 网格

    /**
     * Starts as grid, but onCreateView overwrites it with the value saved under config_shelf_model
     * (default 2, grid).
     */
    private int recyclerModel = RECYCLER_MODEL_GRID;

    SmartRefreshLayout smartRefreshLayout;

    ViewGroup rootView;
    View loadingView;
    private View mEmptyView;
    private View reloadView;
    RecyclerView recyclerView;

    YoungShelfBookAdapter shelfBookAdapter;

    List<Book> bookList = new ArrayList<>();
    /**
     * Ids whose server delete answered with result true in the current deletion batch; cleared at
     * the start of each batch by delBooksFromNet.
     */
    private List<Integer> booksDeletedIds;//已经删除了网络书架中的数量
    /**
     * Ids whose server delete answered with result false in the current batch; also cleared per
     * batch.
     */
    private List<Integer> booksDeleteFailedIds;//删除网络书架中的失败数量
    /**
     * Ids of the selected server books in the running batch. Its first element is sent alone, and
     * that element's reply decides whether the whole batch is removed locally.
     */
    private List<Integer> booksToBeDeletedIds;
    private int bookSelectCount = 0;//选中删除的书籍数目
    /**
     * True when no server deletion is pending. onRefresh checks it and refuses to reload the shelf
     * while it is false.
     */
    private boolean isDelNetBookShelfCompleted = true;
    private AlertDialog.Builder dialogBuilder;//选择删除的书籍提示框

    private StringSyncThread syncThreadDelBook;
    /**
     * Message what code carried by each delete request and matched in handleMessage.
     */
    private static final int WHAT_BOOK_DEL_FOLLOW = 0x0004;

    private final String NOT_LOGIN_CANT_DEL_BOOK = "您尚未登录";
    private final String NOT_LOGIN_PLEASE_LOGIN = "请先登录";
    PopupWindow popupShelfMenu;//弹出框在底部
    private boolean isEditMode; //编辑模式

    private MyItemTouchHelperExtend touchHelper;
    private ItemTouchHelper.Callback callback;

    /**
     * 通过java代码设置RECYCLER_MODEL
     */
    public int setRecyclerModel(int model) {
        // Only the two known values are written to the field. Any other value leaves recyclerModel
        // unchanged and returns RECYCLER_MODEL_GRID; for example, setRecyclerModel(7) returns 2.
        switch (model) {
            case RECYCLER_MODEL_LIST:
                this.recyclerModel = RECYCLER_MODEL_LIST;
                break;
            case RECYCLER_MODEL_GRID:
                this.recyclerModel = RECYCLER_MODEL_GRID;
                break;
            default:
                model = RECYCLER_MODEL_GRID;
                break;
        }
        return model;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both receivers are registered on the activity here and unregistered in onDestroy via
        // getActivity(). A change to either side must keep that pairing.
        activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before onCreateView because that method may start the first reload immediately.
        updateBookShelfTask = new UpdateBookShelfTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtil.logd(TAG, "onCreateView...");
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_young_book_shelf, container, false);

        loadingView = rootView.findViewById(R.id.loading_view);
        mEmptyView = rootView.findViewById(R.id.empty_view);
        // The reload view is inflated without a parent and then added to the root at full size, so
        // it covers the shelf while it is visible.
        reloadView = inflater.inflate(R.layout.shelf_reload, null);
        reloadView.setOnClickListener(this);
        rootView.addView(reloadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setLoadingView(rootView);

        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_swipe);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);
        shelfBookAdapter = new YoungShelfBookAdapter(getActivity());
        // The footer is added before any books. Its clicks arrive in onFootViewClick.
        shelfBookAdapter.addFooter();

        shelfBookAdapter.setOnBookClickListener(this);
        shelfBookAdapter.setOnBookLongClickListener(this);
        shelfBookAdapter.setOnStartDragListener(this);
        shelfBookAdapter.setOnFootViewClickListener(this);

        callback = new SimpleItemTouchHelperCallback(shelfBookAdapter, getActivity());
        // The touch helper is built here but only attached to the RecyclerView when edit mode
        // opens, so dragging is possible only in edit mode.
        touchHelper = new MyItemTouchHelperExtend(callback);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_shelf);
        // 读取保存的书架布局模式
        this.recyclerModel = ConfigService.getIntValue("config_shelf_model", 2);
        setRecyclerModel(recyclerModel);
        setRecyclerLayoutManager();
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // 关闭条目变更动画
        recyclerView.getItemAnimator().setChangeDuration(0);

        // inTask is set true by a running reload task, so the initial full load is skipped when
        // one has already started.
        if (!inTask) {
            typeAll = UpdateBookShelfTask.TYPE_ALL;
            System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
            updateBookShelfTask.doTask(true, typeAll);
        }

        //加载弹出书架菜单
        View popupShelfMenuView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_book_shelf_menu, null);
        layout_delBook = popupShelfMenuView.findViewById(R.id.layout_popup_book_shelf_del);
        layout_delBook.setOnClickListener(this);
        textView_delBookCount = (TextView) popupShelfMenuView.findViewById(R.id.textView_popup_book_shelf_del_count);
        imageView_del = (ImageView) popupShelfMenuView.findViewById(R.id.imageView_popup_book_shelf_del);
        textView_mode = (TextView) popupShelfMenuView.findViewById(R.id.textView_popup_book_shelf_mode);
        layout_mode = popupShelfMenuView.findViewById(R.id.layout_popup_book_shelf_mode);
        imageView_mode = (ImageView) popupShelfMenuView.findViewById(R.id.imageView_popup_book_shelf_mode);
        layout_mode.setOnClickListener(this);
        layout_ok = popupShelfMenuView.findViewById(R.id.layout_popup_book_shelf_ok);
        layout_ok.setOnClickListener(this);
        // The popup spans the screen width and wraps its height. onBookLongClick shows it at the
        // bottom of rootView.
        popupShelfMenu = new PopupWindow(popupShelfMenuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupShelfMenu.setAnimationStyle(R.style.anim_bottom_popwindow);

        // The icon shows the mode the button would switch to: in grid mode it shows the list icon,
        // and vice versa.
        if (recyclerModel == RECYCLER_MODEL_GRID) {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
        } else {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
        }
        return rootView;
    }


    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // 网络连接检查
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            // new Handler() binds to the calling thread's looper, here the UI thread, so the toast
            // and finishRefresh run there 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(R.string.network_fail);
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
            return;
        }
        // 用户登录检查
        if (!ReaderApplication.getInstance().userIsLogin()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(NOT_LOGIN_PLEASE_LOGIN);
                    smartRefreshLayout.finishRefresh();
                }
            }, 100);
            return;
        }
        // 删除书架中的书籍是否完成
        if (!isDelNetBookShelfCompleted) {
            LogUtil.logd(TAG, "---->删除网络书架没有完成，不再请求网络书架");
            smartRefreshLayout.finishRefresh();
            return;
        } else {
            LogUtil.logd(TAG, "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
            // The shelf itself is not reloaded here. Reloading happens later when localReceiver
            // receives one of the shelf broadcast types.
            ReaderApplication.getInstance().sendYoungCheckTaskBroadCast(EnumServiceType.RESTART);
        }
    }

    /**
     * 从recyclerView的LayoutManager选择应用模式（列表 or 网格)
     */
    private void setRecyclerLayoutManager() {
        if (recyclerView == null) {
            return;
        }
        if (this.recyclerModel == RECYCLER_MODEL_GRID) {
            // ShelfLayoutManager is given a span count of 3, giving three books per row.
            ShelfLayoutManager gridLayoutManager = new ShelfLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(shelfBookAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemAnimator(new DefaultItemAnimator());

            if (shelfBookAdapter != null) {
                shelfBookAdapter.setIsGridView(true);
            }
        } else {
            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(llm);
            recyclerView.setAdapter(shelfBookAdapter);
            recyclerView.setHasFixedSize(true);

            if (shelfBookAdapter != null) {
                shelfBookAdapter.setIsGridView(false);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // Leaving edit mode on pause also dismisses the bottom popup, so it is not left showing
        // over another screen.
        super.onPause();
        if (isEditMode) {
            exitEditMode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mqttReceiver);
        getActivity().unregisterReceiver(localReceiver);
    }

    /**
     * 重新加载书架
     * clear表示是否要清空adapter
     * 1=完全刷新
     * 2=增加书籍
     * 3=清空书架
     * 4=无需刷新
     * 5=数据刷新完成
     */
    public void reloadShelfFromDB(boolean clear, int type) {
        // A bookId of 0 is passed because only TYPE_ADD reads the id.
        reloadShelfFromDB(clear, type, 0);
    }

    /**
     * Every reload, whatever its source, goes through the task's single-thread executor, so
     * reloads are applied in the order they were requested.
     */
    public void reloadShelfFromDB(boolean clear, int type, int bookId) {
        LogUtil.logd(TAG, String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d", clear, type, bookId));
        this.updateBookShelfTask.doTask(clear, type, bookId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the fragment is destroyed or detached are ignored and
        // reported as unhandled by returning false.
        if (onDestory || !isAdded()) return false;
        String string = (String) msg.obj;
        LogUtil.logd("handleMessage", string);
        // The reply body in msg.obj is parsed as JSON before the switch, so the code check below
        // applies to every message type.
        JSONObject jsonObject = JsonUtil.getJSONObject(string);
        String code = JsonUtil.getString(jsonObject, "code");
        // The user id is reset to 0 before the switch, so the login check in the delete branch
        // sees the cleared id for this same reply.
        if ("ac-62".equals(code)) {
            LogUtil.logd("YoungBookShelfFragment", "--->用户没有登录");
            ReaderApplication.getInstance().setUserId(0);
        }
        switch (msg.what) {
            case WHAT_BOOK_DEL_FOLLOW:
                // The book id is read from arg1, which is how each reply is matched to the id it
                // was sent for.
                int tempBookId = msg.arg1;
                if (!ReaderApplication.getInstance().userIsLogin()) {
                    LogUtil.logd("YoungBookShelfFragment", "--->删除图书发现用户未登录");
                    showToast(NOT_LOGIN_CANT_DEL_BOOK);
                    isDelNetBookShelfCompleted = true;
                } else {
                    boolean result = JsonUtil.getBoolean(jsonObject, "result");
                    if (result) {
                        booksDeletedIds.add(tempBookId);
                        LogUtil.logd("YoungBookShelfFragment", "--->删除图书成功:" + booksDeletedIds.size() + "个,bookId=" + tempBookId);
                        // Only a success for the first id triggers the batch. All selected ids are
                        // then removed from the database and the adapter at once, and requests for
                        // the remaining ids are sent. Example: for [7, 9, 12], the success for 7
                        // removes all three locally and sends requests for 9 and 12.
                        if (booksToBeDeletedIds.size() > 0 && tempBookId == booksToBeDeletedIds.get(0)) {
                            delBooksFromDB(booksToBeDeletedIds);
                            delBooksFromNet_Rest(booksToBeDeletedIds);
                        }
                    } else {
                        booksDeleteFailedIds.add(tempBookId);
                        LogUtil.logd("YoungBookShelfFragment", "--->删除图书失败:" + booksDeleteFailedIds.size() + "个,bookId=" + tempBookId);
                        // A failure on the first id ends the batch at once, because the rest were
                        // never sent. A later failure ends it once successes plus failures equal
                        // the batch size. Example: 9 succeeds and 12 fails, so 2 + 1 = 3 and the
                        // batch is complete.
                        if ((booksToBeDeletedIds.size() > 0 && tempBookId == booksToBeDeletedIds.get(0))
                                || booksDeletedIds.size() + booksDeleteFailedIds.size() == booksToBeDeletedIds.size()) {
                            isDelNetBookShelfCompleted = true;
                        }
                    }
                    // Server deletion is over once every sent request has answered, or once the
                    // first id fails. Until then onRefresh refuses to reload the server shelf. Push
                    // tags are re-registered from the updated local shelf when all ids succeed.
                    if (booksToBeDeletedIds.size() == booksDeletedIds.size()) {
                        isDelNetBookShelfCompleted = true;
                        LogUtil.logd("YoungBookShelfFragment", "--->删除全部图书成功:" + booksDeletedIds.size() + "个");
                        PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * FLAG_NOT_TOUCHABLE stops the whole window from receiving touches until enableClick clears
     * it, so every call must be matched by enableClick.
     */
    public void disableClick() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.getWindow() != null) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Local books open LocalReadActivity by file URI, with a chapter and position restored from
     * the local bookmark when one exists. Other books open ReadActivity by id, and the database
     * copy of the book is preferred over the clicked one.
     */
    private void toRead(Book book) {
        if (getActivity() == null || book == null)
            return;
        final int bookId = book.getBookId();
        Intent intent;
        System.out.println("--->点击的book=" + book.getBookUrl());
        if (book.getBookType() == EnumBookType.LOCAL.getValue()) {
            intent = new Intent(getActivity(), LocalReadActivity.class);
            intent.putExtra("bookUri", book.getBookUrl());
            BookmarkLocal tmp = LocalBookmarkService.getBookmark(book.getBookUrl());
            if (tmp != null) {
                intent.putExtra("chapterId", tmp.getChapterId());
                intent.putExtra("position", tmp.getPosition());
            }
        } else {
            intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);
            Book b = BookService.getBook(bookId);
            intent.putExtra("book", b != null ? b : book);
            Bookmark bm = BookmarkService.getBookmark(bookId);
            if (bm != null) {
                intent.putExtra("chapterId", bm.getChapterId());
            }
        }
        getActivity().startActivity(intent);
        // 600 ms after the reader starts, the notification count is cleared and the book's shelf
        // position is set to the current time. Because the shelf sorts by position from largest to
        // smallest, the full reload then puts this book first.
        handler.postDelayed(new Runnable() {
            public void run() {
                BookService.clearBookNotifyNum(bookId);
                shelfBookAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
                reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
            }
        }, 600);
    }

    @Override
    public void onBookClick(View view, Book book, int position) {
        clickBook(view, book, position);
    }

    @Override
    public void onBookLongClick(View view, Book book, int position) {
        // The first long press only enters edit mode and checks the pressed item. The popup is
        // shown on any long press while edit mode is on and the popup is hidden.
        if (!isEditMode) {
            openEditMode(book, position);
        }
        if (isEditMode && popupShelfMenu != null && !popupShelfMenu.isShowing()) {
            if (getActivity() == null) {
                return;
            }
            popupShelfMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, DensityUtil.dip2px(getActivity(), 0));
        }
    }

    @Override
    public void onStartDrag(View viewHolder) {
        // Only logs the visible child count; the drag itself is handled by the attached touch
        // helper.
        int childCount = recyclerView.getChildCount();
        System.out.println("getChildCount = " + childCount);
    }

    @Override
    public void onFootViewClick(View view) {
        // Only posts the event on the default EventBus. Whatever subscriber receives
        // EventClick.TO_YOUNG_BOOK_STORE does the navigation.
        EventBus.getDefault().post(new EventClick(EventClick.TO_YOUNG_BOOK_STORE, view));
    }

    /**
     * 接收MQTT通知
     */
    private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty serverMsg extra ignores the broadcast entirely.
            String content = intent.getStringExtra("serverMsg");
            if (content != null && content.length() > 0) {
                ServerMsg serverMsg = ServerMsg.getServerMsg(content);
                // The book id is taken from the "bookId" key in the message's JSON content. It is
                // used only by SHELF_DEL.
                int bookId = JsonUtil.getInt(JsonUtil.getJSONObject(serverMsg.getContent()), "bookId");
                switch (serverMsg.getEnumMQTTType()) {
                    case SHELF_DEL:
                        // A SHELF_DEL push removes the book from the adapter only. The database
                        // row is left for a later reload.
                        shelfBookAdapter.removeBook(bookId);
                        break;
                    case LOGOUT:
                        reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 本地消息处理
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "type" extra defaults to 0 when it is absent, and that value is mapped through
            // EnumLocalTType.getEnum.
            int intType = intent.getIntExtra("type", 0);
            EnumLocalTType type = EnumLocalTType.getEnum(intType);
            // Each type picks a clear flag and a task type. Full reloads and adds re-register push
            // tags from the database shelf, an empty shelf registers the no-book tags, and logout
            // clears all tags.
            switch (type) {
                case RELOAD_SHELF_FROM_DB:
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
                    PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_EMPTY:
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
                    PushUtil.registerNoBookTags(getActivity());
                    break;
                case SHELF_SHOW_ADD:
                    int bookId = intent.getIntExtra("bookId", 0);
                    addBookToShelf(UpdateBookShelfTask.TYPE_ADD, bookId);
                    PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_ADD_END:
                    // The clear flag is false so the books already added one by one are kept.
                    // TYPE_END only refreshes the adapter's views.
                    reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_END);
                    PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_NO_UPDATE:
                    shelfNoUpdateContent();
                    break;
                case RELOAD_SHELF_NO_NEED:
                    // TYPE_NONEED changes no data but still hides the loading view, finishes the
                    // refresh and rechecks the empty view.
                    reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_NONEED);
                    break;
                case LOGOUT:
                    reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
                    PushUtil.cleanAllTags(getActivity());
                    break;
                default:
                    break;
            }
        }
    };

    final void shelfNoUpdateContent() {
        // Same clear-and-reload as RELOAD_SHELF_FROM_DB, but without re-registering push tags.
        this.updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
    }

    final void addBookToShelf(int type, int bookId) {
        // The clear flag is false, so the new book is added to the shelf already shown.
        reloadShelfFromDB(false, type, bookId);
    }

    private TextView textView_delBookCount;
    private ImageView imageView_del;
    private TextView textView_mode;
    private ImageView imageView_mode;
    private View layout_delBook;
    private View layout_mode;
    private View layout_ok;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shelf_header:
                ConfigService.saveValue("config_shelf_model", true);
                break;
            case R.id.layout_popup_book_shelf_del:
                // The count covers both server and local selections. Nothing happens unless at
                // least one book is selected.
                bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
                if (bookSelectCount > 0) {
                    if (getActivity() == null) {
                        return;
                    }
                    dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle("提示");
                    dialogBuilder.setMessage("您确定要删除这" + bookSelectCount + "本图书吗?");
                    // Confirming dismisses the popup, starts deletion and leaves edit mode. The
                    // negative button has an empty handler, and AlertDialog dismisses itself on
                    // any button press.
                    dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (popupShelfMenu != null) {
                                popupShelfMenu.dismiss();
                            }
                            delSelectedBooks();
                            exitEditMode();
                        }
                    });

                    dialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    dialogBuilder.show();
                }
                break;
            case R.id.layout_popup_book_shelf_mode:
                //菜单事件
                if (recyclerModel == RECYCLER_MODEL_GRID) {
                    setRecyclerModel(RECYCLER_MODEL_LIST);
                    setRecyclerLayoutManager();
                    imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
                    textView_mode.setText("网格");
                    ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_LIST);
                    // Both branches end with a zero change duration, whether the animator was kept
                    // or replaced in setRecyclerLayoutManager.
                    if (recyclerView.getItemAnimator() != null) {
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    } else {
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    }
                } else {
                    // Mirror of the grid-to-list branch; it saves 2.
                    setRecyclerModel(RECYCLER_MODEL_GRID);
                    setRecyclerLayoutManager();
                    imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
                    textView_mode.setText("列表");
                    ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_GRID);
                    if (recyclerView.getItemAnimator() != null) {
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    } else {
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    }
                }
                break;
            case R.id.layout_popup_book_shelf_ok:
                exitEditMode();
                break;
        }
    }


    /**
     * Online and logged in: server books go through the chained network delete, and local files
     * are removed at once. Logged out: any selected server book cancels the whole deletion, local
     * files included; otherwise only the local files are removed. Offline: only a selection of
     * local files alone is deleted; any server book shows the network error and deletes nothing.
     */
    final void delSelectedBooks() {
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            if (ReaderApplication.getInstance().userIsLogin()) {
                // Saved in the field because handleMessage compares each reply's id against this
                // list and its size.
                booksToBeDeletedIds = shelfBookAdapter.getSelectedBookIds();
                delBooksFromNet(booksToBeDeletedIds);
                delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
            } else {
                if (shelfBookAdapter.getSelectedBookIds().size() > 0) {
                    //用户未登录，不执行删除，只提示
                    LogUtil.logd(TAG, "用户未登录，不执行删除操作");
                    showToast(NOT_LOGIN_CANT_DEL_BOOK);
                } else if (shelfBookAdapter.getSelectedLocalBookUrls().size() > 0) {
                    delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
                }
            }
        } else {
            if (shelfBookAdapter.getSelectedLocalBookUrls().size() > 0 && shelfBookAdapter.getSelectedBookIds().size() == 0) {
                delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
            } else {
                //网络未连接，提示用户网络有问题
                LogUtil.logd(TAG, "设备未联网，不执行删除操作");
                showToast(R.string.network_fail);
            }
        }
    }

    /**
     * Removes each id from the database and the adapter, then rechecks the empty view. Null or
     * empty input is ignored.
     */
    private void delBooksFromDB(List<Integer> bookIds) {
        if (bookIds == null || bookIds.size() <= 0) return;
        for (int i = 0; i < bookIds.size(); i++) {
            BookService.delBook(bookIds.get(i).intValue());
            shelfBookAdapter.removeBook(bookIds.get(i).intValue());
        }
        checkAdapterIsEmpty();
    }

    /**
     * Removes each path from the local book store and the adapter. The empty view is not rechecked
     * here.
     */
    private void delLocalBooks(List<String> paths) {
        if (paths == null) {
            return;
        }
        int size = paths.size();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            LocalBookService.delBook(path);
            shelfBookAdapter.removeBook(path);
        }
        LogUtil.logd("YoungBookShelfFragment", "Local图书删除完毕:" + size);
    }

    //执行删除网络书架逻辑
    private void delBooksFromNet(List<Integer> bookIds) {
        // The flag is cleared only when there are ids to send. An empty or null list leaves
        // deletion marked complete, so refresh stays allowed.
        isDelNetBookShelfCompleted = bookIds == null || bookIds.isEmpty();
        if (booksDeletedIds == null) {
            booksDeletedIds = new ArrayList<Integer>();
        } else {
            booksDeletedIds.clear();
        }
        if (booksDeleteFailedIds == null) {
            booksDeleteFailedIds = new ArrayList<Integer>();
        } else {
            booksDeleteFailedIds.clear();
        }
        if (bookIds != null && bookIds.size() > 0) {
            // Only the first id is sent now. The rest are sent from handleMessage after it
            // succeeds.
            delBooksFromNet_First(bookIds.get(0));
        }
    }

    private void delBooksFromNet_First(int bookId) {
        delBooksFromNet(bookId);
    }

    private void delBooksFromNet_Rest(List<Integer> bookIds) {
        // Starts at index 1 because index 0 was already sent. Every request is sent at once
        // without waiting for earlier replies.
        if (bookIds != null && bookIds.size() > 1) {
            for (int i = 1; i < bookIds.size(); i++) {
                delBooksFromNet(bookIds.get(i).intValue());
            }
        }
    }

    private void delBooksFromNet(int bookId) {
        // The request path marks the book as unfollowed with add=false. The reply comes back to
        // handler with WHAT_BOOK_DEL_FOLLOW and the book id. The field keeps only the latest
        // thread.
        syncThreadDelBook = new StringSyncThread(handler,
                "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW, bookId);
        syncThreadDelBook.execute();
    }

    //后退键处理：编辑模式下退出编辑模式
    public boolean onBack() {
        // Returns true when the back press was used to leave edit mode. The caller then should not
        // handle it further.
        if (onDestory) return false;
        if (isEditMode) {
            exitEditMode();
            return true;
        } else {
            return false;
        }
    }

    private void clickBook(View view, Book b, int position) {
        if (!isEditMode) {
            //正常模式
            if (b != null) {
                // A book status of -1 shows the deleted-book message instead of opening the
                // reader.
                if (b.getBookStatus() == -1) {
                    showToast(R.string.read_book_del);
                } else {
                    toRead(b);
                }
            } else {
                showToast(R.string.book_not_exist);
            }
        } else {
            //编辑模式切换选择状态
            boolean checked = shelfBookAdapter.getItem(position).isChecked();
            shelfBookAdapter.getItem(position).setChecked(!checked);
            System.out.println("--->position=" + position + ",setIsChecked=" + !checked);
            shelfBookAdapter.notifyItemChanged(position);
            bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
            textView_delBookCount.setText("删除(" + bookSelectCount + ")");
            if (bookSelectCount > 0) {
                layout_delBook.setClickable(true);
                textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
                imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));

            } else {
                layout_delBook.setClickable(false);
                textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.order_text_gray));
                imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.order_text_gray));
            }
        }
    }

    /**
     * 长按Item，进入编辑模式
     */
    public void openEditMode(Book book, int position) {
        System.out.println("--->openEditMode");
        isEditMode = true;
        // Attaching the touch helper here enables drag reordering only while editing.
        touchHelper.attachToRecyclerView(recyclerView);
        shelfBookAdapter.setIsEditMode(isEditMode);
        // A negative position sets edit mode but skips checking an item and updating the delete
        // button.
        if (position < 0)
            return;
        shelfBookAdapter.getItem(position).setChecked(true);
        shelfBookAdapter.notifyItemChanged(position);

        // Starts at 1 for the pressed item and is replaced by the adapter's selected count when
        // that list exists.
        bookSelectCount = 1;
        if (shelfBookAdapter.getSelectedBooks() != null) {
            bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
        }

        layout_delBook.setClickable(true);
        textView_delBookCount.setVisibility(View.VISIBLE);
        textView_delBookCount.setText("删除(" + bookSelectCount + ")");

        if (bookSelectCount > 0) {
            textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
            imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
        } else {
            textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_dark6));
            imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_dark6));
        }

        // Pull-to-refresh is disabled while editing so a reload cannot clear the adapter under the
        // user's selection. exitEditMode enables it again.
        smartRefreshLayout.setEnabled(false);
    }

    /**
     * 退出编辑模式
     */
    public void exitEditMode() {
        System.out.println("--->exitEditMode");
        isEditMode = false;
        shelfBookAdapter.setIsEditMode(isEditMode);
        // notifyDataSetChanged rebinds every item so the edit-mode decorations are removed.
        shelfBookAdapter.notifyDataSetChanged();
        if (popupShelfMenu != null) {
            popupShelfMenu.dismiss();
        }
        smartRefreshLayout.setEnabled(true);
    }

    private UpdateBookShelfTask updateBookShelfTask;

    private int typeAll;

    /**
     * Reloads are queued on a single-thread executor, but each runnable only sets inTask and posts
     * its work to the UI thread. The adapter changes, and the database reads and 100 ms sleep in
     * loadDBShelf, therefore run on the UI thread in the order the requests were made.
     */
    class UpdateBookShelfTask {
        /**
         * Values are the type codes listed on reloadShelfFromDB. TYPE_ALL reads the full shelf,
         * TYPE_ADD adds one book by id, TYPE_EMPTY clears, TYPE_END only notifies, and TYPE_NONEED
         * changes nothing.
         */
        public static final int TYPE_ALL = 1;
        public static final int TYPE_ADD = 2;
        public static final int TYPE_EMPTY = 3;
        public static final int TYPE_NONEED = 4;
        public static final int TYPE_END = 5;
        List<Book> dbBooks;
        List<LocalBook> lb;


        private ExecutorService getSingleThreadExecutor() {
            // The constructor already creates the executor; this creates it only if the field is
            // null.
            if (this.singleThreadExecutor == null)
                this.singleThreadExecutor = Executors.newSingleThreadExecutor();
            return this.singleThreadExecutor;
        }

        /**
         * 重新加载书架
         */
        public void doTask(final boolean clear, final int type) {
            doTask(clear, type, 0);
        }

        public void doTask(final boolean clear, final int type, final int bookId) {
            getSingleThreadExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    inTask = true;
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The adapter is cleared before the type is applied when clear is
                            // true. TYPE_EMPTY clears it in its own branch as well.
                            bookList.clear();
                            if (clear) {
                                shelfBookAdapter.clear();
                            }
                            if (TYPE_ADD == type) {
                                LogUtil.logd(TAG, "adapter中添加一本书，bookId=" + bookId);
                                Book book = BookService.getBook(bookId);
                                shelfBookAdapter.addBook(book);
                                // Scrolls to the top so the newly added book is visible.
                                recyclerView.scrollToPosition(0);
                            } else if (TYPE_ALL == type) {
                                loadDBShelf();
                                if (dbBooks != null && dbBooks.size() > 0) {
                                    LogUtil.logd(TAG, "adapter中添加多本书，size=" + dbBooks.size());
                                    shelfBookAdapter.addAllBook(dbBooks);
                                }
                            } else if (TYPE_EMPTY == type) {
                                LogUtil.logd(TAG, "adapter清空");
                                shelfBookAdapter.clear();
                            } else if (TYPE_END == type) {
                                LogUtil.logd(TAG, "adapter数据处理完毕");
                                shelfBookAdapter.notifyDataSetChanged();
                            } else if (TYPE_NONEED == type) {
                            }

                            // Every type ends here: the loading view is hidden, the refresh
                            // indicator stops, inTask is reset and the empty view is rechecked.
                            if (loadingView != null)
                                loadingView.setVisibility(View.GONE);
                            smartRefreshLayout.finishRefresh();

                            inTask = false;
                            checkAdapterIsEmpty();
                        }
                    });
                }

            });
        }

        private ExecutorService singleThreadExecutor;

        public UpdateBookShelfTask() {
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }

        /**
         * Builds the merged shelf in dbBooks: database books ordered by position, plus local books
         * wrapped as Book objects with type LOCAL. Any missing positions are filled in, and the
         * whole list is then sorted from largest position to smallest.
         */
        final void loadDBShelf() {
            dbBooks = BookService.listBookShelfOrderByPosition();
            lb = LocalBookService.listBookShelf();
            List<Book> tmp = new ArrayList<Book>();
            if (lb != null && lb.size() > 0) {
                for (int i = 0; i < lb.size(); i++) {
                    LocalBook l = lb.get(i);
                    Book b = new Book();
                    b.setBookType(EnumBookType.LOCAL.getValue());
                    long position = l.getPositionInShelf();
                    // Local books without a position get the current time minus 100 ms per index.
                    // Three such books at time T get T, T-100 and T-200, so they keep their list
                    // order after the sort.
                    if (position == 0) {//未设置位置时按当前时间依次递减赋值
                        position = System.currentTimeMillis() - i * 100;
                    }
                    b.setPositionInShelf(position);
                    b.setBookName(l.getName());
                    b.setBookUrl(l.getPath());
                    tmp.add(b);
                }
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean isExist = false;
            for (int i = 0; i < dbBooks.size(); i++) {
                Book book = dbBooks.get(i);
                // Database books with no position take their update time, and the value is saved
                // back. The shelf is then re-read once so the database order reflects the new
                // positions.
                if (book.getPositionInShelf() <= 0) {
                    isExist = true;
                    book.setPositionInShelf(book.getUpdateTime());//未设置位置时用更新时间代替
                    BookService.addOrUpdateBook(book);
                    System.out.println("-->发现没有设置位置的书籍" + book.getBookId() + "，并赋值" + book.getUpdateTime());
                }
            }
            if (isExist) {
                System.out.println("--->重新从数据库查找书架数据，按顺序排");
                dbBooks = BookService.listBookShelfOrderByPosition();
            }
            // Local books are added after the database re-read so they are not lost when dbBooks
            // is replaced.
            dbBooks.addAll(tmp);
            // 按书架位置从大到小排序
            Collections.sort(dbBooks, new Comparator<Book>() {
                public int compare(Book s, Book t) {
                    // t is compared against s to sort in descending order. For example, positions
                    // 900 and 500 come out as 900 first.
                    return Long.compare(t.getPositionInShelf(), s.getPositionInShelf());
                }
            });
        }
    }

    /**
     * Set true when a reload task starts and false when its UI work ends. onCreateView reads it to
     * avoid a second initial load.
     */
    boolean inTask = false;

    final void checkAdapterIsEmpty() {
        // Shows the empty view when the adapter reports no items and hides it otherwise. It is
        // called after every reload and after database deletions.
        if (shelfBookAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
