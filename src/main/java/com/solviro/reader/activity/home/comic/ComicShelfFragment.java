/*
 * Shows the user's comic shelf in a RecyclerView, as a grid or a list, and lets the user open,
 * select, drag and delete comics. Shelf loads go through the inner UpdateBookShelfTask, which
 * queues requests on one background thread and then rebuilds the adapter on the UI thread. The
 * broadcast receivers and returns from the reader feed it through reloadShelfFromDB. Deletion asks
 * the server first, and handleMessage removes books locally once the request for the first book
 * succeeds. The three id lists and isDelNetBookShelfCompleted are the state that this deletion
 * flow shares, and the flag blocks pull-to-refresh while it is false.
 */
package com.solviro.reader.activity.home.comic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.solviro.reader.activity.comicDetail.ComicReadActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.shelf.SimpleItemTouchHelperCallback;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.domain.ServerMsg;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.push.PushUtil;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MyItemTouchHelperExtend;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.SimpleBookViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own listener for adapter clicks, long presses and drag starts, and as the click
 * listener for the popup menu buttons, the reload view and the ad banner. Network replies are read
 * in handleMessage by their what code.
 */
public class ComicShelfFragment extends BaseFragment implements View.OnClickListener,
		ShelfComicAdapter.OnBookClickListener, ShelfComicAdapter.OnStartDragListener,
		ShelfComicAdapter.onBookLongClickListener {

	private static final String TAG = "ComicShelfFragment";

	/**
	 * handleMessage switches on these what codes to tell which request a reply belongs to.
	 */
	private static final int WHAT_BOOK_DEL_FOLLOW = 7832;
	private static final int WHAT_GET_BOOK_DETAIL = 8242245;
	private static final int WHAT_SHELF_FIRST_RECOMMEND = 75327;

	// ---布局
	ViewGroup rootView;
	
	/**
	 * These values are stored under the config key config_shelf_model_comic.
	 * setRecyclerLayoutManager builds the grid only for 2 and the list for any other value.
	 */
	public static final int RECYCLER_MODEL_LIST = 1;
	public static final int RECYCLER_MODEL_GRID = 2;
	private int recyclerModel = RECYCLER_MODEL_GRID;

	View loadingView;
	/** 正在载入更多 */
	private View footerView;
	/** 空书架 */
	private View mEmptyView;
	/** 书架完全没网重新加载 */
	private View reloadView;

	SwipeRefreshLayout swipeRefreshLayout;
	RecyclerView recyclerView;

	PopupWindow popupShelfMenu;

	private View layout_delBook, layout_ok, layout_mode;
	private ImageView imageView_del, imageView_mode;
	private TextView textView_delBookCount, textView_mode;
	private View toolBar;
	private SimpleBookViewPager bookViewPager;
	private ImageView imageView_ad;
	//
	/** 适配器主要用来加载书架中的数据 */
	ShelfComicAdapter shelfComicAdapter;

	/**
	 * Cleared at the start of every shelf task; what the shelf shows lives in shelfComicAdapter.
	 */
	List<Comic> bookList = new ArrayList<>();

	// -----
	private Comic bookToBeRemoved;
	private int typeAll;
	/** 选择的书籍数 */
	private int bookSelectCount = 0;

	/**
	 * False from the moment a server deletion starts until handleMessage sees all replies, or a
	 * failure of the first book. While it is false, pull-to-refresh is refused.
	 */
	boolean isDelNetBookShelfCompleted = true;
	/** 删除网络图书架返回结果等待时间，1分钟 */
	private final int checkBookDelDelay = 60 * 1000;

	/**
	 * Set on the executor thread when a shelf task starts, and cleared on the UI thread when that
	 * task's UI work ends. onCreateView skips its initial full load while it is true.
	 */
	boolean inTask = false;

	// -----
	// 编辑模式
	private boolean isEditMode;

	/**
	 * Wraps a SimpleItemTouchHelperCallback for the adapter and is attached to the RecyclerView
	 * when edit mode opens, which is what enables dragging.
	 */
	private MyItemTouchHelperExtend touchHelper;
	private ItemTouchHelper.Callback callback;

	/**
	 * 设置书架的形式（列表，网格）
	 * 
	 * @param arg
	 *            1:list,2:grid
	 * @return arg
	 */
	public int setRecyclerModel(int arg) {
		// Only 1 and 2 change recyclerModel. Any other argument leaves the field as it was and
		// returns 2; for example, setRecyclerModel(5) returns 2 while recyclerModel keeps its old
		// value. Callers in this class ignore the return value.
		switch (arg) {
			case 1:
				recyclerModel =RECYCLER_MODEL_LIST;
				break;
			case 2:
				recyclerModel =RECYCLER_MODEL_GRID;
				break;
			default:
				arg = RECYCLER_MODEL_GRID;
				break;
		}
		return arg;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// ---
		activity.registerReceiver(mqttReceiver, new IntentFilter("mqtt_notify"));
		activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The task, and with it the single-thread executor, is created once per fragment instance,
		// before onCreateView queues the first load.
		updateBookShelfTask = new UpdateBookShelfTask();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.logd(TAG, "onCreateView...");
		rootView = (ViewGroup) inflater.inflate(R.layout.fragment_shelf_comic, container, false);
		loadingView = rootView.findViewById(R.id.loading_view);
		// -----
		footerView = inflater.inflate(R.layout.infinite_footer_view, null);
		mEmptyView = rootView.findViewById(R.id.empty_view);
		// The footer and reload views are inflated without a parent. Only the reload view is added
		// here, laid over the whole root with MATCH_PARENT.
		reloadView = inflater.inflate(R.layout.shelf_reload, null);

		// -----
		reloadView.setOnClickListener(this);
		rootView.addView(reloadView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setLoadingView(rootView);
		// -----布局ui
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_swipe);
		swipeRefreshLayout.setEnabled(true);
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh is refused, in this order, when offline, when not logged in, or while
				// a server deletion is pending. Each refusal stops the spinner itself, the first
				// two after a 100 ms post together with a toast.
				if (!ReaderApplication.getInstance().isNetworkConnected()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showToast(R.string.network_fail);
							swipeRefreshLayout.setRefreshing(false);
						}
					}, 100);
					return;
				}
				if (!ReaderApplication.getInstance().userIsLogin()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							showToast(NOT_LOGIN_PLEASE_LOGIN);
							swipeRefreshLayout.setRefreshing(false);
						}
					}, 100);
					return;
				}

				if (!isDelNetBookShelfCompleted) {
					LogUtil.logd(TAG, "---->删除网络书架没有完成，不再请求网络书架");
					swipeRefreshLayout.setRefreshing(false);
					return;
				}

				// ---
				LogUtil.logd(TAG, "---->书架刷新，发广播给HomeActivity的homeReceiver，操作 checkTask");
				// No shelf load starts here. The spinner keeps turning until some later shelf task
				// reaches the common ending of doTask, which calls setRefreshing(false).
				ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
			}
		});


		// ---
		// 适配器
		shelfComicAdapter = new ShelfComicAdapter(getActivity());
		// ----
		recyclerView= (RecyclerView) rootView.findViewById(R.id.recyler_shelf);
		//----
		// 从本地读取设置的书架形式
		recyclerModel = ConfigService.getIntValue("config_shelf_model_comic", RECYCLER_MODEL_GRID);
		// The stored value goes through setRecyclerModel, whose return value is ignored.
		// recyclerModel therefore stays whatever was stored, and the next call draws a grid for 2
		// and a list for anything else.
		setRecyclerModel(recyclerModel);
		// Needs shelfComicAdapter to exist already, because setRecyclerLayoutManager attaches it
		// to the RecyclerView.
		setRecyclerLayoutManager();
		callback = new SimpleItemTouchHelperCallback(shelfComicAdapter,getActivity());
		touchHelper = new MyItemTouchHelperExtend(callback);


		shelfComicAdapter.setOnBookClickListener(this);
		shelfComicAdapter.setOnBookLongClickListener(this);
		shelfComicAdapter.setOnStartDragListener(this);
		//
		DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
		recyclerView.setItemAnimator(defaultItemAnimator);

		//
		// 去除item动画
		recyclerView.getItemAnimator().setChangeDuration(0);

		if (!inTask) {
			// 初始加载
			typeAll = UpdateBookShelfTask.TYPE_ALL;
			System.out.println("--->onCreateView执行updateBookShelfTask.doTask(true, typeAll);");
			// true empties the adapter before the full database load.
			updateBookShelfTask.doTask(true, typeAll);
		}
		// ---- 菜单
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.popup_book_shelf_menu, null);
		layout_delBook = layout.findViewById(R.id.layout_popup_book_shelf_del);
		layout_delBook.setOnClickListener(this);

		textView_delBookCount = (TextView) layout.findViewById(R.id.textView_popup_book_shelf_del_count);

		imageView_del = (ImageView) layout.findViewById(R.id.imageView_popup_book_shelf_del);

		textView_mode = (TextView) layout.findViewById(R.id.textView_popup_book_shelf_mode);
		layout_mode = layout.findViewById(R.id.layout_popup_book_shelf_mode);
		imageView_mode = (ImageView) layout.findViewById(R.id.imageView_popup_book_shelf_mode);
		layout_mode.setOnClickListener(this);

		layout_ok = layout.findViewById(R.id.layout_popup_book_shelf_ok);
		layout_ok.setOnClickListener(this);
		// The bottom menu is built once here and shown from onBookLongClick. Its mode icon shows
		// the layout a tap would switch to, so grid mode shows the list icon.
		popupShelfMenu = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// ---动画
		popupShelfMenu.setAnimationStyle(R.style.anim_bottom_popwindow);
		// ---
		if (recyclerModel == RECYCLER_MODEL_GRID) {
			imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
		} else {
			imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
		}
		// ----广告
		imageView_ad = (ImageView) rootView.findViewById(R.id.imageView_comic_ad_banner);
		if(imageView_ad!=null){
			imageView_ad.setOnClickListener(this);
			// The banner stays visible only for the HEI_YAN site type, and a tap on it opens the
			// invite screen through onClick.
			if(Constants.SITE_TYPE!=EnumSiteType.HEI_YAN){
				imageView_ad.setVisibility(View.GONE);
			}
		}

		return rootView;
	}

	/** 读取书架数据 */
	class UpdateBookShelfTask{

		/**
		 * Task types read by doTask: ADD inserts one book, ALL reloads from the database, EMPTY
		 * clears and requests a recommended book, and END only notifies the adapter. NONEED and
		 * ALL_CLEAR_NO_NOTIFY have no branch and only run the common ending.
		 */
		public static final int TYPE_ALL = 1;
		public static final int TYPE_ADD = 2;
		public static final int TYPE_EMPTY = 3;
		/** 无需刷新 */
		public static final int TYPE_NONEED = 4;
		/** 书架数据处理完毕 */
		public static final int TYPE_END = 5;
		/** 全部清空，无通知 */
		public static final int TYPE_ALL_CLEAR_NO_NOTIFY = 6;

		private ExecutorService singleThreadExecutor;

		// -----
		List<Comic> comicsOnShelf;

		public UpdateBookShelfTask() {
			singleThreadExecutor = Executors.newSingleThreadExecutor();
		}

		/**
		 * Recreates the executor if the field is null; the constructor already creates one.
		 */
		private ExecutorService getSingleThreadExecutor() {
			if (singleThreadExecutor == null) {
				singleThreadExecutor = Executors.newSingleThreadExecutor();
			}
			return singleThreadExecutor;
		}

		public void doTask(boolean isClearAdapter, int taskType) {
			// Passes bookId 0, since only TYPE_ADD reads the id.
			doTask(isClearAdapter, taskType, 0);
		}

		/**
		 * 在UI线程中刷新书架
		 * 
		 * @param isClearAdapter
		 *            是否清除 adapter 中的数据
		 * @param taskType
		 *            任务类型
		 * @param bookId
		 */
		public void doTask(final boolean isClearAdapter, final int taskType, final int bookId) {
			getSingleThreadExecutor().execute(new Runnable() {
				@Override
				public void run() {
					inTask = true;
					Activity activity = getActivity();
					// If the fragment is detached by the time the executor reaches the request,
					// nothing more is done.
					if (activity == null) {
						return;
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The adapter is cleared only when isClearAdapter is true. TYPE_ADD
							// with false therefore adds on top of the current books, and TYPE_END
							// with false keeps them.
							bookList.clear();
							if (isClearAdapter) {
								shelfComicAdapter.clear();
							}

							if (TYPE_ADD == taskType) {
								
								LogUtil.logd(TAG, "adapter中添加一本书，bookId=" + bookId);
								
								// The id must already be stored locally, because the result is
								// used without a null check.
								Comic comic = ComicService.getComic(bookId);
								System.out.println("-->添加到书架的书 add name=" + comic.getComicName() + ",icon="
										+ comic.getIconUrlSmall());
								shelfComicAdapter.addBook(comic);
								// 滚动到最上面
								recyclerView.scrollToPosition(0);

							} else if (TYPE_ALL == taskType) {
								loadDBShelf();

								if (comicsOnShelf != null && comicsOnShelf.size() > 0) {
									LogUtil.logd(TAG, "adapter中添加多本书，size=" + comicsOnShelf.size());
									// API levels above 11 add the whole list in one call; older
									// levels add the books one at a time.
									if (Build.VERSION.SDK_INT > 11) {
										shelfComicAdapter.addAllBook(comicsOnShelf);
									} else {
										for (Comic book : comicsOnShelf) {
											shelfComicAdapter.addBook(book);
										}
									}
								}
								// -----

							} else if (TYPE_EMPTY == taskType) {
								LogUtil.logd(TAG, "adapter清空");
								 // TYPE_EMPTY clears the adapter even when isClearAdapter was
								 // false, and then sends the network request for the recommended
								 // book.
								 shelfComicAdapter.clear();
								//读取推荐图书
								loadRecommendBookNet();
							} else if (TYPE_END == taskType) {
								LogUtil.logd(TAG, "adapter数据处理完毕");
								// Follows the COMIC_SHOW_ADD_END broadcast, after the single-book
								// adds, and redraws every row at once.
								shelfComicAdapter.notifyDataSetChanged();
							}

							//
							if (swipeRefreshLayout != null) {
								swipeRefreshLayout.setRefreshing(false);
							}
							if (loadingView != null) {
								loadingView.setVisibility(View.GONE);
							}
							inTask = false;
							//
							checkAdapterIsEmpty();
						}
					});
				}
			});

		}

		/** 从本地书架中查找数据 */
		final void loadDBShelf() {
			// Any book with a position of zero or less gets its update time written as its
			// position. If such books were found, the list is read again so the order reflects the
			// new values. For example, a book with position 0 and update time 900 gets 900.
			comicsOnShelf = ComicService.listBookShelfOrderByPosition();
			System.out.println("--->首次从数据库查找书架数据，按顺序排");
			System.out.println("reloadShelfFromDB,shelfSize=" + comicsOnShelf.size());
			System.out.println("reloadShelfFromDB=" + comicsOnShelf);
			// -----

			try {
				// Pauses the calling thread for 100 ms before the position pass; when reached
				// through doTask, that thread is the UI thread.
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			//
			// adapter从数据库重新加载
			boolean findBookNoPostionUpdate = false;
			for (int i = 0; i < comicsOnShelf.size(); i++) {
				Comic book = comicsOnShelf.get(i);
				//
				if (book.getPositionInShelf() <= 0) {
					// 没有设置，初始化，否则永远停留在一个位置
					// 取出来用更新时间（最后显示时间），否则全部书架无论之前顺序如何都被打乱了
					long updateTime = book.getUpdateTime();
					if (updateTime <= 0) {
						// 更新时间也没有
						//加序号，避免都是一个时间
						updateTime = System.currentTimeMillis() + i * 1000;
					}
					ComicService.updateBookPositionInShelf(book.getComicId(), updateTime);
					//有位置变化的书籍
					findBookNoPostionUpdate = true;
					System.out.println("-->发现没有设置位置的书籍" + book.getComicId() + "，并赋值" + updateTime);
				}
			}
			// -----
			if (findBookNoPostionUpdate) {
				//有位置变化的书籍
				System.out.println("--->重新从数据库查找书架数据，按顺序排");
				comicsOnShelf = ComicService.listBookShelfOrderByPosition();
			}

		}

	}


	private UpdateBookShelfTask updateBookShelfTask;

	
	/** 推荐书架线程 */
	private StringSyncThread shelfFirstRecommendSyncThread;

	/** 收到服务器通知 */
	private BroadcastReceiver mqttReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgContent = intent.getStringExtra("serverMsg");
			// A missing or empty serverMsg extra is ignored.
			if (msgContent == null || msgContent.length() <= 0) {
				return;
			}

			ServerMsg serverMsg = ServerMsg.getServerMsg(msgContent);

			JSONObject contentJson = JsonUtil.getJSONObject(serverMsg.getContent());
			int bookId = JsonUtil.getInt(contentJson, "bookId");
			switch (serverMsg.getEnumMQTTType()) {
			case SHELF_DEL:
				shelfComicAdapter.removeBook(bookId);
				break;
			case LOGOUT:
				// 登出，重新加载书架
				reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);

				break;
			default:
				break;
			}
		}
	};


	/**
	 * 监听广播,刷新书架
	 */
	private BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			EnumLocalTType localType=EnumLocalTType.getEnum(intent.getIntExtra("type", 0));

			switch (localType) {
				case RELOAD_COMIC_FROM_DB:
					// 从数据库刷新书架
					reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
					// 设置书架推送的Tags
					PushUtil.registerComicTags(getActivity(), ComicService.listBookShelf());
					break;
				case COMIC_SHOW_EMPTY:
					reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
					// 书架没有数据，还不能推送
					PushUtil.registerNoComicTags(getActivity());
					break;
				case COMIC_SHOW_ADD:
					// 添加一本书
					int bookId = intent.getIntExtra("bookId", 0);
					// Adds one book without clearing the adapter; a later COMIC_SHOW_ADD_END
					// redraws the whole adapter.
					addBookToShelf(UpdateBookShelfTask.TYPE_ADD, bookId);
					break;
				case COMIC_SHOW_ADD_END:
					// 添加全部书完毕
					reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_END);
					PushUtil.registerComicTags(getActivity(), ComicService.listBookShelf());
					break;
				case COMIC_SHOW_NO_UPDATE:
					// 书架无更新内容
					shelfNoUpdateContent();
					break;
				case RELOAD_COMIC_NO_NEED:
					// NONEED only runs the common ending of doTask, which stops any pull spinner
					// and hides the loading view.
					reloadShelfFromDB(false, UpdateBookShelfTask.TYPE_NONEED);
					break;
				case LOGOUT:
					// 登出了
					reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_EMPTY);
					// 清除推送的别名和Tag
					PushUtil.cleanAllTags(getActivity());
					break;
				default:
					break;
			}

				}
			};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// -----
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen ends edit mode, and exitEditMode also dismisses the bottom menu
		// popup.
		if (isEditMode) {
			exitEditMode();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// -----
		getActivity().unregisterReceiver(mqttReceiver);
		getActivity().unregisterReceiver(localReceiver);
	}

	/**
	 * 重新从数据库刷新书架
	 * @param showLoading
	 *            是否清空 adapter 中的数据
	 */
	public void reloadShelfFromDB(boolean showLoading , int cType) {
		reloadShelfFromDB(showLoading, cType,0);
	}
	
	
	/**
	 * 重新从数据库刷新书架
	 * @param showLoading
	 *            是否清空 adapter 中的数据
	 * @param cType 任务类型
	 */
	public void reloadShelfFromDB(boolean showLoading ,int cType, int bookId) {
		LogUtil.logd(TAG, String.format("重新加载书架，是否需要清空：%b，类型：%d，bookId=%d"
				, showLoading, cType,bookId));
		// showLoading becomes isClearAdapter, meaning whether the adapter is emptied first; it
		// never shows the loading view.
		updateBookShelfTask.doTask(showLoading ,cType, bookId);
	}


	@Override
	public boolean handleMessage(Message msg) {
		// Replies that arrive after destroy, or while the fragment is detached, are dropped and
		// false is returned.
		if (onDestory||!isAdded()) {
			return false;
		}

		String data = (String) msg.obj;
		LogUtil.logd("handleMessage", data);
		// ----
		JSONObject json = JsonUtil.getJSONObject(data);
		String responseCode = JsonUtil.getString(json, "code");
		// The code ac-62 in any reply, whatever its what code, resets the stored user id to 0.
		if ("ac-62".equals(responseCode)) {
			// 服务器返回未登录
			LogUtil.logd(TAG, "--->用户没有登录");
			ReaderApplication.getInstance().setUserId(0);
		}
		switch (msg.what) {
			case WHAT_SHELF_FIRST_RECOMMEND:
				// 启动后推荐书籍
				LogUtil.logd("WHAT_SHELF_FIRST_RECOMMEND", data);
				// On a true result, recommended comics that are not stored locally replace the
				// adapter's header books. The raw reply is then cached under the recommendation
				// URL before the empty check runs again.
				boolean result = JsonUtil.getBoolean(json, "result");

				if (result) {
					List<Comic> recommdBooks = getRecommendComicList(data);
					if (recommdBooks != null) {
						shelfComicAdapter.resetHeaderBook(recommdBooks);
					}
					//保存数据
					StringHelper.saveCacheString(data, SiteTypeUtil.getShelfFirstRecommendUrl());
					//列表不为空
					checkAdapterIsEmpty();
				}
				break;
			case WHAT_BOOK_DEL_FOLLOW:
				// msg.arg1 is read as the id of the comic this reply is for.
				int bookId = msg.arg1;

				if (!ReaderApplication.getInstance().userIsLogin()) {
					LogUtil.logd(TAG, "--->删除图书发现用户未登录");
					showToast(NOT_LOGIN_CANT_DEL_BOOK);
					isDelNetBookShelfCompleted = true;

					// ---
				} else {
					// ------
					if (1 == JsonUtil.getInt(json, "status")) {
						// -----
						JSONObject dataObj = JsonUtil.getJSONObject(json, "data");
						int count = JsonUtil.getInt(dataObj, "status");
						if (count != 0) {

							booksDeletedIds.add(bookId);
							LogUtil.logd(TAG, "--->删除图书成功:" + booksDeletedIds.size() + "个,bookId=" + bookId);

							// Only the success reply for the first selected id triggers local
							// removal of the whole selection and the requests for the rest.
							// Example: selecting [5, 8, 9] sends 5 alone; when 5 succeeds, all
							// three are removed from the database and adapter, and requests for 8
							// and 9 go out.
							if (booksToBeDeletedIds.size() > 0 && bookId == booksToBeDeletedIds.get(0)) {
								// 删除第一个成功，同步删除本地，并同时删除其他剩余的书
								delBooksFromDB(booksToBeDeletedIds);
								// 删除其他剩余的书
								delBooksFromNet_Rest(booksToBeDeletedIds);
							}
						} else {
							booksDeleteFailedIds.add(bookId);
						}

					} else {
						booksDeleteFailedIds.add(bookId);
						LogUtil.logd(TAG, "--->删除图书失败:" + booksDeleteFailedIds.size() + "个,bookId=" + bookId);
					}
					// -----
					if (booksToBeDeletedIds.size() == booksDeletedIds.size()) {
						isDelNetBookShelfCompleted = true;
						LogUtil.logd(TAG, "--->删除全部图书成功:" + booksDeletedIds.size() + "个");
						// 删除图书成功之后重新注册书架推送的Tags
						PushUtil.registerComicTags(getActivity(), ComicService.listBookShelf());

					} else if (booksToBeDeletedIds.size() == booksDeletedIds.size() + booksDeleteFailedIds.size()
							|| booksDeleteFailedIds.contains(booksToBeDeletedIds.get(0))) {
						isDelNetBookShelfCompleted = true;
					}

				}
				break;
		}

		return true;

	}

	public void disableClick() {
		Activity activity = getActivity();
		if (activity != null && activity.getWindow() != null) {
			// FLAG_NOT_TOUCHABLE stops the whole activity window from receiving touches until
			// enableClick clears the flag.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	public void enableClick() {
		Activity activity = getActivity();
		if (activity != null && activity.getWindow() != null) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

	private void toRead(Comic comic) {
		if (getActivity() == null) {
			return;
		}

		// -----
		final int bookId = comic.getComicId();
		comic.isRecommend();
		// -----
		
		// 执行查询bookMark
		Intent intent = new Intent(getActivity(), ComicReadActivity.class);
		intent.putExtra("comicId", bookId);
		// The stored copy replaces the passed comic when one exists, and it is what goes into the
		// intent.
		Comic comicInDb = ComicService.getComic(bookId);
		if (comicInDb != null) {
			comic = comicInDb;
		}
		intent.putExtra("comic", comic);

		// A saved bookmark gives both the chapter and the position; without one, only the comic's
		// last read chapter is passed.
		ComicMark comicMark = ComicMarkService.getBookmark(bookId);
		if (null != comicMark) {
			intent.putExtra("chapterId", comicMark.getChapterId());
			intent.putExtra("position", comicMark.getPosition());
		} else {
			intent.putExtra("chapterId", comic.getLastReadChapterId());
		}

		getActivity().startActivity(intent);

		// 进入阅读器清空记录
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				ComicService.clearBookNotifyNum(bookId);
				// -----
				// 保存位置-便于更新
				shelfComicAdapter.savePosition(bookId, Calendar.getInstance().getTimeInMillis());
				// -----
				reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
			}
		}, 600);
	}


	@Override
	public void onBookClick(View v, Comic comic) {
		// 单击书籍
		clickBook(v, comic);
	}

	@Override
	public void onBookLongClick(View v, Comic comic) {
		// 长按事件
		if (!isEditMode) {
			openEditMode(comic);
		}
		// ------
		if (isEditMode && popupShelfMenu != null && !popupShelfMenu.isShowing()) {
			// 显示底部操作菜单
			if (getActivity() == null) {
				return;
			}
			//
			popupShelfMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, DensityUtil.dip2px(getActivity(), 0));
		}
	}

	@Override
	public void onStartDrag(View viewHolder) {
		// Only logs the child count; dragging itself is driven by touchHelper.
		int childCount = recyclerView.getChildCount();
		System.out.println("getChildCount = " + childCount);
	}

	// 自动刷新书架
	private void autuRefreshShelf() {
		updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
	}

	// 不需要刷新书架
	private void noNeedRefreshShelf() {
		updateBookShelfTask.doTask(false, UpdateBookShelfTask.TYPE_NONEED);
	}

	/** 章节没有更新 */
	final void shelfNoUpdateContent() {
		updateBookShelfTask.doTask(true, UpdateBookShelfTask.TYPE_ALL);
	}

	final void addBookToShelf(int taskType, int bookId) {
		reloadShelfFromDB(false, taskType,bookId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_popup_book_shelf_del:

			// 删除按钮点击
			bookSelectCount = shelfComicAdapter.getSelectedBooks().size();
			// ----删除弹出框
			if (bookSelectCount > 0 && getActivity()!=null) {
				dialogBuilder = new AlertDialog.Builder(getActivity());
				dialogBuilder.setTitle("提示");
				dialogBuilder.setMessage("您确定要删除这" + bookSelectCount + "本漫画吗?");
				dialogBuilder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// --
						if (popupShelfMenu != null) {
							popupShelfMenu.dismiss();
						}
						// --------------------开始删除---------------------------------
						delSelectedBooks();

						// ---------------退出编辑模式---------------------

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
			// 改模式为列表
			if (recyclerModel == RECYCLER_MODEL_GRID) {
				// 从网格显示改为列表显示
				recyclerModel =RECYCLER_MODEL_LIST;
				setRecyclerModel(recyclerModel);
				setRecyclerLayoutManager();
				imageView_mode.setImageResource(R.drawable.selector_shelf_mode_grid);
				textView_mode.setText("网格");
				// 保存设置
				ConfigService.saveValue("config_shelf_model_comic",recyclerModel);
				if (recyclerView.getItemAnimator() != null) {
					recyclerView.getItemAnimator().setChangeDuration(0);
				} else {
					DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
					recyclerView.setItemAnimator(defaultItemAnimator);
					recyclerView.getItemAnimator().setChangeDuration(0);
				}
				//
			} else {
				// 改现实格式为网格显示
				recyclerModel = RECYCLER_MODEL_GRID;
				setRecyclerModel(recyclerModel);
				setRecyclerLayoutManager();
				imageView_mode.setImageResource(R.drawable.selector_shelf_mode_list);
				textView_mode.setText("列表");
				// 保存设置
				ConfigService.saveValue("config_shelf_model_comic",recyclerModel);
				if (recyclerView.getItemAnimator() != null) {
					recyclerView.getItemAnimator().setChangeDuration(0);
				} else {
					DefaultItemAnimator defaultItemAnimator = new DefaultItemAnimator();
					recyclerView.setItemAnimator(defaultItemAnimator);
					recyclerView.getItemAnimator().setChangeDuration(0);
				}

			}
			break;
		case R.id.layout_popup_book_shelf_ok:
			// 整理完退出编辑模式
			exitEditMode();
			break;
			case R.id.shelf_header:
				// Only stores list mode in the config. The current layout is unchanged until
				// onCreateView next reads the value.
				ConfigService.saveValue("config_shelf_model_comic",
						RECYCLER_MODEL_LIST);
				break;
		    case R.id.imageView_comic_ad_banner:
				ActivityUtils.goInviteActivity(getActivity());
				break;
		}
	}


	// 从列表中删除选中的书
	final void delSelectedBooks() {
		// ---------------删除书架操作--------------------------------
		if (!ReaderApplication.getInstance().isNetworkConnected()) {
			// 网络连接失败
			LogUtil.logd(TAG, "设备未联网，不执行删除操作");
			showToast(R.string.network_fail);
			return;
		}
		if (!ReaderApplication.getInstance().userIsLogin()) {
			// 未登录
			LogUtil.logd(TAG, "用户未登录，不执行删除操作");
			showToast(NOT_LOGIN_CANT_DEL_BOOK);
			return;
		}
		// --------------------开始删除---------------------------------

		// ----
		booksToBeDeletedIds = shelfComicAdapter.getSelectedBookIds();
		// ----
		delBooksFromNet(booksToBeDeletedIds);
		// ----
	}

	/**
	 * 从数据库中删除图书
	 * @param bookIds
	 */
	private void delBooksFromDB(List<Integer> bookIds) {
		// Removes each id from the database and the adapter, then checks the empty view again; a
		// null or empty list does nothing.
		if (bookIds != null && bookIds.size() > 0) {
			for (int i = 0; i < bookIds.size(); i++) {
				ComicService.delBook(bookIds.get(i));
				shelfComicAdapter.removeBook(bookIds.get(i));
			}
			// -----

			checkAdapterIsEmpty();
		}
	}

	/**
	 * 从网络删除图书
	 * 
	 */
	private void delBooksFromNet(List<Integer> bookIds) {
		// The flag goes false before any request, so refresh is blocked from this point. The
		// success and failure lists are reset for the new batch.
		isDelNetBookShelfCompleted = false;
		// -----
		if (booksDeletedIds == null) {
			booksDeletedIds = new ArrayList<Integer>();
		} else {
			booksDeletedIds.clear();
		}
		// ----
		if (booksDeleteFailedIds == null) {
			booksDeleteFailedIds = new ArrayList<Integer>();
		} else {
			booksDeleteFailedIds.clear();
		}
		// 先删除第一个，其余的在第一个删除成功后再删除
		if (bookIds != null && bookIds.size() > 0) {
			// An empty or null list sends nothing and leaves isDelNetBookShelfCompleted false.
			delBooksFromNet_First(bookIds.get(0));
		}
	}

	/**
	 * 从网络删除第一本
	 * 
	 * @param bookId
	 */
	private void delBooksFromNet_First(int bookId) {
		delBooksFromNet(bookId);
	}

	/**
	 * 同时删除其他剩余的书(第一本删除成功后调用)
	 * 
	 * @param bookIds
	 */
	private void delBooksFromNet_Rest(List<Integer> bookIds) {
		// Index 0 was already sent by delBooksFromNet_First, so the loop starts at 1; a list of
		// one or fewer has nothing left to send.
		if (bookIds == null || bookIds.size() <= 1) {
			return;
		}
		// -----
		for (int i = 1; i < bookIds.size(); i++) {
			delBooksFromNet(bookIds.get(i));
		}
		// -----
	}

	/** 删除网络图书 */
	private void delBooksFromNet(int bookId) {
		// The URL ends with the comic id, and the reply is tagged WHAT_BOOK_DEL_FOLLOW. The
		// syncThreadDelBook field is overwritten by each request.
		syncThreadDelBook = new StringSyncThread(handler, Constants.ANDROID_URL_COMIC + "cartoon/collect/action/" + bookId, WHAT_BOOK_DEL_FOLLOW,
				bookId);
		syncThreadDelBook.execute(new EnumMethodType[0]);
	}

	/**
	 * 等待一分钟后检查图书删除结果
	 */
	private void startBookDelResultThread() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				while (booksDeletedIds.size() != booksDeletedIds.size()) {

				}
				// -----
				LogUtil.logd(TAG, "--->图书全部删除成功：" + booksToBeDeletedIds.size());
			}
		}, checkBookDelDelay);
	}

	// ---------

	private final String NOT_LOGIN_CANT_DEL_BOOK = "您尚未登录";
	private final String NOT_LOGIN_PLEASE_LOGIN = "请先登录";

	public boolean onBack() {
		// Returns true when it consumed the back press by leaving edit mode. Returns false after
		// destroy or when not editing.
		if (onDestory) {
			return false;
		}

		// ----------------------
		if (isEditMode) {
			exitEditMode();
			return true;
		}
		return false;
	}

	// 删除的图书ID
	List<Integer> booksToBeDeletedIds;

	/**
	 * Ids the server confirmed as deleted, reset for each batch by delBooksFromNet.
	 */
	List<Integer> booksDeletedIds;

	/**
	 * Ids whose reply did not confirm deletion, reset for each batch together with
	 * booksDeletedIds.
	 */
	private List<Integer> booksDeleteFailedIds;

	/** 删除图书线程 */
	private StringSyncThread syncThreadDelBook;

	// -----

	private void clickBook(View v, Comic comic) {
		int postionInList;
		// 展示编辑界面
		if (!isEditMode) {
			if (comic != null) {
				if (comic.getBookStatus() == -1) {
					showToast(R.string.read_book_del);
				} else {
					// ----
					toRead(comic);
				}
			} else {
				showToast(R.string.book_not_exist);
			}
		} else {
			// 长按后选中

			postionInList = shelfComicAdapter.getPositionInList(comic.getComicId());

			// Positions below the recommended book count are header recommendations and can't be
			// selected. For example, with 2 recommendations, positions 0 and 1 are ignored and
			// position 2 is the first own book.
			if (postionInList < shelfComicAdapter.getRecommmdBookSize()) {
				System.out.println("--->position=" + postionInList + " 是推荐图书，不处理");
				return;
			}

			// 本地书，可以操作
			boolean checked=	shelfComicAdapter.getItem(postionInList).isChecked();
			shelfComicAdapter.getItem(postionInList).setChecked(!checked);
			shelfComicAdapter.notifyItemChanged(postionInList);
			bookSelectCount = shelfComicAdapter.getSelectedBooks().size();
			// ----
			textView_delBookCount.setText("删除(" + bookSelectCount + ")");
			// The delete button follows the count: red and clickable for one or more books, gray
			// and not clickable at zero.
			if (bookSelectCount > 0) {
				layout_delBook.setClickable(true);
				textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(),R.color.red));
				imageView_del.setColorFilter(ContextCompat.getColor(getContext(),R.color.red));
			} else {
				layout_delBook.setClickable(false);
				textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(),R.color.order_text_gray));
				imageView_del.setColorFilter(ContextCompat.getColor(getContext(),R.color.order_text_gray));
			}
		}
	}

	public void openEditMode(Comic book) {
		System.out.println("--->openEditMode");
		// Edit mode and dragging are switched on before the lookup. If the book is not found in
		// the adapter, edit mode stays on, nothing is checked and the delete label is unchanged.
		isEditMode = true;
		touchHelper.attachToRecyclerView(recyclerView);
		shelfComicAdapter.setIsEditMode(isEditMode);

		// 选中自己
		int bookPosition = shelfComicAdapter.getPositionInList(book.getComicId());
		if(bookPosition<0){
			return;
		}
		shelfComicAdapter.getItem(bookPosition).setChecked(true);
		shelfComicAdapter.notifyItemChanged(bookPosition);

		// Starts at 1 for the pressed book, then takes the adapter's selected id count whenever
		// that list is non-null.
		bookSelectCount=1;
		// -------
		if (shelfComicAdapter.getSelectedBookIds() != null) {
			bookSelectCount=shelfComicAdapter.getSelectedBookIds().size();
		}
		// ----
		layout_delBook.setClickable(true);
		textView_delBookCount.setVisibility(View.VISIBLE);
		textView_delBookCount.setText("删除(" + bookSelectCount + ")");

		if (bookSelectCount> 0) {
			// -----------
			textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
			imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.red));
		} else {
			// ------------------
			textView_delBookCount.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_dark6));
			imageView_del.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey_dark6));
		}

		// -----
		swipeRefreshLayout.setEnabled(false);
	}

	public void exitEditMode() {
		System.out.println("--->exitEditMode");
		isEditMode = false;
		// -----
		shelfComicAdapter.setIsEditMode(isEditMode);
		// A full notify redraws every row after the adapter leaves edit mode.
		shelfComicAdapter.notifyDataSetChanged();

		if (popupShelfMenu != null) {
			popupShelfMenu.dismiss();
		}
		// ---------
		swipeRefreshLayout.setEnabled(true);
	}

	private boolean needReload() {
		// The config flag config_shelf_reload decides whether backToThis reloads the whole shelf
		// from the database.
		return ConfigService.getBooleanValue("config_shelf_reload");
	}

	/** 从其他界面回来 */
	public void backToThis() {
		// ------
		if (needReload()) {
			reloadShelfFromDB(true, UpdateBookShelfTask.TYPE_ALL);
		}
	}

	private AlertDialog.Builder dialogBuilder;

	final void checkAdapterIsEmpty() {
		// The empty view shows only at zero adapter items. This check runs after each shelf task,
		// each local deletion and each recommendation reply.
		if (shelfComicAdapter.getItemCount() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mEmptyView.setVisibility(View.GONE);
		}
	}

	private void setRecyclerLayoutManager() {
		if(recyclerView ==null){
			return;
		}
		// The grid uses ShelfLayoutManager built with 3 and a fresh DefaultItemAnimator; the list
		// uses a LinearLayoutManager and keeps the current animator. Both branches reattach the
		// adapter and tell it which item style to draw.
		if (recyclerModel ==RECYCLER_MODEL_GRID) {
			ShelfLayoutManager gmanger = new ShelfLayoutManager(getActivity(), 3);
			recyclerView.setLayoutManager(gmanger);
			recyclerView.setAdapter(shelfComicAdapter);
			recyclerView.setHasFixedSize(true);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			if(shelfComicAdapter!=null){
				shelfComicAdapter.setIsGridView(true);
			}
		} else {
			LinearLayoutManager ilmm = new LinearLayoutManager(getActivity());
			recyclerView.setLayoutManager(ilmm);
			recyclerView.setAdapter(shelfComicAdapter);
			recyclerView.setHasFixedSize(true);
			if(shelfComicAdapter!=null){
				shelfComicAdapter.setIsGridView(false);
			}
		}
	}

	public void loadRecommendShelfFromNet() {
		// The reply comes back as WHAT_SHELF_FIRST_RECOMMEND, and handleMessage turns it into the
		// header recommendations.
		shelfFirstRecommendSyncThread = new StringSyncThread(handler, SiteTypeUtil.getShelfFirstRecommendUrl(), WHAT_SHELF_FIRST_RECOMMEND, true);
		shelfFirstRecommendSyncThread.execute(new EnumMethodType[0]);
	}

	public void loadRecommendBookNet() {
		int recommendBookId=getRecommendBookId();
		// An id of 0 from the application means no request is sent; otherwise the reply is tagged
		// WHAT_GET_BOOK_DETAIL.
		if(recommendBookId==0){
			return;
		}
		shelfFirstRecommendSyncThread = new StringSyncThread(handler, "/book/"+recommendBookId, WHAT_GET_BOOK_DETAIL, true);
		shelfFirstRecommendSyncThread.execute(new EnumMethodType[0]);
	}


	private List<Comic> getRecommendComicList(String data) {
		// Expects result true and data as an array whose first element holds items. Each item
		// becomes a Comic, and comics already stored locally are left out. A null reply or a false
		// result gives an empty list; the method never returns null.
		List<Comic> recommdComicList = new ArrayList<>();
		// ---------------
		JSONObject json = JsonUtil.getJSONObject(data);
		if (json == null) {
			return recommdComicList;
		}
		// -----
		boolean result = JsonUtil.getBoolean(json, "result");
		if (!result) {
			return recommdComicList;
		}
		// -----
		JSONArray dataArray = JsonUtil.getJSONArray(json, "data");
		JSONObject dataJson = null;
		if (dataArray != null && dataArray.length() > 0) {
			try {
				dataJson = (JSONObject) dataArray.get(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		JSONArray array = JsonUtil.getJSONArray(dataJson, "items");
		if (array != null && array.length() > 0) {

			for (int i = 0; i < array.length(); i++) {
				try {
					Comic comic = ComicService.getComic((JSONObject) array.get(i));
					System.out.println("ShelfFragmentGrid.getRecommendComicList"+comic);
					if(comic!=null){
						Comic bookInDb = ComicService.getComic(comic.getComicId());
						System.out.println("ShelfFragmentGrid.getRecommendComicList book is exists." + (bookInDb!=null));
						if(bookInDb==null){
							recommdComicList.add(comic);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		// ----
		return recommdComicList;
	}

	private int getRecommendBookId() {
		return ReaderApplication.getInstance().getRecommendBookId();
	}

}
