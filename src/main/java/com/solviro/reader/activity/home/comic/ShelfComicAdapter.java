/*
 * Feeds a RecyclerView that shows a comic shelf: recommended comics first, then the user's shelf
 * comics, then at most one footer row. The footer row is counted only when the two lists hold
 * something. getItem maps an adapter position into recommendBooks or, past its size, into
 * shelfBooks with that size subtracted; getPositionInList, onItemMove and onItemDismiss use the
 * same offset. Each bound row stores its Comic as the view tag, which onClick and onLongClick read
 * back for the registered listeners, and a long click may also start a drag. A drag reorder gives
 * the moved comic a new sort key and writes it through ComicService on a lazily created
 * single-thread executor. The lift and drop animations share two flags on the adapter, so a new
 * one cannot start while another is running.
 */
package com.solviro.reader.activity.home.comic;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.shelf.ItemTouchHelperAdapter;
import com.solviro.reader.activity.home.shelf.ItemTouchHelperViewHolder;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.util.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * RecyclerView.Adapter<ViewHolder>
 * 
 */
public class ShelfComicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener, View.OnLongClickListener, ItemTouchHelperAdapter {
	private final static String TAG = "ShelfBookAdapter";
	/**
	 * Shared by every BookViewHolder. It is false while the lift (scale-up) animation from
	 * onItemSelected runs. Both flags must be true before either animation may start.
	 */
	boolean isAnimationFirstEnd = true;
	/**
	 * Same gate for the drop (scale-down) animation started in onItemClear.
	 */
	boolean isAnimationSecondEnd = true;
	/**
	 * Read by onCreateViewHolder to pick the grid or list layout and background, and by setView to
	 * decide whether to fill the list-only text fields.
	 */
	private boolean isGridView = true;// 默认是grid
	private Context mContext;
	/**
	 * Created on first use by getSingleThreadExecutor. One thread runs the position writes in the
	 * order they were submitted, so after several quick moves of one comic its last write lands
	 * last.
	 */
	private ExecutorService singleThreadExecutor = null;
	private int headViewItemCount;
	/**
	 * Held by clear, clearNoNotify, addBook and addAllBook; removeBook, onItemMove, onItemDismiss
	 * and addRecommendBook change the lists without it.
	 */
	private final Object lock = new Object(); // thread safe lock
	private OnBookClickListener mOnItemClickListener = null;
	private onBookLongClickListener mOnItemLongClickListener = null;
	/**
	 * Adapter positions from recommendBooks.size() up to the total of both lists map here after
	 * that size is subtracted.
	 */
	List<Comic> shelfBooks = new ArrayList<>();// the books in the shelf
	List<Comic> recommendBooks = new ArrayList<>();// the books in the header view
	/**
	 * Holds zero or one placeholder View. Only its size is used, as an extra count in
	 * getItemCount; the View itself is never bound.
	 */
	private List<View> footViewList = new ArrayList<>();// footer placeholder views
	private static final int TYPE_HEADER = 1;
	private static final int TYPE_FOOTER = 2;
	private static final int TYPE_ITEM = 3;

	public boolean isGridView() {
		return isGridView;
	}

	/**
	 * A full rebind makes setView read the new flag for every visible row.
	 */
	public void setIsGridView(boolean isGridView) {
		this.isGridView = isGridView;
		notifyDataSetChanged();
	}

	public ShelfComicAdapter(Context context) {
		this.mContext = context;
	}

	private ExecutorService getSingleThreadExecutor() {
		if (this.singleThreadExecutor == null) {
			this.singleThreadExecutor = Executors.newSingleThreadExecutor();
		}
		return this.singleThreadExecutor;
	}

	private boolean isEditMode;// 是否正在编辑模式下

	public boolean isEditMode() {
		return isEditMode;
	}

	/**
	 * Leaving edit mode unchecks every shelf comic, so the next session starts with nothing
	 * selected. Nothing is notified here, so visible rows keep their check marks until they are
	 * rebound.
	 */
	public void setIsEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		if (!isEditMode) {
			for (int i = 0; i < shelfBooks.size(); i++) {
				shelfBooks.get(i).setChecked(false);
			}
		}
	}

	public boolean hasRecommmdBook() {
		return recommendBooks != null && recommendBooks.size() > 0;
	}

	public int getRecommmdBookSize() {
		return recommendBooks == null ? 0 : recommendBooks.size();
	}

	/**
	 * 异步保存位置
	 * 
	 * @param comicId
	 * @param position
	 */
	public void savePosition(final int comicId, final long position) {
		// The database write runs off the calling thread, on the single executor, in the order of
		// the calls.
		getSingleThreadExecutor().execute(new Runnable() {
			@Override
			public void run() {
				Calendar.getInstance().getTimeInMillis();
				ComicService.updateBookPositionInShelf(comicId, position);
				Calendar.getInstance().getTimeInMillis();
			}
		});
	}

	/**
	 * 获取选中的
	 * 
	 */
	public List<Comic> getSelectedBooks() {
		// Only shelfBooks is scanned, so a checked recommended comic is never returned. The result
		// is a new list each call.
		List<Comic> books = new ArrayList<Comic>();
		for (int i = 0; i < shelfBooks.size(); i++) {
			Comic book = shelfBooks.get(i);
			if (book.isChecked()) {
				books.add(book);
			}
		}
		return books;
	}

	/**
	 * 获取选中的
	 * 
	 */
	public List<Integer> getSelectedBookIds() {
		// Same scan as getSelectedBooks, collecting ids instead, in shelf order.
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < shelfBooks.size(); i++) {
			Comic book = shelfBooks.get(i);
			if (book.isChecked()) {
				ids.add(book.getComicId());
			}
		}
		return ids;
	}

	private OnStartDragListener mDragStartListener;

	public void setOnStartDragListener(OnStartDragListener dragStartListener) {
		this.mDragStartListener = dragStartListener;
	}

	@Override
	public int getItemViewType(int position) {
		// Every position that falls inside the two lists is TYPE_ITEM, so recommended and shelf
		// comics share the book layouts and click handlers; anything past them is the footer.
		// Example: 2 recommended, 3 shelf and a footer give items at 0–4 and the footer at 5.
		if (recommendBooks != null && shelfBooks != null && position < (recommendBooks.size() + shelfBooks.size())) {
			return TYPE_ITEM;
		}
		return TYPE_FOOTER;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_HEADER) {
			View view;
			if (isGridView) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid, parent,
						false);
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list, parent,
						false);
			}
			view.setOnClickListener(this);
			if (!isGridView) {
				view.setBackgroundResource(R.color.white);
			} else {
				view.setBackgroundResource(R.color.transparent);
			}
			return new BookViewHolder(view);
		} else if (viewType == TYPE_ITEM) {
			View view;
			if (isGridView) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_grid, parent,
						false);
			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shelf_book_header_item_list, parent,
						false);
			}
			// Both listeners are this adapter; onClick and onLongClick recover the Comic from the
			// view tag set at bind time.
			view.setOnClickListener(this);// 设置子View的click事件
			view.setOnLongClickListener(this);// 设置子View的long click事件
			System.out.println("--->view原始宽度=" + view.getWidth());
			if (!isGridView) {
				view.setBackgroundResource(R.color.white);
			} else {
				view.setBackgroundResource(R.color.transparent);
			}
			return new BookViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			// FooterViewHolder does not look up footerTextView, so that field stays null.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view, parent, false);
			FooterViewHolder footerViewHolder = new FooterViewHolder(view);
			return footerViewHolder;
		}
		return null;
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public TextView footerTextView;

		public FooterViewHolder(View view) {
			super(view);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Footer rows carry no data and need no binding.
		if (holder instanceof FooterViewHolder) {
			LogUtil.logd(TAG, "绑定FooterViewHolder");
		} else if (holder instanceof BookViewHolder) {
			LogUtil.logd(TAG, "绑定BookViewHolder");
			// 给ViewHolder填充数据
			Comic book = getItem(position);
			setView((BookViewHolder) holder, book);
			// Must be set on every bind: a recycled row would otherwise hand its previous comic to
			// the click listeners.
			holder.itemView.setTag(book);// 将Book存放到 tag中
		}
	}

	/**
	 * 添加footView
	 */
	public void addFooter() {
		// Only adds when none is present, which keeps at most one footer; a full refresh follows
		// because the footer sits after every book.
		if (footViewList.size() == 0) {
			footViewList.add(new View(mContext));
			notifyDataSetChanged();
		}
	}

	public void removeFooter() {
		if (footViewList.size() == 1) {
			// The position is taken before clearing because getItemCount drops by one afterwards.
			// Example: 5 comics plus the footer give footerPosition 5.
			int footerPosition = this.getItemCount() - 1;
			footViewList.clear();
			notifyItemRemoved(footerPosition);
		}
	}

	public Comic getItem(int position) {
		LogUtil.logd(TAG, "getItem=" + position);
		// Example: with 2 recommended comics, position 1 returns recommendBooks[1] and position 4
		// returns shelfBooks[2]. A position past both lists makes the list throw
		// IndexOutOfBoundsException.
		if (position < recommendBooks.size()) {
			return recommendBooks.get(position);
		} else {
			return shelfBooks.get(position - recommendBooks.size());
		}
	}

	/**
	 * Removes all elements from list, leaving it empty.
	 */
	public void clear() {
		// Refreshes only when something was removed; recommendBooks is left as it is.
		synchronized (this.lock) {
			if (shelfBooks.size() > 0) {
				shelfBooks.clear();
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * 清空书架数据，不通知刷新
	 */
	public void clearNoNotify() {
		// For callers that refill the shelf and refresh later, for example clearNoNotify followed
		// by addAllBook, which does notify.
		synchronized (this.lock) {
			if (shelfBooks.size() > 0) {
				shelfBooks.clear();
			}
		}
	}

	public boolean resetHeaderBook(List<Comic> books) {
		// A null argument leaves the recommended rows unchanged. Both paths return true.
		if (recommendBooks != null && books != null) {
			recommendBooks.clear();
			recommendBooks.addAll(books);
			notifyDataSetChanged();
			return true;
		}
		return true;
	}

	public boolean addBook(Comic book) {
		// A non-null comic is first removed from the recommended rows, then put at the top of the
		// shelf unless its id is already there. Returns true for any non-null comic and false for
		// null.
		synchronized (this.lock) {
			if (book != null) {
				// 从头部列表中移除
				if (recommendBooks != null) {
					for (int i = 0; i < recommendBooks.size(); i++) {
						Comic d = recommendBooks.get(i);
						if (d != null && d.getComicId() == book.getComicId()) {
							// Every later position shifts after a removal, so the whole list is
							// refreshed.
							recommendBooks.remove(i);
							notifyDataSetChanged();
						}
					}
				}
				if (shelfBooks.size() != 0) {
					// 异常保护，避免重复添加
					boolean existed = false;
					for (int i = 0; i < shelfBooks.size(); i++) {
						if (shelfBooks.get(i) != null && shelfBooks.get(i).getComicId() == book.getComicId()) {
							// A comic whose id is already on the shelf is not added again, but the
							// list is still refreshed.
							notifyDataSetChanged();
							existed = true;
							break;
						}
					}
					if (!existed) {// 不存在才添加
						// Shelf index 0 is adapter position getRecommmdBookSize() after the
						// removal above. Example: 2 recommended comics left means the insert is
						// notified at position 2.
						shelfBooks.add(0, book);
						notifyItemInserted(getRecommmdBookSize());
					}
					return true;
				} else {
					// On an empty shelf, appending and inserting at index 0 give the same list.
					shelfBooks.add(book);
					notifyItemInserted(getRecommmdBookSize());
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取漫画在列表中的位置，找不到时返回0
	 * 
	 * @param comicId
	 */
	public int getPositionInList(int comicId) {
		// Returns an adapter position: the index in the recommended rows, or the shelf index plus
		// the recommended count. A miss and a hit on the first row both give 0.
		if (recommendBooks != null) {
			for (int i = 0; i < recommendBooks.size(); i++) {
				if (comicId == recommendBooks.get(i).getComicId()) {
					return i;
				}
			}
		}
		for (int i = 0; i < shelfBooks.size(); i++) {
			if (comicId == shelfBooks.get(i).getComicId()) {
				return getRecommmdBookSize() + i;
			}
		}
		return 0;
	}

	public boolean removeBook(int comicId) {
		int index = -1;
		// Only shelfBooks is searched, and only the first comic with the id is removed.
		for (int i = 0; i < shelfBooks.size(); i++) {
			if (shelfBooks.get(i).getComicId() == comicId) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			shelfBooks.remove(index);
			notifyDataSetChanged();
		}
		return false;
	}

	public boolean addAllBook(List<Comic> bookList) {
		synchronized (this.lock) {// 加锁
			// addAll returns true only when the list grew, so an empty list returns false with no
			// refresh; a null list throws NullPointerException. Comics are appended with no
			// duplicate check.
			if (shelfBooks.addAll(bookList)) {
				notifyDataSetChanged();
				return true;
			}
		}
		return false;
	}

	public void addRecommendBook(Comic book) {
		boolean exist = false;// 标记：是否已经存在
		// The comic is appended only when its id is in neither list, so this path cannot show a
		// comic both as recommended and on the shelf.
		if (recommendBooks != null) {
			for (int i = 0; i < recommendBooks.size(); i++) {
				Comic d = recommendBooks.get(i);
				if (d != null && d.getComicId() == book.getComicId()) {
					exist = true;
					break;
				}
			}
		}
		if (shelfBooks != null) {
			for (int i = 0; i < shelfBooks.size(); i++) {
				Comic d = shelfBooks.get(i);
				if (d != null && d.getComicId() == book.getComicId()) {
					exist = true;
					break;
				}
			}
		}
		if (!exist) {
			recommendBooks.add(book);
			notifyDataSetChanged();
		}
	}

	/**
	 * 初始化
	 * 
	 * @param holder
	 * @param book
	 */
	protected void setView(BookViewHolder holder, Comic book) {
		if (ReaderApplication.getInstance().showImage()) {
			// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of ARGB_8888. The
			// default cover is used when the application turns images off.
			Picasso.with(mContext).load(book.getIconUrlSmall()).config(Bitmap.Config.RGB_565).into(holder.imageView);
		} else {
			holder.imageView.setImageResource(R.drawable.default_cover);
		}
		// Any nonzero getFinished shows the finished badge.
		holder.titleIconStatus.setVisibility(book.getFinished() == 0 ? View.GONE : View.VISIBLE);// 是否完结
		// findViewById returns null when the inflated layout lacks the id, so these text views are
		// null-checked; the icon views are used without a check.
		if (holder.bookName != null) {
			holder.bookName.setText(book.getComicName());
		}

		// 是否为推荐
		if (book.isShowRecommend()) {
			holder.titleIconRecommend.setVisibility(View.VISIBLE);
		} else {
			holder.titleIconRecommend.setVisibility(View.GONE);
		}

		if (!this.isGridView) {
			if (holder.introduce != null) {
				holder.introduce.setText(book.getIntroduce());
			}
			if (holder.bookAuthor != null) {
				holder.bookAuthor.setText(book.getAuthorName());
			}
			if (holder.updateTime != null) {
				holder.updateTime.setText(book.getShowTime());
				holder.updateTime.setVisibility(View.VISIBLE);
			}
		}

		int notifyNum = book.getNotifyNum();
		// INVISIBLE rather than GONE keeps the badge's space reserved. The count text is set even
		// when the badge is hidden.
		holder.notifyNum.setVisibility(notifyNum > 0 ? View.VISIBLE : View.INVISIBLE);// 是否有更新
		holder.notifyNum.setText(String.valueOf(notifyNum));// 最新更新的章节数量

		// 是否正在删除中
		boolean isDeleting = book.getBookStatus() == -1;
		book.setBookStatus(isDeleting ? -1 : 0);
		holder.delText.setVisibility(isDeleting ? View.VISIBLE : View.INVISIBLE);

		// Outside edit mode the mark is hidden even when the checked flag is still set.
		if (this.isEditMode) {// 是否为编辑模式
			boolean checked = book.isChecked();
			holder.selected.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
		} else {
			holder.selected.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		int itemCount = 0;
		if (recommendBooks != null)
			itemCount += recommendBooks.size();// 头部列表的size()
		if (shelfBooks != null)// 除去头部列表的size()
			itemCount += shelfBooks.size();
		// An empty shelf counts no footer. Example: 0+0 with a footer gives 0; 2+3 with a footer
		// gives 6.
		if (itemCount > 0) {// 如果列表中有数据，就添加底部视图的size()
			if (footViewList != null)
				itemCount += footViewList.size();
		}
		return itemCount;
	}

	/**
	 * An inner (non-static) class, so its animator listeners read and write the adapter's two
	 * shared flags.
	 */
	public class BookViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
		public ImageView imageView;
		public TextView bookName;
		public TextView introduce;
		public TextView bookAuthor;
		public TextView updateTime;
		public ImageView titleIconStatus;
		public ImageView titleIconRecommend;
		public TextView notifyNum;
		public ImageView delText;
		public ImageView limitFree;
		public ImageView selected;

		public BookViewHolder(View view) {
			super(view);
			// Views are looked up once per holder and reused on every bind.
			imageView = (ImageView) view.findViewById(R.id.book_img);
			bookName = (TextView) view.findViewById(R.id.book_name);
			introduce = (TextView) view.findViewById(R.id.introduce);
			bookAuthor = (TextView) view.findViewById(R.id.book_author);
			updateTime = (TextView) view.findViewById(R.id.update_time);
			titleIconStatus = (ImageView) view.findViewById(R.id.title_icon_status);
			titleIconRecommend = (ImageView) view.findViewById(R.id.recommend_icon);
			notifyNum = (TextView) view.findViewById(R.id.notify_num);
			delText = (ImageView) view.findViewById(R.id.del_text);
			limitFree = (ImageView) view.findViewById(R.id.limit_free);
			selected = (ImageView) view.findViewById(R.id.imageView_book_shelf_selected);
		}

		/**
		 * 被选中的时候 的缩放动画
		 * 
		 * @see com.solviro.reader.activity.home.shelf.ItemTouchHelperViewHolder#onItemSelected()
		 */
		@Override
		public void onItemSelected() {
			// The dragged row is lifted to alpha 0.9 and scaled from 1.0 to 1.05 on both axes over
			// animDuration. Only the X animator has a listener; Y runs in parallel with the same
			// duration.
			System.out.println("--->onItemSelected isAnimationFirstEnd=" + isAnimationFirstEnd + "isAnimationSecondEnd="
					+ isAnimationSecondEnd);
			// 第一次的动画，执行完之后。否则直接return；
			if (!isAnimationFirstEnd || !isAnimationSecondEnd) {
				return;
			} // 如果缩放的动画没有执行完毕，就return
			System.out.println("--->进入动画");
			// API 11 added ObjectAnimator and View.setAlpha; older devices use the NineOldAndroids
			// port, which also animates alpha instead of setting it.
			if (Build.VERSION.SDK_INT >= 11) {// 如果当前SDK达到11及其以上级别
				System.out.println("--->进入原生动画");
				itemView.setAlpha(0.9f);
				// 缩放动画
				ObjectAnimator xAnimation = ObjectAnimator.ofFloat(itemView, "scaleX", 1.0f, 1.05f);// x轴上的缩放，放大到1.05f
				ObjectAnimator yAnimation = ObjectAnimator.ofFloat(itemView, "scaleY", 1.0f, 1.05f);// y轴上的缩放，放大到1.05f
				xAnimation.setDuration(animDuration);
				yAnimation.setDuration(animDuration);
				xAnimation.addListener(new android.animation.Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(android.animation.Animator animation) {
						// Stays false from start until end or cancel, blocking both onItemSelected
						// and onItemClear during the lift.
						isAnimationFirstEnd = false;
					}

					@Override
					public void onAnimationRepeat(android.animation.Animator animation) {
					}

					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						// A cancel also reopens the gate, so an interrupted lift does not block
						// later drags.
						isAnimationFirstEnd = true;
					}

					@Override
					public void onAnimationCancel(android.animation.Animator animation) {
						isAnimationFirstEnd = true;
					}
				});
				xAnimation.start();
				yAnimation.start();
			} else {
				com.nineoldandroids.animation.ObjectAnimator xAnimation = com.nineoldandroids.animation.ObjectAnimator
						.ofFloat(itemView, "scaleX", 1.0f, 1.05f);// x轴上的缩放，放大到1.05f
				com.nineoldandroids.animation.ObjectAnimator yAnimation = com.nineoldandroids.animation.ObjectAnimator
						.ofFloat(itemView, "scaleY", 1.0f, 1.05f);// y轴上的缩放，放大到1.05f
				com.nineoldandroids.animation.ObjectAnimator alphaAnimation = com.nineoldandroids.animation.ObjectAnimator
						.ofFloat(itemView, "alpha", 1.0f, 0.9f);// 透明从大到小
				xAnimation.setDuration(animDuration);
				yAnimation.setDuration(animDuration);
				alphaAnimation.setDuration(animDuration);
				xAnimation.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
						isAnimationFirstEnd = false;
					}

					@Override
					public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
					}

					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
						isAnimationFirstEnd = true;
					}

					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
						isAnimationFirstEnd = true;
					}
				});

				xAnimation.start();
				yAnimation.start();
				alphaAnimation.start();
			}
		}

		/**
		 * 松手后的 恢复缩放动画
		 * 
		 * @see com.solviro.reader.activity.home.shelf.ItemTouchHelperViewHolder#onItemClear()
		 */
		@Override
		public void onItemClear() {
			// 第一次的动画，执行完之后。否则直接return；
			if (!isAnimationFirstEnd || !isAnimationSecondEnd) {
				return;
			} // 如果缩放的动画没有执行完毕，就return
			// The reverse of onItemSelected: alpha back to 1.0 and scale from 1.05 to 1.0. It
			// returns without doing anything while either animation is still running.
			if (Build.VERSION.SDK_INT >= 11) {// 如果当前SDK达到11及其以上级别
				itemView.setAlpha(1.0f);
				// 缩放动画
				ObjectAnimator xAnimation = ObjectAnimator.ofFloat(itemView, "scaleX", 1.05f, 1.0f);// x轴上的缩放，恢复到1.0f
				ObjectAnimator yAnimation = ObjectAnimator.ofFloat(itemView, "scaleY", 1.05f, 1.0f);// y轴上的缩放，恢复到1.0f
				xAnimation.setDuration(animDuration);
				yAnimation.setDuration(animDuration);
				xAnimation.addListener(new android.animation.Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(android.animation.Animator animation) {
						// Stays false until the drop animation ends or is cancelled.
						isAnimationSecondEnd = false;
					}

					@Override
					public void onAnimationRepeat(android.animation.Animator animation) {
					}

					@Override
					public void onAnimationEnd(android.animation.Animator animation) {
						isAnimationSecondEnd = true;
					}

					@Override
					public void onAnimationCancel(android.animation.Animator animation) {
						isAnimationSecondEnd = true;
					}
				});
				xAnimation.start();
				yAnimation.start();
			} else {
				com.nineoldandroids.animation.ObjectAnimator xAnimation = com.nineoldandroids.animation.ObjectAnimator
						.ofFloat(itemView, "scaleX", 1.05f, 1.0f);// x轴上的缩放，恢复到1.0f
				com.nineoldandroids.animation.ObjectAnimator yAnimation = com.nineoldandroids.animation.ObjectAnimator
						.ofFloat(itemView, "scaleY", 1.05f, 1.0f);// y轴上的缩放，恢复到1.0f
				com.nineoldandroids.animation.ObjectAnimator alphaAnimation = com.nineoldandroids.animation.ObjectAnimator
						.ofFloat(itemView, "alpha", 0.9f, 1.0f);// 透明从小到大
				xAnimation.setDuration(animDuration);
				yAnimation.setDuration(animDuration);
				alphaAnimation.setDuration(animDuration);
				xAnimation.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
						isAnimationSecondEnd = false;
					}

					@Override
					public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
					}

					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
						isAnimationSecondEnd = true;
					}

					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
						isAnimationSecondEnd = true;
					}
				});
				xAnimation.start();
				yAnimation.start();
				alphaAnimation.start();
			}
		}

	}

	public interface OnStartDragListener {
		/**
		 * Receives the long-pressed row's View.
		 */
		void onStartDrag(View viewHolder);
	}

	/**
	 * 单击
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// The tag is the Comic stored by onBindViewHolder; with no listener set, the click
			// does nothing.
			mOnItemClickListener.onBookClick(v, (Comic) v.getTag());
		}
	}

	/**
	 * 长按
	 * 
	 * @see android.view.View.OnLongClickListener#onLongClick(android.view.View)
	 */
	@Override
	public boolean onLongClick(View v) {
		// The long click is consumed only when a long-click listener is set, and a drag can start
		// only from that branch.
		if (mOnItemLongClickListener != null) {
			mOnItemLongClickListener.onBookLongClick(v, (Comic) v.getTag());

			if (null != mDragStartListener) {
				mDragStartListener.onStartDrag(v);
			}
			return true;
		}
		return false;
	}

	/**
	 * @see com.solviro.reader.activity.home.shelf.ItemTouchHelperAdapter#onItemMove(int,
	 *      int)
	 */
	@Override
	public void onItemMove(int fromPosition, int toPosition) {
		// Negative positions are ignored, and any move that starts or ends in the recommended rows
		// is rejected, so only shelf comics reorder.
		if (fromPosition < 0 || toPosition < 0) {
			return;
		}
		if (recommendBooks != null && (toPosition < recommendBooks.size() || fromPosition < recommendBooks.size())) {
			return;
		}

		if (recommendBooks != null) {
			// Converts adapter positions to shelf indices.
			fromPosition = fromPosition - recommendBooks.size();
			toPosition = toPosition - recommendBooks.size();
		}

		// 调整列表顺序
		Comic book = shelfBooks.get(fromPosition);
		// Removing and re-inserting shifts the comics between the two indices by one.
		shelfBooks.remove(book);
		shelfBooks.add(toPosition, book);
		// 更新内存中位置
		long newPosition;
		// Sort keys are assumed to fall down the list. Moving to the top takes the current time in
		// ms. Moving to the bottom takes the key above minus 100, so 500 above gives 400.
		// Otherwise the key is the integer midpoint of the two neighbours, so 1000 and 800 give
		// 900.
		if (toPosition == 0) {
			newPosition = Calendar.getInstance().getTimeInMillis();
		} else if (toPosition == shelfBooks.size() - 1) {
			newPosition = shelfBooks.get(toPosition - 1).getPositionInShelf() - (100);
		} else {
			newPosition = (shelfBooks.get(toPosition - 1).getPositionInShelf() + shelfBooks
					.get(toPosition + 1).getPositionInShelf()) / 2;
		}
		shelfBooks.get(toPosition).setPositionInShelf(newPosition);
		// The in-memory key is updated first so later moves see it; the database write follows on
		// the executor.
		savePosition(shelfBooks.get(toPosition).getComicId(), newPosition);

		if (recommendBooks != null) {
			// Converts back to adapter positions for the notification.
			fromPosition += recommendBooks.size();
			toPosition += recommendBooks.size();
		}
		// A move notification, not a full refresh, so the rows are not all rebound during the
		// drag.
		notifyItemMoved(fromPosition, toPosition);
	}

	/**
	 * 删除
	 * 
	 * @see com.solviro.reader.activity.home.shelf.ItemTouchHelperAdapter#onItemDismiss(int)
	 */
	@Override
	public void onItemDismiss(int position) {
		// The adapter position is converted to a shelfBooks index by subtracting the recommended
		// rows.
		shelfBooks.remove(position - getRecommmdBookSize());
		notifyItemRemoved(position);
	}

	public interface OnBookClickListener {// 单击
		void onBookClick(View view, Comic comic);
	}

	public void setOnBookClickListener(OnBookClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public interface onBookLongClickListener {// 长按
		void onBookLongClick(View view, Comic comic);
	}

	public void setOnBookLongClickListener(onBookLongClickListener mOnItemLongClickListener) {
		this.mOnItemLongClickListener = mOnItemLongClickListener;
	}

	/**
	 * Duration in ms for both the lift and the drop animations.
	 */
	private final static long animDuration = 150; // 时长

}
