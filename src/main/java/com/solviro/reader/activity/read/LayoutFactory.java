/*
 * Builds a scrolling page of book shelves from JSON: createPage turns each shelf object into a
 * Shelf and gives the list to ShelfLayoutAdapter, which inflates one view per shelf. The form of
 * that view depends on the shelf's layout id: a GridView, a ListView, a RecyclerView grid, or, for
 * the first row of layout 3, a BookViewPager carousel. The inner LayoutAdapter and
 * BookRecyclerAdapter draw the books inside a shelf. Book taps from grids, lists, recycler grids
 * and the carousel all end in IOpenBookHolder.openBook with the book id. Grid and list views carry
 * their book list as a view tag, which onItemClick reads back.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutFactory implements AdapterView.OnItemClickListener {

	/**
	 * Layout ids stored in Shelf.layoutId; they choose both the shelf view in ShelfLayoutAdapter
	 * and the item layout in LayoutAdapter.
	 */
	public static final int Layout_0 = 0;
	public static final int Layout_1 = 1;
	public static final int Layout_2 = 2;
	public static final int Layout_3 = 3;
	public static final int Layout_4 = 4;
	/**
	 * Passed as the textViewResourceId to both ArrayAdapter subclasses; their getView overrides
	 * inflate their own layouts instead of using it.
	 */
	public static final int Layout_default = 0;
	public LayoutInflater ll;
	public Activity activity;
	IOpenBookHolder bookHolder;
	/**
	 * Attached only to layout 4 recycler grids, and only when it is set before those rows are
	 * first built.
	 */
	private View.OnTouchListener onTouchListenerForEndRecommand;

	public void setOnTouchListenerForEndRecommand(View.OnTouchListener onTouchListener) {
		this.onTouchListenerForEndRecommand = onTouchListener;
	}

	public LayoutFactory(Activity activity, IOpenBookHolder bookHolder) {
		this.ll = activity.getLayoutInflater();
		this.activity = activity;
		this.bookHolder = bookHolder;
	}

	/**
	 * Wraps each element of the array in a Book, in array order; an empty array gives an empty
	 * list.
	 */
	public List<Book> getBookList(JSONArray jsonArray) {
		List<Book> list = new ArrayList<Book>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = JsonUtil.getJSONObject(jsonArray, i);
			Book book = new Book(jsonObject);
			list.add(book);
		}
		return list;
	}

	public void createPage(JSONArray shelfList, ListView listview) {
		createPage(shelfList, null, listview, false);
	}

	/**
	 * With isCache false each Shelf reads its own layoutId from the JSON; with isCache true
	 * layoutIds[i] is used, falling back to Layout_0 when the array is null or too short. Example:
	 * layoutIds {3, 4} with three shelves gives layouts 3, 4 and 0.
	 */
	public void createPage(JSONArray shelfList, int layoutIds[], ListView listview, boolean isCache) {
		List<Shelf> list = new ArrayList<Shelf>();
		int size = shelfList.length();
		for (int i = 0; i < size; i++) {
			JSONObject shelfJson = JsonUtil.getJSONObject(shelfList, i);
			if (!isCache) {
				Shelf shelf = new Shelf(shelfJson);
				list.add(shelf);
			} else {
				if (layoutIds != null && layoutIds.length > i) {
					Shelf shelf = new Shelf(shelfJson, layoutIds[i]);
					list.add(shelf);
				} else {
					Shelf shelf = new Shelf(shelfJson, Layout_0);
					list.add(shelf);
				}
			}

		}
		ShelfLayoutAdapter adapter = new ShelfLayoutAdapter(activity,
				Layout_default, list);
		listview.setAdapter(adapter);
	}

	/**
	 * Gives each row its own view type, so ListView only hands back a convertView that was built
	 * for that same position, which lets getView reuse it without rebinding.
	 */
	class ShelfLayoutAdapter extends ArrayAdapter<Shelf> {

		public ShelfLayoutAdapter(Context context, int textViewResourceId,
				List<Shelf> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public int getViewTypeCount() {
			// ListView rejects a type count below one, so an empty shelf list still reports 1.
			return Math.max(1, this.getCount());
		}

		@Override
		public int getItemViewType(int position) {
			return position;
		}

		private boolean mIsBeingDragged = true;
		private float mLastMotionX;
		private float mLastMotionY;
		private float xDistance, yDistance;
		private int currentSelected = 1;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			Shelf shelf = getItem(position);
			final int layoutId = shelf.layoutId;
			// A row is built once; when a recycled view arrives it is the same row's view and is
			// returned as is, with only the title refreshed below.
			if (convertView == null) {
				List<Book> bookList = getBookList(shelf.list);
				LayoutAdapter adapter = new LayoutAdapter(activity,
						Layout_default, bookList,
						layoutId, shelf.config);
				view = convertView;
				// Keeps the book adapter on the Shelf; only the Layout_0 and Layout_1/2 branches
				// attach it to a view.
				shelf.adapter = adapter;
				if (layoutId == Layout_0) {
					view = ll.inflate(R.layout.layout_0, null);
					GridView gridView = (GridView) view;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(LayoutFactory.this);
					// The tag is how onItemClick finds the Book for a clicked position.
					gridView.setTag(bookList);
				}
				if (layoutId == Layout_3) {
					// Only the first row of a layout 3 page becomes a carousel; other layout 3
					// rows become recycler grids.
					if (position == 0) {// 轮播图
						view = ll.inflate(R.layout.layout_top, null);
						final BookViewPager pager = (BookViewPager) view.findViewById(R.id.bookViewPager);
						pager.addBooks(bookList);
						pager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
							@Override
							public void onSingleTouch() {

								// The pager position can run past the list size, so it is wrapped.
								// Example: 5 books and pager position 7 open book index 2.
								int index = pager.getCurrentItemPositon() % bookList.size();
								Book book = bookList.get(index);
								bookHolder.openBook(book.bookId, position);
							}
						});
					} else {
						view = ll.inflate(R.layout.layout_3, null);
						final RecyclerView recyler_shelf = (RecyclerView) view.findViewById(R.id.recyler_shelf);
						// Leaves the enclosing view free to intercept touches, so vertical
						// scrolling of the outer list is not blocked by the grid.
						recyler_shelf.getParent()
								.requestDisallowInterceptTouchEvent(false);
						// Four columns by default; when Constants.SITE_TYPE is RUO_CHU the grid
						// uses three.
						int spanCount = 4;
						switch (Constants.SITE_TYPE) {
							case RUO_CHU:
								spanCount = 3;
								break;
						}
						recyler_shelf.setLayoutManager(new GridLayoutManager(activity, spanCount));
						BookRecyclerAdapter mAdapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
						mAdapter.setOnBookClickListener(new OnBookClickListener() {
							@Override
							public void onClick(View view, Book book) {
								bookHolder.openBook(book.bookId, position);
							}

						});
						recyler_shelf.setAdapter(mAdapter);
						recyler_shelf.setHasFixedSize(true);
						// Books are added after the adapter is attached, so the insert
						// notification reaches the RecyclerView.
						mAdapter.addAllBook(bookList);
					}
				}
				if (layoutId == Layout_4) {
					view = ll.inflate(R.layout.layout_4, null);
					final RecyclerView recyler_shelf = (RecyclerView) view.findViewById(R.id.recyler_shelf);
					if (onTouchListenerForEndRecommand != null) {
						recyler_shelf.setOnTouchListener(onTouchListenerForEndRecommand);
						System.out.println("--->已经添加了onToutchlistenner了呢");
					}
					recyler_shelf.getParent()
							.requestDisallowInterceptTouchEvent(false);
					recyler_shelf.setLayoutManager(new GridLayoutManager(activity, 4));
					BookRecyclerAdapter mAdapter = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
					mAdapter.setOnBookClickListener(new OnBookClickListener() {
						@Override
						public void onClick(View view, Book book) {
							bookHolder.openBook(book.bookId, position);
						}
					});
					recyler_shelf.setAdapter(mAdapter);
					recyler_shelf.setHasFixedSize(true);
					System.out.println("ShelfLayoutAdapter.getView devuser bookList.size" + bookList.size());
					mAdapter.addAllBook(bookList);
				}
				// Layouts 1 and 2 share one list layout; layout 2 only removes the dividers.
				if (layoutId == Layout_1 || layoutId == Layout_2) {
					view = ll.inflate(R.layout.layout_1, null);
					ListView listView = (ListView) view.findViewById(R.id.listview);
					listView.setOnItemClickListener(LayoutFactory.this);
					listView.setAdapter(adapter);
					listView.setTag(bookList);
					if (layoutId == Layout_2) {
						listView.setDividerHeight(0);
						listView.setDivider(null);
					}
				}
			} else {
				view = convertView;
			}

			// Layout_0 rows are bare GridViews, so the title and "more" lookups are skipped for
			// them.
			if (view != null && layoutId != Layout_0) {
				TextView tv = (TextView) view.findViewById(R.id.title);
				if (tv != null) {
					tv.setText(shelf.shelfName);
				}
				View moreLayout = view.findViewById(R.id.layout_more);
				if (moreLayout != null) {
					// The "more" area is made visible only for three specific shelf names; it
					// keeps whatever visibility the layout gives it for any other name.
					if ("免费新作".equals(shelf.shelfName)) {
						moreLayout.setVisibility(View.VISIBLE);
						moreLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
					} else if ("VIP精品".equals(shelf.shelfName)) {
						moreLayout.setVisibility(View.VISIBLE);
						moreLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
					} else if ("完本佳作".equals(shelf.shelfName)) {
						moreLayout.setVisibility(View.VISIBLE);
						moreLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
							}
						});
					}
				}
			}
			return view;
		}
	}

	/**
	 * Receives clicks from both Layout_0 GridViews and Layout_1/2 ListViews, and reads the Book
	 * list each of them stores as its tag.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
							long id) {
		@SuppressWarnings("unchecked")
		List<Book> bookList = (List<Book>) adapter.getTag();
		Book book = bookList.get(position);
		int bookId = book.bookId;
		// The row position is passed as the second argument of openBook.
		bookHolder.openBook(bookId, position);
	}

	/**
	 * Caches the child views found once at inflation, so rebinding a recycled item needs no
	 * findViewById; any field stays null when the inflated layout lacks that id.
	 */
	public static class CacheHolder {
		public ImageView imageView;
		public TextView bookName;
		public TextView bookAuthor;
		public TextView updateTime;
		public TextView bookSort;
		public ImageView status;
		public ImageView limitFree;
		public TextView introduce;
	}

	/**
	 * Draws the books of one shelf; the layoutId given at construction picks the item layout and
	 * which fields are filled.
	 */
	class LayoutAdapter extends ArrayAdapter<Book> {

		private int layoutId;

		public LayoutAdapter(Context context, int textViewResourceId,
							 List<Book> bookList, int layoutId, JSONObject jsonObject) {
			// Runs the plain constructor first, then stores the layout id and the shelf config.
			this(context, textViewResourceId, bookList);
			this.layoutId = layoutId;
			this.config = jsonObject;
		}

		public JSONObject config;

		public LayoutAdapter(Context context, int textViewResourceId,
							 List<Book> bookList) {
			super(context, textViewResourceId, bookList);
		}

		/**
		 * For layout 2 the first row uses a different item layout from the rest, so it gets type 0
		 * and every later row type 1, and a recycled view always matches its row.
		 */
		@Override
		public int getItemViewType(int position) {
			int type = 0;
			if (layoutId == Layout_2) {
				type = position == 0 ? 0 : 1;
			} else {
				type = super.getItemViewType(position);
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			if (layoutId == Layout_2) {
				return 2;
			}
			return super.getViewTypeCount();
		}

		/**
		 * Item layout resource ids, chosen per layout id in getView.
		 */
		private int layout_two_column = R.layout.layout_one_column_item;
		private int layout_with_sort = R.layout.layout_with_sort_item;
		private int layout_ad_img = R.layout.layout_ad_img;
		private int layout_grid_item = R.layout.layout_grid_item;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			Book book = getItem(position);

			CacheHolder cacheHolder;
			if (convertView == null) {
				// A layout id outside 0 to 4 matches no case, leaves view null, and the lookups
				// below would then fail.
				switch (layoutId) {
					case Layout_0:
						view = ll.inflate(layout_ad_img, null);
						break;
					case Layout_1:
						view = ll.inflate(layout_two_column, null);
						break;
					case Layout_2: {
						if (position == 0) {
							view = ll.inflate(layout_two_column, null);
						} else {
							view = ll.inflate(layout_with_sort, null);
						}
					}
					break;
					case Layout_3:
					case Layout_4: {
						view = ll.inflate(layout_grid_item, null);
					}
					break;
				}
				cacheHolder = new CacheHolder();
				cacheHolder.imageView = (ImageView) view.findViewById(R.id.book_img);
				cacheHolder.status = (ImageView) view.findViewById(R.id.title_icon_status);
				cacheHolder.limitFree = (ImageView) view.findViewById(R.id.limit_free);
				cacheHolder.bookName = (TextView) view.findViewById(R.id.book_name);
				cacheHolder.bookAuthor = (TextView) view.findViewById(R.id.author);
				cacheHolder.bookSort = (TextView) view.findViewById(R.id.tv_sort);
				cacheHolder.updateTime = (TextView) view.findViewById(R.id.update_time);
				cacheHolder.introduce = (TextView) view.findViewById(R.id.introduce);
				view.setTag(cacheHolder);
			} else {
				view = convertView;
				cacheHolder = (CacheHolder) view.getTag();
			}

			// Text is rebound on every call because recycled item views hold data from an earlier
			// book.
			switch (layoutId) {
				case Layout_0:
					// Layout_0 items are bare images, so the root view itself is cast and loaded
					// with imageUrl.
					ImageView imageView = (ImageView) view;
					ImageLoader.getInstance().displayImage(book.imageUrl, imageView, ImageLoaderOptUtils.getBookCoverOpt());
					break;
				case Layout_1:
					cacheHolder.bookName.setText(book.bookName);
					cacheHolder.introduce.setText(book.content);
					cacheHolder.bookAuthor.setText("作者：" + book.authorName);
					cacheHolder.updateTime.setText(book.updateTime);
					final int visible = book.xianMian ? View.VISIBLE : View.GONE;
					cacheHolder.limitFree.setVisibility(visible);
					break;
				case Layout_2:
					// Splits only at the first full-width colon. Example: "A：B：C" shows as "A
					// :《B：C》".
					if (StringUtil.strNotNull(book.bookName) && book.bookName.contains("：")) {
						String[] bns = book.bookName.split("\\：", 2);
						cacheHolder.bookName.setText(String.format("%s :《%s》", bns[0], bns[1]));
					} else {
						cacheHolder.bookName.setText(book.bookName);
					}
					if (cacheHolder.bookSort != null) {
						cacheHolder.bookSort.setText(book.sort);
					}
					// Only the first row, which uses the one-column item layout, fills the intro,
					// author and free-badge views; the update time is hidden for it.
					if (position == 0) {
						cacheHolder.introduce.setText(book.content);
						cacheHolder.bookAuthor.setText("作者：" + book.authorName);
						cacheHolder.updateTime.setVisibility(View.GONE);
						final int visible2 = book.xianMian ? View.VISIBLE : View.GONE;
						cacheHolder.limitFree.setVisibility(visible2);
					}
					break;
				case Layout_3:
				case Layout_4: {
					cacheHolder.bookName.setText(book.bookName);
					cacheHolder.bookAuthor.setText(book.authorName);
					int visible2 = book.xianMian ? View.VISIBLE : View.GONE;
					cacheHolder.limitFree.setVisibility(visible2);
				}
				break;
			}

			// Skipped when the inflated layout has no book_img view; otherwise the small cover
			// loads only if the application allows images.
			if (cacheHolder.imageView != null) {
				if (ReaderApplication.getInstance().showImage()) {
					ImageLoader.getInstance().displayImage(book.iconUrlSmall, cacheHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
				} else {
					cacheHolder.imageView.setImageResource(R.drawable.default_cover);
				}
			}
			return view;
		}

	}

	/**
	 * Recycler adapter for layout 3 and 4 grids; each item view's click is routed through this
	 * adapter's onClick to the OnBookClickListener.
	 */
	public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
			.OnClickListener {
		private static final int TYPE_HEADER = 1;
		private static final int TYPE_ITEM = 3;
		private static final int TYPE_ITEM_TOP = 3;
		private static final String TAG = "BookRecyclerAdapter";
		/**
		 * Guards the book list while addAllBook appends to it and computes the insert range.
		 */
		private final Object lock = new Object();
		private Context mContext;
		private int itemResId;
		private OnBookClickListener mOnItemClickListener = null;

		List<Book> books = new ArrayList<Book>();
		private List<View> footViewList = new ArrayList<View>();

		public BookRecyclerAdapter(Context context, int resid) {
			mContext = context;
			itemResId = resid;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LogUtil.logd("ShelfBookAdapter", "position=1, viewType="+viewType);
			RecyclerView.ViewHolder holder = null;
			// getItemViewType returns TYPE_ITEM for every position, so this branch builds each
			// holder.
			if (viewType == TYPE_ITEM) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
				itemView.setOnClickListener(this);
				holder = new BookViewHolder(itemView);
			} else if (viewType == TYPE_HEADER) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view
						, parent, false);
				holder = new FooterViewHolder(itemView);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			LogUtil.logd(TAG,"onBindViewHolder="+position);
			if (holder instanceof BookViewHolder) {
				Book book = getItem(position);
				setView((BookViewHolder) holder, book);
				// The bound Book is stored on the item view so onClick can read it back.
				holder.itemView.setTag(book);
			}
		}

		public Book getItem(int position) {
			LogUtil.logd(TAG,"getItem="+position);
			return books.get(position);
		}

		/**
		 * Appends books and notifies only the new range. Example: with 4 books held, adding 3
		 * notifies an insert at 4 of length 3; an empty list changes nothing, sends no
		 * notification and returns false.
		 */
		public boolean addAllBook(List<Book> bookList) {
			synchronized (lock) {
				int start = books.size();
				if (books.addAll(bookList)) {
					notifyItemRangeInserted(start, bookList.size());
					return true;
				}
			}
			return false;
		}


		protected void setView(BookViewHolder bookViewHolder, Book book) {
			LogUtil.logd("ShelfBookAdapter", "setView..............");
			// The name is always filled; with images off a default cover is shown.
			bookViewHolder.bookName.setText(book.bookName);
			if (ReaderApplication.getInstance().showImage()) {
				ImageLoader.getInstance().displayImage(book.iconUrlSmall, bookViewHolder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
			} else {
				bookViewHolder.imageView.setImageResource(R.drawable.default_cover);
			}
		}

		/**
		 * The count covers the books plus the footer views list.
		 */
		@Override
		public int getItemCount() {
			LogUtil.logd(TAG,"getItemCount="+(books.size() + footViewList.size()));
			if (books == null) {
				return 0;
			}
			return books.size()+footViewList.size();
		}

		@Override
		public void onClick(View v) {
			if (null != mOnItemClickListener) {
				Book book = (Book) v.getTag();
				mOnItemClickListener.onClick(v, book);
			}
		}

		public void setOnBookClickListener(OnBookClickListener listener) {
			this.mOnItemClickListener = listener;
		}

		public class BookViewHolder extends RecyclerView.ViewHolder {
			public ImageView imageView;
			public TextView bookName;
			public TextView introduce;
			public TextView bookAuthor;
			public TextView updateTime;
			public ImageView titleIconArrow;
			public ImageView titleIconStatus;
			public ImageView limitFree;
			public TextView notifyNum;
			public ImageView delText;
			public TextView progressText;
			public TextView rankCountBg;

			/**
			 * Each id that the item layout lacks leaves its field null; setView uses only bookName
			 * and imageView.
			 */
			public BookViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView) itemView.findViewById(R.id.book_img);
				bookName = (TextView) itemView.findViewById(R.id.book_name);
				introduce = (TextView) itemView.findViewById(R.id.introduce);
				bookAuthor = (TextView) itemView.findViewById(R.id.author);
				updateTime = (TextView) itemView.findViewById(R.id.update_time);
				titleIconArrow = (ImageView) itemView.findViewById(R.id.title_icon_arrow);
				titleIconStatus = (ImageView) itemView.findViewById(R.id.title_icon_status);
				rankCountBg = (TextView) itemView.findViewById(R.id.rank_count_bg);
				notifyNum = (TextView) itemView.findViewById(R.id.notify_num);
				delText = (ImageView) itemView.findViewById(R.id.del_text);
				progressText = (TextView) itemView.findViewById(R.id.progress_number);
			}
		}

		public class FooterViewHolder extends RecyclerView.ViewHolder {
			public TextView footerTextView;

			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}

		@Override
		public int getItemViewType(int position) {
			return TYPE_ITEM;
		}
	}

	/**
	 * One shelf of the page: its books as raw JSON, its display name, its config object and the
	 * layout id that picks its view.
	 */
	class Shelf {
		public JSONObject shelf;
		public JSONArray list;
		public String shelfName;
		public LayoutAdapter adapter;
		public int layoutId;
		public JSONObject config;

		/**
		 * Used for cached data: books come from "items" and the name from "name", while the layout
		 * id is supplied by the caller.
		 */
		public Shelf(JSONObject shelfJson, int layoutId) {
			this.shelf = shelfJson;
			this.list = JsonUtil.getJSONArray(shelfJson, "items");
			this.shelfName = JsonUtil.getString(shelfJson, "name");
			this.config = JsonUtil.getJSONObject(JsonUtil.getString(shelfJson, "config"));
			this.layoutId = layoutId;
		}

		/**
		 * Used for fresh data: books come from "list", the name from "shelfName", and the layout
		 * id from the JSON's own "layoutId".
		 */
		public Shelf(JSONObject shelfJson) {
			this.shelf = shelfJson;
			this.list = JsonUtil.getJSONArray(shelfJson, "list");
			this.shelfName = JsonUtil.getString(shelfJson, "shelfName");
			// The config is stored as a JSON string inside the shelf and parsed separately.
			this.config = JsonUtil.getJSONObject(JsonUtil.getString(shelfJson, "config"));
			this.layoutId = JsonUtil.getInt(shelfJson, "layoutId");
		}
	}


	interface OnBookClickListener {
		void onClick(View view, Book book);
	}

	/**
	 * Receives every book open request from this page; callers here pass the book id and a row or
	 * item position.
	 */
	public interface IOpenBookHolder {
		public void openBook(int bookId, int layoutId);
	}
}
