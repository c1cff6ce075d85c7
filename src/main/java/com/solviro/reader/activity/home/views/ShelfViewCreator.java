/*
 * Builds the home screen's shelf views: each getShelfLayoutViewN call inflates a fresh layout,
 * binds a list of Book objects to a list, grid, recycler, pager or slider, and returns the
 * unattached view. Taps from each kind of view end in the ShelfViewClickListener passed to the
 * constructor, mostly through onBookViewItemClick. Two fields are shared across builds: the dots
 * list, which layouts 8 and 10 replace each time they are built, and countDownTimer, which layout
 * 11 creates and onDestroy cancels. Layouts 9 and 10 cast the context to HomeActivity to hook its
 * destroy callback, so those two need a HomeActivity context. dealShelfTitle fills a shelf's title
 * row separately from the body views.
 */
package com.solviro.reader.activity.home.views;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.ListSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.solviro.reader.widget.DisScrollGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance can build many shelves; every builder returns a new view, while the inflater, the
 * two click adapters and the single countdown timer are reused across calls.
 */
public class ShelfViewCreator {
	/**
	 * Layouts 9 and 10 cast this to HomeActivity, so building them with any other FragmentActivity
	 * throws ClassCastException.
	 */
	private FragmentActivity mContext;
	/**
	 * When false, dealShelfTitle returns at once and the title row keeps its inflated content.
	 */
	private boolean showTitleLine = true;
	private LayoutInflater mInflater;
	/**
	 * Shared by every AdapterView-based layout. It reads the tapped item straight from the
	 * adapter, so the adapter's items must be Book objects.
	 */
	private SerOnItemClickListener itemClickListener;
	/**
	 * Shared by the RecyclerView-based layouts (3, 5 and 11). BookRecyclerAdapter hands over the
	 * Book directly.
	 */
	private BookRecyclerAdapter.OnBookClickListener bookClickListener;
	/**
	 * Only the timer from the latest getShelfLayoutView11 call is held here; onDestroy cancels
	 * that one.
	 */
	private CountDownTimer countDownTimer;
	/**
	 * Indicator dots of the most recently built layout 8 or 10. Each build assigns a new list, so
	 * the page listeners keep their own local reference to the list they drew.
	 */
	ArrayList<View> dots;
	ShelfViewClickListener clickListener;

	/**
	 * Callbacks the host implements. Within this class only onMoreViewClick and
	 * onBookViewItemClick are invoked.
	 */
	public interface ShelfViewClickListener {
		void onOpenWebViewClick(String url);

		void onMoreViewClick(BaseShelf shelf);

		void onDowLoadApkViewClick(String url);

		void onBookViewItemClick(Book book);

	}

	/**
	 * Wraps the one host listener in two adapters, so list-style and recycler-style shelves both
	 * end in onBookViewItemClick.
	 */
	public ShelfViewCreator(FragmentActivity mContext, ShelfViewClickListener clickListener) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.clickListener = clickListener;
		this.itemClickListener = new SerOnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemAtPosition returns the adapter's item, and the cast fails if that item is
				// not a Book.
				clickListener.onBookViewItemClick((Book) parent.getItemAtPosition(position));
			}
		};
		this.bookClickListener = new BookRecyclerAdapter.OnBookClickListener() {
			@Override
			public void onClick(View bookView, Book book) {
				clickListener.onBookViewItemClick(book);
			}
		};
	}

	/**
	 * 把json array 转换成book list；
	 * 
	 * @param shelf
	 * @return null 表示没有内容
	 */
	private List<Book> parseBookListFromJsonArray(BaseShelf shelf) {
		// A null shelf, a null list and an empty list all give null rather than an empty list, so
		// callers test for null to skip the shelf.
		if (shelf == null) {
			return null;
		}
		JSONArray array = shelf.list;
		if (array == null || array.length() == 0) {
			return null;
		}
		List<Book> bookList = new ArrayList<Book>();
		JSONObject jsonObject;
		int count = array.length();
		for (int i = 0; i < count; i++) {
			// Elements are converted in index order, so a JSON array of 3 objects yields 3 books
			// in the same order.
			jsonObject = JsonUtil.getJSONObject(array, i);
			bookList.add(new Book(jsonObject));

		}
		return bookList;
	}

	public void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from writing into views of a
		// discarded layout. Clearing the field makes a second onDestroy call do nothing.
		if (null != countDownTimer) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * 处理shelf TITLE内容
	 * 
	 * @param view
	 * @param shelf
	 */
	private void dealShelfTitle(View view, final BaseShelf shelf) {
		// Nothing is filled in when titles are switched off or either argument is null.
		if (!showTitleLine || view == null || shelf == null) {
			return;
		}
		View moreView;
		TextView countView;

		countView = (TextView) view.findViewById(R.id.count_time_text);
		// The end-time text and the trailing line appear only when the shelf has an endTime. The
		// text itself is set only when DateUtils returns a non-empty string; otherwise the
		// layout's own text stays.
		if (countView != null && shelf.endTime != null) {
			String time = DateUtils.getDate(shelf.endTime);
			if (StringUtil.strNotNull(time)) {
				countView.setText(time);
			}

			TextView endLine = (TextView) view.findViewById(R.id.title_linear_end);
			if (null != endLine) {
				endLine.setVisibility(View.VISIBLE);
			}

		}

		TextView titleView = (TextView) view.findViewById(R.id.title);
		// An empty shelfName leaves the layout's default title in place instead of blanking it.
		if (titleView != null && StringUtil.strNotNull(shelf.shelfName)) {
			titleView.setText(shelf.shelfName);
		}

		moreView = view.findViewById(R.id.layout_more);
		// The more button keeps its inflated visibility unless there is a more URL and a listener
		// to report to. The whole shelf, not just the URL, is passed on.
		if (null != moreView &&  StringUtil.strNotNull(shelf.moreUrl) && clickListener != null) {
			moreView.setVisibility(View.VISIBLE);
			moreView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickListener.onMoreViewClick(shelf);
					
				}
			});

		}

	}

	/**
	 * A null list or a position at or past the end gives null instead of throwing, so tap handlers
	 * may report a null book. A negative position still reaches get and throws.
	 */
	public Book getBook(int position, List<Book> bookList) {
		if (bookList == null || position >= bookList.size()) {
			return null;
		}
		return bookList.get(position);
	}

	/**
	 * Numeric shelf layout codes, each with a descriptive note. value is the code the shelf data
	 * carries and des is only a human-readable description.
	 */
	public enum EnumShelfLayoutType {
		Layout_0(0, "废弃，平铺，单行2项"), Layout_1(1, "每行一本，带封面、书名、作者和简介"), Layout_2(2,
				"第一本带封面、书名、作者和简介，剩下的分类和简介"), Layout_3(3, "每行四本，带封面和书名"), Layout_4(4, "旧版的顶部轮播广告条"), Layout_5(5,
				"废弃"), Layout_6(6, "黑岩用，轮播模式，首页顶部"), Layout_7(7,
				"少年梦用，前两行两列大封面图加书名，剩下的是分类和书名"), Layout_8(8,
				"废弃，少年梦用，轮播模式，每页三条"), Layout_9(9, "轮播模式，每页一本大封面书"), Layout_10(10,
				"少年梦用，轮播模式，每页三条,自动播放带特效"), Layout_11(11, "限免打折专用"), Layout_50(50,
				"黑岩 小字列表"), Layout_51(51, "黑岩 单本横滑列表"),

		Layout_21(21, "每行一本，带封面、书名、作者和简介"), Layout_22(22, "每行两本，带封面和书名"), Layout_23(
				23, "每行三本，带封面和书名"), Layout_24(24,
				"大横屏封面，每行一本，带封面、书名、作者和简介"), Layout_25(25, "轮播，指示器在底部中间,漫画分类（排行 分类 免费 完本）"), Layout_26(
				26, "漫画今日更新"), Layout_34(34, "完本横着布局"), Layout_35(35,
				"完本竖着布局"), Layout_41(41, "若初一行2本  右侧封面底部简介  带查看更多"), Layout_42(
				42, "若初 主编力荐横滑，一行4本横滑  1行"), Layout_43(43,
				"若初 短篇全本横滑，一行4本横滑  2行 带查看更多"), Layout_44(44,
				"若初 底部固定4个分类");

		private int value;
		private String des;

		private EnumShelfLayoutType(int value, String des) {
			this.value = value;
			this.des = des;
		}

		public int getValue() {
			return value;
		}

		public String getDes() {
			return des;
		}

		/**
		 * Linear scan over values(). An unknown code such as 12 returns null, so callers must
		 * check for null before switching on the result.
		 */
		public static EnumShelfLayoutType getEnum(int value) {
			for (EnumShelfLayoutType e : EnumShelfLayoutType.values()) {
				if (e.getValue() == value) {
					return e;
				}
			}

			return null;
		}

	}

	/**
	 * Each adapter-based builder tags its list view with the source list, so the books can be read
	 * back from the returned view.
	 */
	public View getShelfLayoutView0(List<Book> list) {
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, list,
				BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_0);
		GridView grid = (GridView) mInflater.inflate(
				R.layout.layout_0, null);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this.itemClickListener);
		grid.setTag(list);
		return grid;
	}

	public View getShelfLayoutView1(List<Book> list) {
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, list,
				BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1);
		View view = mInflater.inflate(
				R.layout.layout_1, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this.itemClickListener);
		listView.setAdapter(adapter);
		listView.setTag(list);
		// Dividers are removed only for the SN_DREAM site type; other site types keep the ListView
		// default divider.
		if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
			listView.setDivider(null);
		}
		return view;
	}

	public View getShelfLayoutView2(List<Book> list) {
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0,
				list,
				BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_2);
		View view = mInflater.inflate(
				R.layout.layout_2, null);
		ListView listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(this.itemClickListener);
		listView.setAdapter(adapter);
		listView.setTag(list);
		// Unlike layout 1, this layout removes the divider for every site type.
		listView.setDivider(null); // 移除listview分割线
		return view;
	}

	public View getShelfLayoutView3(List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_3, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);

		// Passing false lets the parent keep intercepting touches, so vertical scrolls that start
		// on the grid still move the enclosing scroller.
		recyclerView.getParent().requestDisallowInterceptTouchEvent(false);

		final int needSpanCount;
		// RUO_CHU gets three books per row and every other site type gets four, so 8 books fill 3
		// rows or 2 rows respectively.
		switch (Constants.SITE_TYPE) {
		case RUO_CHU:
			needSpanCount = 3;
			break;

		default:
			needSpanCount = 4;
			break;
		}

		// Right padding only, 10dp converted to pixels for the current screen density.
		recyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 10), 0);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, needSpanCount));
		BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.home_list_book_item_h);
		adapter.setOnBookClickListener(bookClickListener);
		recyclerView.setAdapter(adapter);
		// Declares that content changes will not resize the RecyclerView, so adding books does not
		// force a relayout of the whole view.
		recyclerView.setHasFixedSize(true);

		adapter.addAllBook(list);

		return view;
	}

	/**
	 * Tap indexes are resolved through getBook, so an index past the end of the list reports a
	 * null book to the host.
	 */
	public View getShelfLayoutView6(final List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_top, null);
		BookViewPager bookViewPager = (BookViewPager) view
				.findViewById(R.id.bookViewPager);

		bookViewPager.addBooks(list);
		bookViewPager.setOnSingleTouchListener(new BookViewPager.OnSingleTouchListener() {
			@Override
			public void onSingleTouch(View v, int index) {
				Book book = getBook(index, list);
				clickListener.onBookViewItemClick(book);
			}
		});
		return view;
	}

	public View getShelfLayoutView4(final List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_advertise, null);
		// A null or empty list still returns the inflated view, hidden with GONE, so the caller
		// can add it without a null check.
		if (list == null || list.size() == 0) {
			view.setVisibility(View.GONE);
			return view;
		}

		AdvertiseViewPager advertisePager = (AdvertiseViewPager) view
				.findViewById(R.id.advertiseViewPager);
		advertisePager.addBooks(list);
		advertisePager
				.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
					@Override
					public void onSingleTouch(View v, int index) {
						Book book = getBook(index, list);
						clickListener.onBookViewItemClick(book);
					}
				});
		return view;
	}

	/**
	 * list must not be null, because its size is read directly.
	 */
	public View getShelfLayoutView5(List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_shelf_horizontal, null);
		AutofitRecyclerView recyclerView = (AutofitRecyclerView) view.findViewById(R.id.recyler_shelf);

		BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.shelf_item_gallery_4);
		adapter.setOnBookClickListener(bookClickListener);

		// The book count is also the span count, so every book sits in one row. Fewer books get
		// more right padding: 3 books get 36dp and 3 columns, 1 book gets 129dp, and more than 4
		// books get no padding.
		int size = list.size();

		if (size == 4) {
			recyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 18), 0);
		} else if (size == 3) {
			recyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 36), 0);
		} else if (size == 2) {
			recyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 70), 0);
		} else if (size == 1) {
			recyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 129), 0);
		} else {
			recyclerView.setPadding(0, 0, 0, 0);
		}

		recyclerView.setLayoutManager(new GridLayoutManager(mContext, size));
		recyclerView.setAdapter(adapter);

		adapter.addAllBook(list);

		recyclerView.setHasFixedSize(true);

		return view;
	}

	public View getShelfLayoutView7(List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_7, null);
		if (list == null) {
			return view;
		}

		DisScrollGridView grid = (DisScrollGridView) view.findViewById(R.id.grid_view);
		// The grid takes at most the first four books. With 6 books, count is capped at 4 and the
		// grid shows books 0 to 3.
		int offset = 4;
		int count = list.size();
		if (count > offset) {
			count = 4;
		}
		// subList is a view backed by list, so later changes to list show through in the grid's
		// data.
		List<Book> books = list.subList(0, count);
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, books,
				BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_4);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this.itemClickListener);

		// Only lists longer than four get the list below the grid. Its tap index counts from zero
		// within list2, so it is resolved against list2 rather than list.
		if (list.size() > 4) {
			final List<Book> list2 = list.subList(4, list.size() - 1);
			BookArrayAdapterNew adapter2 = new BookArrayAdapterNew(mContext, 0,
					list2,
					BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_5);
			ListView listView = (ListView) view.findViewById(R.id.list_view);
			listView.setAdapter(adapter2);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int index, long id) {
					Book book = getBook(index, list2);

					clickListener.onBookViewItemClick(book);

				}
			});
		}

		return view;
	}

	public View getShelfLayoutView8(final List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_8, null);
		if (list == null) {
			return view;
		}

		ViewPager pager = (ViewPager) view.findViewById(R.id.viewpager);
		LinearLayout layoutDot = (LinearLayout) view.findViewById(R.id.layout_dot);
		int count = list.size();

		List<View> viewList = new ArrayList<View>();
		// Books are split into pages of three. For 7 books, dotCount is 2 and offset is 1, so the
		// pages hold books 0 to 2, books 3 to 5, and then book 6 on an extra page, which raises
		// dotCount to 3.
		int bookCount = 3;
		int dotCount = count / bookCount;
		int offset = count % bookCount;
		int i;
		for (i = 0; i < dotCount; i++) {
			final List<Book> dataList = list.subList(i * bookCount, bookCount * (i + 1));
			View tempView = mInflater.inflate(
					R.layout.recommend_8_listview, null);
			ListView listView = (ListView) tempView.findViewById(R.id.listview);

			// Each page's listener captures its own dataList, so index 0 on the second page maps
			// to the page's first book, not to list.get(0).
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int index, long id) {
					Book book = getBook(index, dataList);
					clickListener.onBookViewItemClick(book);
				}
			});

			BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0,
					dataList,
					BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
			listView.setAdapter(adapter);
			viewList.add(tempView);
		}

		if (offset > 0) {
			// i equals dotCount after the loop, so this slice starts right after the last full
			// page and runs to the end.
			final List<Book> dataList = list.subList(i * bookCount, list.size());
			View tempView = mInflater.inflate(
					R.layout.recommend_8_listview, null);
			ListView listView = (ListView) tempView.findViewById(R.id.listview);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int index, long id) {
					Book book = getBook(index, dataList);
					clickListener.onBookViewItemClick(book);
				}
			});

			BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0,
					dataList,
					BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
			listView.setAdapter(adapter);
			viewList.add(tempView);
			dotCount += 1;
		}

		FontViewPagerAdapter adapter = new FontViewPagerAdapter(viewList);
		pager.setAdapter(adapter);
		// A limit equal to the page count keeps every page alive, so no page's ListView is rebuilt
		// while swiping.
		pager.setOffscreenPageLimit(dotCount);

		ImageView img;
		LinearLayout.LayoutParams params;
		dots = new ArrayList<View>();
		final ArrayList<View> pageDots = dots;
		for (i = 0; i < dotCount; i++) {
			img = new ImageView(layoutDot.getContext());
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			params.setMargins(DensityUtil.dip2px(mContext, 3), 2,
					DensityUtil.dip2px(mContext, 3), 2);
			img.setLayoutParams(params);
			img.setImageResource(R.drawable.selector_dot_book_detail);

			// Only the first dot starts enabled, matching the pager's initial page 0.
			if (i != 0) {
				img.setEnabled(false);
			}

			dots.add(img);
			layoutDot.addView(img);
		}

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// the dot of the current page is the enabled one
				for (int i = 0; i < pageDots.size(); i++) {
					pageDots.get(i).setEnabled(false);
				}
				// The position indexes straight into pageDots, which relies on having exactly one
				// dot per page. The dots field is shared by layouts 8 and 10, so this listener
				// keeps its own list.
				pageDots.get(position).setEnabled(true);
			}
		});
		return view;
	}

	public View getShelfLayoutView9(List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_9, null);
		if (list == null) {
			return view;
		}

		final SliderLayout pager = (SliderLayout) view.findViewById(R.id.slider);

		for (int i = 0; i < list.size(); i++) {
			Book book = list.get(i);
			// Uses imageUrl only when it is non-empty and starts with http; otherwise falls back
			// to iconUrlSmall.
			String imageUrl = StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http") ? book.imageUrl : book.iconUrlSmall;

			TextSliderView textSliderView = new TextSliderView(mContext);
			textSliderView
					.description(book.bookName)
					.image(imageUrl)
					.setScaleType(BaseSliderView.ScaleType.CenterCrop)
					.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
						@Override
						public void onSliderClick(BaseSliderView slider) {
							// The book is read back from the slider's own bundle under the key
							// book, which is why each slider gets a new Bundle before the book is
							// stored.
							Book book = (Book) slider.getBundle().getSerializable("book");
							clickListener.onBookViewItemClick(book);
						}
					});

			// The bundle must be attached before getBundle is called on the next line, or there
			// would be nothing to store the book in.
			textSliderView.bundle(new Bundle());

			textSliderView.getBundle().putSerializable("book", book);

			pager.addSlider(textSliderView);
		}

		pager.setPresetTransformer(SliderLayout.Transformer.Tablet);
		pager.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		pager.setCustomAnimation(new DescriptionAnimation());
		pager.setDuration(4000);
		// A single slide is not cycled. Each slide otherwise stays 4000 ms before the next one.
		if (list.size() > 1) {
			pager.startAutoCycle();
		} else {
			pager.stopAutoCycle();
		}

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
			}
		});

		((HomeActivity) mContext).setOnActivityListener(new HomeActivity.OnActivityListener() {
			@Override
			public void onActivityPause() {
			}

			@Override
			public void onActivityResume() {
			}

			@Override
			public void onActivityStop() {
			}

			@Override
			public void onActivityDestroy() {
				try {
					pager.stopAutoCycle();
				} catch (Exception e) {
				}
			}
		});

		return view;
	}

	public View getShelfLayoutView10(final List<Book> list) {
		View view = mInflater.inflate(
				R.layout.layout_10, null);
		if (list == null) {
			return view;
		}

		final SliderLayout pager = (SliderLayout) view.findViewById(R.id.viewpager);

		LinearLayout layoutDot = (LinearLayout) view.findViewById(R.id.layout_dot);
		int count = list.size();

		// Same paging as layout 8: for 4 books, dotCount is 1 and offset is 1, so there are two
		// slides holding books 0 to 2 and then book 3.
		int bookCount = 3;
		int dotCount = count / bookCount;
		int offset = count % bookCount;
		int i;
		for (i = 0; i < dotCount; i++) {
			final List<Book> dataList = list.subList(i * bookCount, bookCount * (i + 1));

			ListSliderView textSliderView = new ListSliderView(mContext, dataList);
			textSliderView.setOnListViewItemClickListener(new ListSliderView.OnListViewItemClickListener() {
				@Override
				public void onListViewItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					// The index counts within this slide's dataList. An out-of-range index is
					// swallowed by the catch, so no click is reported.
					try {
						Book book = dataList.get(i);
						clickListener.onBookViewItemClick(book);
					} catch (Exception e) {
					}
				}
			});
			pager.addSlider(textSliderView);
		}

		if (offset > 0) {
			final List<Book> dataList = list.subList(i * bookCount, list.size());
			ListSliderView textSliderView = new ListSliderView(mContext, dataList);
			textSliderView.setOnListViewItemClickListener(new ListSliderView.OnListViewItemClickListener() {
				@Override
				public void onListViewItemClick(AdapterView<?> adapterView, View view, int i, long l) {
					try {
						Book book = dataList.get(i);
						clickListener.onBookViewItemClick(book);
					} catch (Exception e) {
					}
				}
			});
			pager.addSlider(textSliderView);
			// Counting the extra page keeps dotCount equal to the number of slides, which the dot
			// loop and the page listener depend on.
			dotCount += 1;
		}

		ImageView img;
		LinearLayout.LayoutParams params;
		dots = new ArrayList<View>();
		final ArrayList<View> sliderDots = dots;
		for (i = 0; i < dotCount; i++) {
			img = new ImageView(layoutDot.getContext());
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			params.setMargins(DensityUtil.dip2px(mContext, 3), 2,
					DensityUtil.dip2px(mContext, 3), 2);
			img.setLayoutParams(params);
			img.setImageResource(R.drawable.selector_dot_book_detail);

			if (i != 0) {
				img.setEnabled(false);
			}

			dots.add(img);
			layoutDot.addView(img);
		}

		pager.setPresetTransformer(SliderLayout.Transformer.Default);
		pager.setCustomAnimation(new DescriptionAnimation());
		pager.setDuration(4000);
		// This checks the page count, not the book count, so 3 books make one page and no cycling.
		if (dotCount > 1) {
			pager.startAutoCycle();
		} else {
			pager.stopAutoCycle();
		}

		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// the dot of the current page is the enabled one
				for (int i = 0; i < sliderDots.size(); i++) {
					sliderDots.get(i).setEnabled(false);
				}
				sliderDots.get(position).setEnabled(true);
			}
		});

		((HomeActivity) mContext).setOnActivityListener(new HomeActivity.OnActivityListener() {
			@Override
			public void onActivityPause() {
			}

			@Override
			public void onActivityResume() {
			}

			@Override
			public void onActivityStop() {
			}

			@Override
			public void onActivityDestroy() {
				try {
					pager.stopAutoCycle();
				} catch (Exception e) {
				}
			}
		});

		return view;
	}

	/**
	 * endTime is used as the remaining time in milliseconds, not as a clock time: 90000 counts
	 * down 90 seconds in one-second ticks.
	 */
	public View getShelfLayoutView11(List<Book> list, long endTime) {
		View view = mInflater.inflate(
				R.layout.layout_11, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);

		recyclerView.getParent().requestDisallowInterceptTouchEvent(false);

		final int needSpanCount = 4;

		recyclerView.setLayoutManager(new GridLayoutManager(mContext, needSpanCount));
		BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.home_list_book_item_h_s);
		adapter.setOnBookClickListener(bookClickListener);
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);

		adapter.addAllBook(list);

		final TextView extraDay, extraHour, extraMinute, extraSecond, extraEnd;
		final View extraTime;
		extraDay = (TextView) view.findViewById(R.id.extra_day);
		extraHour = (TextView) view.findViewById(R.id.extra_hour);
		extraMinute = (TextView) view.findViewById(R.id.extra_minute);
		extraSecond = (TextView) view.findViewById(R.id.extra_second);
		extraEnd = (TextView) view.findViewById(R.id.extra_end);
		extraTime = view.findViewById(R.id.extra_time);
		// A non-positive endTime hides both the countdown and the end text, and no timer is
		// created.
		if (endTime > 0) {
			extraTime.setVisibility(View.VISIBLE);
			extraEnd.setVisibility(View.GONE);

			// The result of getTime is not used; the getters that follow read what it computed, so
			// this call must come first. The same order is kept in onTick.
			TimeUtils.getTime(endTime);
			extraDay.setText(TimeUtils.getDay());
			extraHour.setText(TimeUtils.getHour());
			extraMinute.setText(TimeUtils.getMinute());
			extraSecond.setText(TimeUtils.getSeconds());

			//创建倒计时类
			countDownTimer = new CountDownTimer(endTime, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					TimeUtils.getTime(millisUntilFinished);
					extraDay.setText(TimeUtils.getDay());
					extraHour.setText(TimeUtils.getHour());
					extraMinute.setText(TimeUtils.getMinute());
					extraSecond.setText(TimeUtils.getSeconds());
				}

				@Override
				public void onFinish() {
					// When the time runs out, the countdown is swapped for the end text.
					extraTime.setVisibility(View.GONE);
					extraEnd.setVisibility(View.VISIBLE);
				}
			};
			countDownTimer.start();
		} else {
			extraTime.setVisibility(View.GONE);
			extraEnd.setVisibility(View.GONE);
		}

		return view;
	}
}
