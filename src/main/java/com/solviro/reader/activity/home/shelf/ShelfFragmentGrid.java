/*
 * Shows the user's bookshelf in a RecyclerView as either a grid or a list, mixing server books,
 * local files, recommended books and a banner that ShelfPresenter supplies. Every shelf rebuild
 * goes through UpdateBookShelfTask, which queues requests on one background thread and applies
 * each on the main thread, so reloads triggered by the lifecycle, by broadcasts and by returning
 * from reading run in the order they were requested. Two broadcast receivers, registered in
 * onAttach and removed in onDestroy, turn push and local events into reload types. A long press
 * enters edit mode, with a bottom popup for selecting, deleting and switching layout. Deleting
 * server books unfollows the first book alone, and only after its reply reaches handleMessage are
 * all of them removed from the database and the rest unfollowed.
 */
package com.solviro.reader.activity.home.shelf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.solviro.reader.activity.home.shelf.mvp.IShelfView;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.home.shelf.mvp.ShelfPresenter;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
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
import com.solviro.reader.push.PushUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.view.SimpleBookViewPager;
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

import org.json.JSONObject;

/**
 * Serves as its own item click, long click, drag and pull-to-refresh listener, and as the
 * IShelfView that ShelfPresenter reports to.
 */
public class ShelfFragmentGrid extends BaseFragment implements View.OnClickListener, ShelfBookAdapter.OnBookClickListener, ShelfBookAdapter
		.OnStartDragListener, ShelfBookAdapter.onBookLongClickListener, IShelfView,  OnRefreshListener {
	/**
	 * The two layout modes; the chosen one is saved under "config_shelf_model" and read back in
	 * onCreateView.
	 */
	public static final int RECYCLER_MODEL_LIST = 1;//此处的变量是作为设置模式的central
    public static final int RECYCLER_MODEL_GRID = 2;
    /**
     * Stays at grid until onCreateView loads the saved mode.
     */
    private int recyclerModel = RECYCLER_MODEL_GRID;


    private static final String TAG = "ShelfFragmentGrid";
    /**
     * Message codes for replies delivered to handleMessage; WHAT_BOOK_DEL_FOLLOW replies carry the
     * book id in arg1.
     */
    private static final int WHAT_BOOK_DEL_FOLLOW = 4;
    private static final int WHAT_GET_BOOK_DETAIL = 82421245;
    private static final int WHAT_SHELF_FIRST_RECOMMEND = 7;


    ViewGroup rootView;
    RecyclerView recyclerView;
    ShelfBookAdapter shelfBookAdapter;

    View loadingView;
    SmartRefreshLayout smartRefreshLayout;

    private View footerView;
    private View emptyView;

    /**
     * Cleared at the start of every shelf task; the books on screen are held by shelfBookAdapter,
     * not here.
     */
    List<Book> bookList = new ArrayList<>();

    private View toolBar;
    private View layout_delBook;
    private TextView textView_delBookCount;
    private ImageView imageView_del;
    private View layout_mode;
    private TextView textView_mode;
    private ImageView imageView_mode;
    private View layout_ok;

    /**
     * Bottom menu with delete, mode switch and done actions; built once in onCreateView and shown
     * only in edit mode.
     */
    PopupWindow popupShelfMenu;

    private View mEmptyView;

	private SimpleBookViewPager bookViewPager;//放置推荐阅读


    /**
     * True from openEditMode until exitEditMode; while set, a click toggles selection instead of
     * opening the book, and pull-to-refresh is disabled.
     */
    private boolean isEditMode;

    private StringSyncThread syncThreadDelBook;
    private StringSyncThread shelfFirstRecommendSyncThread;

    private Book clickedBook;

    private int bookSelectCount = 0;
    private AlertDialog.Builder dialogBuilder;

    /**
     * False while unfollow requests are still outstanding; onRefresh refuses to load the network
     * shelf until it is true again.
     */
    private boolean isDelNetBookShelfCompleted = true;
    /**
     * Element 0 is unfollowed on its own first, and handleMessage compares each reply's id with
     * element 0 to decide whether to start the batch, so the order of this list matters.
     */
    private List<Integer> booksToBeDeletedIds;//需要从网络删除的书籍ids
    private List<Integer> booksDeletedIds;//已经成功删除的books，用于对比是否删除全部网络书
    private List<Integer> booksDeleteFailedIds;//删除失败的books

    private ItemTouchHelper.Callback callback;
    private MyItemTouchHelperExtend touchHelper;

    private View reloadView;
    private Book bookToBeRemoved;

    /**
     * Set to 1 (TYPE_ALL) for the first load made from onCreateView.
     */
    private int typeAll;

    private final int checkBookDelDelay = 60000;

	/**
	 * Only updates the field; callers must call setRecyclerLayoutManager afterwards for the
	 * RecyclerView to change layout.
	 */
	public int setRecyclerModel(int recyclerModel) {
		switch (recyclerModel) {
			case RECYCLER_MODEL_LIST:
				this.recyclerModel = RECYCLER_MODEL_LIST;
				break;
			case RECYCLER_MODEL_GRID:
				this.recyclerModel = RECYCLER_MODEL_GRID;
				break;
			default:
				recyclerModel = RECYCLER_MODEL_GRID;
				break;
		}
		return recyclerModel;
	}

	public ShelfFragmentGrid() {
        super();
    }

    /**
     * Created in onCreate, so it exists before onCreateView queues the first load.
     */
    private UpdateBookShelfTask updateBookShelfTask;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both receivers are registered on the host activity and unregistered in onDestroy, so
        // each attach must be paired with exactly one destroy.
        activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateBookShelfTask = new UpdateBookShelfTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.logd(TAG,"onCreateView...");
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shelf, container, false);

        loadingView = rootView.findViewById(R.id.loading_view);
        footerView = inflater.inflate(R.layout.infinite_footer_view, null);

        mEmptyView = rootView.findViewById(R.id.empty_view);
        reloadView = inflater.inflate(R.layout.shelf_reload, null);
        reloadView.setOnClickListener(this);
        // The reload view is added as a full-size child over the root layout, and its clicks go to
        // onClick.
        rootView.addView(reloadView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
				.MATCH_PARENT));
        setLoadingView(rootView);

        smartRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.layout_swipe);

		smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableLoadmore(false);

        shelfBookAdapter = new ShelfBookAdapter(getActivity());

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyler_shelf);

        // Reads the saved mode, falling back to grid when nothing was saved.
        recyclerModel = ConfigService.getIntValue("config_shelf_model", RECYCLER_MODEL_GRID);
        setRecyclerModel(recyclerModel);

        setRecyclerLayoutManager();
        // The touch helper is created here but attached only in openEditMode, so dragging is
        // possible only in edit mode.
        callback = new SimpleItemTouchHelperCallback(shelfBookAdapter,getActivity());
        touchHelper = new MyItemTouchHelperExtend(callback);



        shelfBookAdapter.setOnBookClickListener(this);
        shelfBookAdapter.setOnBookLongClickListener(this);
        shelfBookAdapter.setOnStartDragListener(this);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(animator);
        // A change duration of 0 stops notifyItemChanged, which runs on every selection toggle,
        // from cross-fading the item.
        recyclerView.getItemAnimator().setChangeDuration(0);

        // On the first creation no task is running, so a full TYPE_ALL load is queued; it reads
        // the database shelf and then requests recommendations.
        if (!inTask) {
            typeAll = 1;
            System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
            updateBookShelfTask.doTask(true, typeAll);
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popup_book_shelf_menu, null);

        layout_delBook = view.findViewById(R.id.layout_popup_book_shelf_del);
        layout_delBook.setOnClickListener(this);
        textView_delBookCount = (TextView) view.findViewById(R.id.textView_popup_book_shelf_del_count);
        imageView_del = (ImageView) view.findViewById(R.id.imageView_popup_book_shelf_del);

        textView_mode = (TextView) view.findViewById(R.id.textView_popup_book_shelf_mode);
        layout_mode = view.findViewById(R.id.layout_popup_book_shelf_mode);

        imageView_mode = (ImageView) view.findViewById(R.id.imageView_popup_book_shelf_mode);
        layout_mode.setOnClickListener(this);

        layout_ok = view.findViewById(R.id.layout_popup_book_shelf_ok);
        layout_ok.setOnClickListener(this);

        popupShelfMenu = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupShelfMenu.setAnimationStyle(R.style.anim_bottom_popwindow);

        // The mode icon shows the layout a tap would switch to, not the current one.
        if (recyclerModel == RECYCLER_MODEL_GRID) {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
        } else {
            imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
        }

        System.out.println("--->书架中获得了渠道中书id=" + getRecommendBookId());


        return rootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Deletes the cached first-recommendation response so it is fetched again from the
        // network.
        StringHelper.deleteCache(SiteTypeUtil.getShelfFirstRecommendUrl());
        // The presenter has to exist before the queued TYPE_ALL task posts back to the main
        // thread, because that task calls loadRecommendShelfFromNet.
        presenter = new ShelfPresenter();
        presenter.attachView(this);
    }

	/**
	 * 下拉刷新，加载网络图书架
	 */
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		/**
		 * 先判断网络，再判断用户是否登录，最后刷新
		 */
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			// With no network, the refresh spinner is stopped and a toast is shown after a 100 ms
			// delay, and no request is made.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showToast(R.string.network_fail);
					smartRefreshLayout.finishRefresh();
				}
			}, 100);
			return;
		} else if (!ReaderApplication.getInstance().userIsLogin()) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showToast(R.string.user_noLogin);
					smartRefreshLayout.finishRefresh();
				}
			}, 100);
			return;
		} else if (!isDelNetBookShelfCompleted) {
			LogUtil.logd(TAG, "---->删除网络书架没有完成，不再请求网络书架");
			smartRefreshLayout.finishRefresh();
			return;
		}
		//加载推荐网络书架
		loadRecommendShelfFromNet();
		LogUtil.logd(TAG, "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
		// After starting the reload, broadcasts a RESTART request so the check task is restarted.
		ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
	}

    public void loadRecommendShelfFromNet() {
        presenter.getRecommendBookList(true);
    }

    /**
     * Returns null for null input; otherwise builds a Book marked as recommended with
     * showRecommend off, using only the fields the detail JSON provides.
     */
    private Book parseDetailJsonToBook(JSONObject jsonObject) {
        if (jsonObject != null) {
            Book book = new Book();
            book.setBookId(JsonUtil.getInt(jsonObject, "bookId"));
            book.setIconUrlSmall(JsonUtil.getString(jsonObject, "iconUrlSmall"));
            book.setFinished(JsonUtil.getInt(jsonObject, "finished"));
            book.setBookName(JsonUtil.getString(jsonObject, "name"));
            book.setAuthorName(JsonUtil.getString(jsonObject, "author"));
            book.setIntroduce(JsonUtil.getString(jsonObject, "introduce"));
            book.setShowRecommend(false);
            book.setRecommend(true);
            return book;
        }
        return null;
    }

	/**
	 * 根据recyclerModel对RecyclerView布局管理进行管理并显示
	 */
	@SuppressWarnings("ConstantConditions")
	private void setRecyclerLayoutManager() {
		// Can be reached before the view exists, so it does nothing until recyclerView is set.
		if (recyclerView == null) return;
		if (recyclerModel == RECYCLER_MODEL_GRID) {
			// Three columns; when the adapter has a banner, position 0 spans all 3 columns, so
			// positions 1 to 3 make up the second row.
			GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);//每行3列的列表
			recyclerView.setLayoutManager(gridLayoutManager);
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					if (shelfBookAdapter.hasBanner()) {
						return position == 0 ? 3 : 1;
					} else {
						return 1;
					}
				}
			});
			recyclerView.setAdapter(shelfBookAdapter);
			recyclerView.setHasFixedSize(true);
			// Installs a new animator and so drops the zero change duration set earlier; onClick
			// restores it after switching modes.
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			if (shelfBookAdapter != null) {
				shelfBookAdapter.setIsGridView(true);
			}
		} else {
			LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(layoutManager);
			recyclerView.setAdapter(shelfBookAdapter);
			recyclerView.setHasFixedSize(true);
			if (shelfBookAdapter != null) {
				shelfBookAdapter.setIsGridView(false);
			}
		}
	}



    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


	@Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends edit mode, which also dismisses the popup menu.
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
     * Set when a queued shelf task starts and cleared once its main-thread part finishes;
     * onCreateView skips the first load while it is set.
     */
    boolean inTask = false;

    public void reloadShelfFromDB(boolean isNeedClear, int type) {
        // bookId 0 means no specific book; the id is used only by TYPE_ADD.
        reloadShelfFromDB(isNeedClear, type, 0);
    }

	public void reloadShelfFromDB(boolean isNeedClear, int type, int bookId) {
		LogUtil.logd(TAG, String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d", isNeedClear, type, bookId));
		updateBookShelfTask.doTask(isNeedClear, type, bookId);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after the fragment is destroyed or detached are ignored and reported
		// as not handled.
		if (onDestory || !isAdded()) {
			return false;
		}
		String json = (String) msg.obj;
		LogUtil.logd("handleMessage", json);
		JSONObject obj = JsonUtil.getJSONObject(json);
		// Any reply with code "ac-62" resets the stored user id to 0 before the reply is handled
		// by type.
		if ("ac-62".equals(JsonUtil.getString(obj, "code"))) {
			LogUtil.logd(TAG, "--->用户没有登录");
			ReaderApplication.getInstance().setUserId(0);
		}
		switch (msg.what) {
			case WHAT_GET_BOOK_DETAIL://推荐书籍
				if (JsonUtil.getBoolean(obj, "result")) {
					// A successful detail reply adds the recommended book to the adapter and
					// caches the raw JSON under "/book/<recommend id>" for the next launch.
					JSONObject bookObj = JsonUtil.getJSONObject(JsonUtil.getString(obj, "book"));
					if (bookObj != null) {
						Book book = parseDetailJsonToBook(bookObj);
						//架上第一推荐
						shelfBookAdapter.addRecommendBook(book);
						/**
						 * 缓存书籍信息，下次打开书架会自动加载出来
						 */
						StringHelper.saveCacheString(json, "/book/" + getRecommendBookId());
						// The "wifiToRead" extra is removed before opening the book, so the
						// launching intent opens it only once, at the given chapterId (default 0).
						if (getActivity().getIntent().getBooleanExtra("wifiToRead", false)) {
							getActivity().getIntent().removeExtra("wifiToRead");
							toRead(book, getActivity().getIntent().getIntExtra("chapterId", 0));
						}
					}
				}
				break;
			case WHAT_BOOK_DEL_FOLLOW:
				int bookId = msg.arg1;
				// If the user logged out before the reply arrived, deletion stops and is marked
				// complete; the id lists are left as they were.
				if (!ReaderApplication.getInstance().userIsLogin()) {
					LogUtil.logd(TAG, "--->删除图书发现用户未登录");
					showToast(NOT_LOGIN_CANT_DEL_BOOK);
					isDelNetBookShelfCompleted = true;
					return true;
				}

				if (JsonUtil.getBoolean(obj, "result")) {
					booksDeletedIds.add(bookId);
					LogUtil.logd(TAG, "--->删除图书成功:"+booksDeletedIds.size()+"个,bookId="+bookId);
					// Success for the first id starts the batch: every selected id is removed from
					// the database and adapter, and unfollow requests go out for the rest.
					// Example: ids [5, 8, 9]; the reply for 5 deletes 5, 8 and 9 locally and sends
					// requests for 8 and 9.
					if (booksToBeDeletedIds.size() > 0 && bookId == booksToBeDeletedIds.get(0)) {
						delBooksFromDB(booksToBeDeletedIds);
						delBooksFromNet_Rest(booksToBeDeletedIds);
					}
				} else {

					booksDeleteFailedIds.add(bookId);
					LogUtil.logd(TAG, "--->删除图书失败:"+booksDeleteFailedIds.size()+"个,bookId="+bookId);
					// If the first unfollow fails, no other request is sent and the database is
					// left unchanged; the flag is reset so refresh works again.
					if (booksToBeDeletedIds.size() > 0 && bookId == booksToBeDeletedIds.get(0)) {
						isDelNetBookShelfCompleted = true;
					}

				}

				// Completion is reached once successes plus failures equal the number requested;
				// for [5, 8, 9] that is after three replies, and push tags are then re-registered
				// for the remaining shelf.
				if (booksToBeDeletedIds.size() == booksDeletedIds.size() + booksDeleteFailedIds.size()) {
					isDelNetBookShelfCompleted = true;
					LogUtil.logd(TAG, "--->删除全部图书成功:"+booksDeletedIds.size()+"个");
					PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
				}

				break;
		}

		return true;
	}

	ShelfPresenter presenter;

    /**
     * FLAG_NOT_TOUCHABLE makes the whole activity window ignore touches until enableClick clears
     * it.
     */
    public void disableClick() {
        Activity activity = getActivity();
        if (null != activity && null != activity.getWindow()) {
            activity.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        Activity activity = getActivity();
        if (null != activity && null != activity.getWindow()) {
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * 跳转阅读
     */
    private void toRead(Book book) {
        // Local books open LocalReadActivity with their file uri and the saved local chapter and
        // position; server books open ReadActivity with the database copy of the book when one
        // exists, plus the bookmarked chapter.
        if (getActivity() == null || book == null) {
            return;
        }
        final int bookId = book.getBookId();
        Intent intent;
        System.out.println("--->点击的book=" + book.getBookUrl());
        if (book.getBookType() == EnumBookType.LOCAL.getValue()) {
            intent = new Intent(getActivity(), LocalReadActivity.class);
            intent.putExtra("bookUri", book.getBookUrl());
            BookmarkLocal bookmark = LocalBookmarkService.getBookmark(book.getBookUrl());
            if (bookmark != null) {
                intent.putExtra("chapterId", bookmark.getChapterId());
                intent.putExtra("position", bookmark.getPosition());
            }
        } else {
            intent = new Intent(getActivity(), ReadActivity.class);
            intent.putExtra("bookId", bookId);

            Book book1 = BookService.getBook(bookId);
            book = book1 != null ? book1 : book;
            intent.putExtra("book", book);

            Bookmark bookmark = BookmarkService.getBookmark(bookId);
            if (bookmark != null) {
                intent.putExtra("chapterId", bookmark.getChapterId());
            }
        }

        getActivity().startActivity(intent);
        // 600 ms after launching the reader, the book's notification count is cleared and the
        // current time in milliseconds is passed to savePosition for that book.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookService.clearBookNotifyNum(bookId);
                shelfBookAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
            }
        }, 600);
    }

    /**
     * Unlike toRead(Book), has no null check on book; it is called only from handleMessage with a
     * book parsed from a non-null object, and after the delay it also queues a full shelf reload.
     */
    private void toRead(Book book, int chapterId) {
        if (getActivity() == null) {
            return;
        }
        final int bookId = book.getBookId();

        Intent intent = new Intent(getActivity(), ReadActivity.class);
        intent.putExtra("bookId", bookId);
        Book book1 = BookService.getBook(bookId);
        book = book1 != null ? book1 : book;
        intent.putExtra("book", book);

        intent.putExtra("chapterId", chapterId);
        getActivity().startActivity(intent);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BookService.clearBookNotifyNum(bookId);
                shelfBookAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
                reloadShelfFromDB(true, 1);
            }
        }, 600);
    }


    @Override
    public void onBookClick(View itemView, Book book, int position) {

        clickBook(itemView, book, position);

    }

    @Override
    public void onBannerClick(Book book) {
        if (book != null) {
            // A status of -1 shows a "book deleted" toast instead of opening the reader.
            if (book.getBookStatus() == -1) {
                showToast(R.string.read_book_del);
            } else {
                toRead(book);
            }

        } else {
            showToast(R.string.book_not_exist);
        }
    }

    @Override
    public void onBookLongClick(View view, Book book, int position) {
        // A long press enters edit mode with that item checked, then shows the popup at the bottom
        // if it is not already visible.
        if (!isEditMode) {
            openEditMode(book, position);
        }
        if (isEditMode && popupShelfMenu != null && !popupShelfMenu.isShowing() && getActivity() != null) {
            popupShelfMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, DensityUtil.dip2px(getActivity(), (float) 0));
        }
    }

	@Override
	public void onStartDrag(View button) {
		// Only logs the visible child count; the drag itself is handled by the touch helper.
		int count = recyclerView.getChildCount();
		System.out.println("getChildCount = " + count);
	}

	//实现接口IShelfView的方法
	//更新推荐书籍信息成功
	@Override
	public void refreshRecommendBookSuccess(List<Book> bookList) {
		// Presenter callback: replaces the recommended header books, then updates the empty view
		// because the item count may have changed.
		shelfBookAdapter.resetHeaderBook(bookList);
		checkAdapterIsEmpty();
	}

	@Override
	public void refreshRecommendBanner(List<Book> bookList) {
		shelfBookAdapter.resetBanner(bookList);
	}

	/**
     * - 更新书架信息,并刷新到界面
     */
    private void autuRefreshShelf() {
        // Type 1 is TYPE_ALL: clear, reload from the database and request recommendations.
        updateBookShelfTask.doTask(true, 1);
    }

    private void noNeedRefreshShelf() {
        // Type 4 is TYPE_NONEED, which matches no branch in doTask, so it only ends the refresh,
        // hides the loading view and updates the empty view.
        updateBookShelfTask.doTask(false, 4);
    }

    /**
     * 书架信息无更新，重新加载全部书籍
     */
    final void shelfNoUpdateContent() {
        updateBookShelfTask.doTask(true,1);
    }

    /**
     * 书架信息添加新的书籍
     */
    final void addBookToShelf(int type, int bookId) {
        // Type 2 is TYPE_ADD with no clearing, so a single book is added on top of the current
        // shelf.
        reloadShelfFromDB(false, type, bookId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_popup_book_shelf_del:

                // Delete asks for confirmation only when at least one book is selected; confirming
                // dismisses the popup, deletes and leaves edit mode, and cancelling changes
                // nothing.
                bookSelectCount = shelfBookAdapter.getSelectedBooks().size();
                if (bookSelectCount > 0 && getActivity() != null) {
                    dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setTitle("提示");
                    dialogBuilder.setMessage("您确定要删除这"+bookSelectCount+"本图书吗?");
                    dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(popupShelfMenu != null){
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
                // Switches layout, saves the new mode, and sets the change duration back to 0
                // because setRecyclerLayoutManager may have installed a new animator.
                if (recyclerModel == RECYCLER_MODEL_GRID ) {
                    setRecyclerModel(RECYCLER_MODEL_LIST);
                    setRecyclerLayoutManager();
	                imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
                    textView_mode.setText("网格");
                    ConfigService.saveValue("config_shelf_model", RECYCLER_MODEL_LIST);
                    if (recyclerView.getItemAnimator() != null) {
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    } else {
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                        recyclerView.getItemAnimator().setChangeDuration(0);
                    }
                } else {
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
            case R.id.shelf_header:
                ConfigService.saveValue("config_shelf_model", true);
                break;
            case R.id.layout_popup_book_shelf_ok:
                exitEditMode();
                break;
        }
    }

    final void delSelectedBooks() {
        // Offline, only a selection made up entirely of local books is deleted; any server book in
        // the selection cancels the whole deletion with a network toast.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            if (shelfBookAdapter.getSelectedLocalBookUrls().size() > 0 && shelfBookAdapter.getSelectedBookIds().size() == 0) {
                delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
            } else {
                LogUtil.logd(TAG, "设备未联网，不执行删除操作");
                showToast(R.string.network_fail);
            }


            return;
        }

        // When not logged in, any selected server book cancels the whole deletion, local books
        // included; a selection of only local books is still deleted.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            if (shelfBookAdapter.getSelectedBookIds().size() > 0) {
                LogUtil.logd(TAG, "用户未登录，不执行删除操作");
                showToast(NOT_LOGIN_CANT_DEL_BOOK);
            } else if (shelfBookAdapter.getSelectedLocalBookUrls().size() > 0) {
                delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());
            }


            return;
        }

        // Kept in a field because handleMessage checks replies against this same list.
        booksToBeDeletedIds = shelfBookAdapter.getSelectedBookIds();

        delBooksFromNet(booksToBeDeletedIds);
        // Local books are removed at once, while server books wait for the unfollow replies.
        delLocalBooks(shelfBookAdapter.getSelectedLocalBookUrls());


    }

    private void delBooksFromDB(List<Integer> bookIds) {
        // Removes each id from the database and the adapter, then shows the empty view if nothing
        // is left.
        if (bookIds != null && bookIds.size() > 0) {
            for (int i = 0; i < bookIds.size(); i++) {
                BookService.delBook(bookIds.get(i));
                shelfBookAdapter.removeBook(bookIds.get(i).intValue());
            }
            checkAdapterIsEmpty();
        }
    }

    private void delLocalBooks(List<String> booksUrl) {
        // Deletes each local book by its path from LocalBookService and the adapter; unlike
        // delBooksFromDB, it does not update the empty view.
        if (booksUrl == null) {
            return;
        }
        int size = booksUrl.size();

        for (int i = 0; i < booksUrl.size(); i++) {
            String url = booksUrl.get(i);
            LocalBookService.delBook(url);
            shelfBookAdapter.removeBook(url);
        }

        LogUtil.logd(TAG, "Local图书删除完毕:" + size);
    }

    private void delBooksFromNet(List<Integer> booksToBeDeletedIds) {
        // The deletion counts as complete from the start only when there is nothing to delete,
        // which keeps refresh blocked until the replies come in.
        isDelNetBookShelfCompleted = booksToBeDeletedIds == null || booksToBeDeletedIds.isEmpty();

        // Both result lists are reused and cleared so that counts from an earlier deletion do not
        // reach the completion check in handleMessage.
        if (booksDeletedIds == null) {
            booksDeletedIds = new ArrayList<>();
        } else {
            booksDeletedIds.clear();
        }
        if (booksDeleteFailedIds == null) {
            booksDeleteFailedIds = new ArrayList<>();
        } else {
            booksDeleteFailedIds.clear();
        }

        if (booksToBeDeletedIds != null && booksToBeDeletedIds.size() > 0) {
            // Only the first id is sent now; the rest wait for its reply.
            delBooksFromNet_First(booksToBeDeletedIds.get(0));
        }
    }
    private void delBooksFromNet_First(int firstBookId) {
        delBooksFromNet(firstBookId);
    }
    private void delBooksFromNet_Rest(List<Integer> booksToBeDeletedIds) {
        if (booksToBeDeletedIds != null && booksToBeDeletedIds.size() > 1) {
            // Starts at index 1 because index 0 was already sent by delBooksFromNet_First.
            for (int i = 1; i < booksToBeDeletedIds.size(); i++) {
                delBooksFromNet(booksToBeDeletedIds.get(i).intValue());
            }
        }
    }
    private void delBooksFromNet(int bookId) {
        // Each unfollow is its own request to "/book/follow/<id>?add=false"; the reply reaches
        // handleMessage as WHAT_BOOK_DEL_FOLLOW with the id in arg1.
        syncThreadDelBook = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW, bookId);
        syncThreadDelBook.execute();

    }


    /**
     * Returns true only when the back press was used to leave edit mode; otherwise the host
     * handles it.
     */
    public boolean onBack() {
        if (onDestory) {
            return false;
        } else {
            if (isEditMode) {
                exitEditMode();
                return true;
            } else {
                return false;
            }
        }
    }

    private final String NOT_LOGIN_CANT_DEL_BOOK = "您尚未登录";
	private final String NOT_LOGIN_PLEASE_LOGIN = "请先登录";

	/**
     * - 处理单击事件,如果isEditMode为true,则进行选中操作
     */
    private void clickBook(View view, Book book, int position) {
        // Normal mode opens the book, or shows a toast when it is missing or has status -1; edit
        // mode toggles the item's selection.
        clickedBook = book;

        if (!isEditMode) {
            if (clickedBook != null) {
                if (clickedBook.getBookStatus() == -1) {
                    showToast(R.string.read_book_del);
                } else {
                    toRead(clickedBook);
                }

            } else {
                showToast(R.string.book_not_exist);
            }
        } else {
            // Positions below the recommended-book count are recommended books and cannot be
            // selected; with 2 recommended books, taps at positions 0 and 1 are ignored.
            if (position < shelfBookAdapter.getRecommmdBookSize()) {
                System.out.println("--->position="+position+" 是推荐图书，不处理");

                return;
            }


            boolean isChecked = shelfBookAdapter.getItem(position).isChecked();
            shelfBookAdapter.getItem(position).setChecked(!isChecked);
            System.out.println("--->position=" + position + ",setIsChecked=" + !isChecked);
            shelfBookAdapter.notifyItemChanged(position);
            bookSelectCount = shelfBookAdapter.getSelectedBooks().size();

            // The label shows the selection count; at 0 the delete action is made unclickable and
            // grayed, otherwise it is clickable and red.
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

    public void openEditMode(Book book, int position) {
        System.out.println("--->openEditMode");
        isEditMode = true;
        // Drag reordering becomes possible from this point.
        touchHelper.attachToRecyclerView(recyclerView);
        shelfBookAdapter.setIsEditMode(isEditMode);
        // A negative position enters edit mode without checking any item or updating the delete
        // label.
        if (position < 0) {
            return;
        }

        shelfBookAdapter.getItem(position).setChecked(true);

        shelfBookAdapter.notifyItemChanged(position);

        // Starts at 1 for the item just checked and is replaced by the adapter's count when it has
        // a selection list.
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

        // Pull-to-refresh stays off during edit mode so a reload cannot rebuild the adapter
        // underneath the selection.
        smartRefreshLayout.setEnabled(false);
    }

    public void exitEditMode() {
        System.out.println("--->exitEditMode");
        isEditMode = false;
        shelfBookAdapter.setIsEditMode(isEditMode);
        // Redraws every item so edit-mode decorations disappear, then re-enables pull-to-refresh.
        shelfBookAdapter.notifyDataSetChanged();
        if (popupShelfMenu != null) {
            popupShelfMenu.dismiss();
        }
        smartRefreshLayout.setEnabled(true);
    }

	@Override
	public void setLoadingViewVisibility(int visibility) {

	}

	private boolean needReload() {
		return ConfigService.getBooleanValue("config_shelf_reload");
	}

	public void backToThis() {
		// Reloads the full shelf on return only when the "config_shelf_reload" flag is set.
		if (needReload()) {
			reloadShelfFromDB(true, 1);
		}
	}

    final void checkAdapterIsEmpty() {
        // Checks the adapter's total item count, so the empty view appears only when the adapter
        // reports no items at all.
        if (shelfBookAdapter.getItemCount() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores intents without a "serverMsg" extra; otherwise reads bookId from the message
            // content.
            String serverMsgStr = intent.getStringExtra("serverMsg");

            if (serverMsgStr != null && serverMsgStr.length() > 0) {
                ServerMsg serverMsg = ServerMsg.getServerMsg(serverMsgStr);
                JSONObject serverMsgObj = JsonUtil.getJSONObject(serverMsg.getContent());
                int bookId = JsonUtil.getInt(serverMsgObj, "bookId");
                switch (serverMsg.getEnumMQTTType()) {
                    case SHELF_DEL://从APP上删除
                        // Removes the book from the adapter only; the database is not touched
                        // here.
                        shelfBookAdapter.removeBook(bookId);
                        break;
                    case LOGOUT:
                        reloadShelfFromDB(true, 1);
                        break;

                }

            }

        }
    };

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent i) {
            // Maps each local event type to a shelf task type and updates push tags to match the
            // new shelf.
            int msgType = i.getIntExtra("type", 0);

            EnumLocalTType enumLocalTType = EnumLocalTType.getEnum(msgType);

            switch (enumLocalTType) {
                case RELOAD_SHELF_FROM_DB:

                    reloadShelfFromDB(true, 1);

                    PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());

                    break;

                case RELOAD_SHELF_NO_NEED:
                    reloadShelfFromDB(false, 4);
                    break;
                case LOGOUT:
                    // Type 3 is TYPE_EMPTY, which clears the adapter and requests recommendations;
                    // all push tags are then removed.
                    reloadShelfFromDB(true, 3);
                    PushUtil.cleanAllTags(getActivity());
                    break;
                case SHELF_SHOW_EMPTY:
                    // Same empty reload as logout, but registers the no-book tags instead of
                    // clearing them.
                    reloadShelfFromDB(true, 3);
                    PushUtil.registerNoBookTags(getActivity());
                    break;
                case SHELF_SHOW_NO_UPDATE:
                    shelfNoUpdateContent();
                    break;
                case SHELF_SHOW_ADD:
	                int bookId = i.getIntExtra("bookId", 0);
	                // Adds the new book without clearing, reloads recommendations, then registers
	                // tags for the updated shelf.
	                addBookToShelf(2, bookId);
	                loadRecommendShelfFromNet();
                    PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;
                case SHELF_SHOW_ADD_END:
	                // Type 5 is TYPE_END, which only notifies the adapter that its data changed.
	                reloadShelfFromDB(false, 5);
                    PushUtil.registerBookTags(getActivity(), BookService.listBookShelf());
                    break;

            }
        }
    };




	/**
	 * Applies shelf rebuilds in request order; the type constants match the int values callers
	 * pass to doTask.
	 */
	class UpdateBookShelfTask {

		public static final int TYPE_ALL = 1;
		public static final int TYPE_ADD = 2;
		public static final int TYPE_EMPTY = 3;
		public static final int TYPE_NONEED = 4;
		public static final int TYPE_END = 5;
		public static final int TYPE_ALL_CLEAR_NO_NOTIFY = 6;

		List<Book> shelfBooks;
		/**
		 * A single thread runs queued tasks one at a time in submission order, so their
		 * main-thread posts also arrive in that order.
		 */
		private ExecutorService singleThreadExecutor;

		public UpdateBookShelfTask() {
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}

		private ExecutorService getSingleThreadExecutor() {
			if (singleThreadExecutor == null) {
				singleThreadExecutor = Executors.newSingleThreadExecutor();
			}
			return singleThreadExecutor;
		}

		/**
		 * @param isNeedClear 是否需要清空书架，若为true，则清空，
		 * @param type        type为未改变信息前更新请求类型， bookId>0则表示是添加一本指定的书籍到书架
		 * @description 通过TASK执行更新书架，保证异步，并增加执行顺序
		 */
		public void doTask(boolean isNeedClear, int type) {
			doTask(isNeedClear, type, 0);
		}

		/**
		 * The background thread only sets inTask and posts to the main looper; all adapter work,
		 * and the database reads in loadDBShelf, run on the main thread.
		 */
		public void doTask(final boolean isNeedClear, final int type, final int bookId) {
			getSingleThreadExecutor().execute(new Runnable() {
				@Override
				public void run() {
					inTask = true;

					// 切换到主线程更新书架
					Handler handler = new Handler(Looper.getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
							bookList.clear();
							// bookList is always cleared, but the adapter is cleared only when
							// isNeedClear is true; TYPE_EMPTY clears it in any case.
							if (isNeedClear) {
								shelfBookAdapter.clear();
							}
							if (TYPE_ADD == type) {
								LogUtil.logd(TAG, "adapter中添加一本书，bookId=" + bookId);
								//adapter添加一本指定的书籍
								Book book = BookService.getBook(bookId);
								shelfBookAdapter.addBook(book);
								recyclerView.scrollToPosition(0);
							} else if (TYPE_ALL == type) {
								loadDBShelf();
								if (shelfBooks != null && shelfBooks.size() > 0) {
									LogUtil.logd(TAG, "adapter中添加多本书，size=" + shelfBooks.size());
									shelfBookAdapter.addAllBook(shelfBooks);
								}
								loadRecommendShelfFromNet();
							} else if (TYPE_EMPTY == type) {
								LogUtil.logd(TAG, "adapter清空");
								shelfBookAdapter.clear();
								loadRecommendShelfFromNet();
							} else if (TYPE_END == type) {
								LogUtil.logd(TAG, "adapter数据处理完毕");
								shelfBookAdapter.notifyDataSetChanged();
							}

							// Every type, including ones that match no branch, ends the refresh,
							// hides the loading view, clears inTask and updates the empty view.
							smartRefreshLayout.finishRefresh();
							if (loadingView != null) loadingView.setVisibility(View.GONE);
							inTask = false;
							//adapter如果为空，显示提示
							checkAdapterIsEmpty();

						}
					});


				}
			});


		}

		//加载db书
		final void loadDBShelf() {
			// Books without a shelf position (<= 0) are given their update time as position and
			// saved, so they have a stable place in later sorts.
			shelfBooks = BookService.listBookShelfOrderByPosition();
			for (int i = 0; i < shelfBooks.size(); i++) {
				Book book = shelfBooks.get(i);
				if (book.getPositionInShelf() <= 0) {
					book.setPositionInShelf(book.getUpdateTime());
					BookService.addOrUpdateBook(book);
					System.out.println("-->发现没有设置位置的书籍" + book.getBookId() + "，并赋值" + book.getUpdateTime());
				}
			}
			//书架上的本地书
			for (LocalBook localBook : LocalBookService.listBookShelf()) {
				Book book = new Book();
				book.setBookType(EnumBookType.LOCAL.getValue());
				book.setBookName(localBook.getName());
				book.setBookUrl(localBook.getPath());
				book.setPositionInShelf(localBook.getPositionInShelf());
				shelfBooks.add(book);
			}
			// Sorts by positionInShelf, largest first, and equal positions keep their order
			// because Collections.sort is stable; positions 300, 100, 200 end up as 300, 200, 100.
			Collections.sort(shelfBooks, new Comparator<Book>() {
				@Override
				public int compare(Book lhs, Book rhs) {
					return lhs.getPositionInShelf() == rhs.getPositionInShelf() ? 0 : lhs.getPositionInShelf() > rhs
							.getPositionInShelf() ? -1 : 1;
				}
			});
		}

	}

	/**
	 * The recommended book id comes from the application and is also used in the cache key
	 * "/book/<id>".
	 */
	private int getRecommendBookId() {
		return ReaderApplication.getInstance().getRecommendBookId();
	}



}
