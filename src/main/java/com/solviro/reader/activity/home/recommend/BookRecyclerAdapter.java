/*
 * Feeds a RecyclerView with a list of books followed by at most one footer row. Books arrive
 * through addAllBook and leave through clear, both under syncLock, and each change is reported
 * with a ranged notify call. addFooter and removeFooter toggle one placeholder entry in footers,
 * which only adds one to getItemCount. Book rows use this adapter as their click and long-click
 * listener and carry their Book in the view tag, which is handed to the registered listener;
 * binding sets only the cover image.
 */
package com.solviro.reader.activity.home.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
		implements View.OnClickListener,View.OnLongClickListener{

	/**
	 * Built on the first call to getDisplayImageOptions and then reused for every row.
	 */
	DisplayImageOptions imageOptions;
	// 列表同步锁
	private final Object syncLock = new Object();
	private OnBookClickListener onBookClickListener = null;// 书籍点击事件
	private onBookLongClickListener onBookLongClickListener=null;// 长按事件
	// 书籍列表
	List<Book> books = new ArrayList<Book>();
	/**
	 * Holds either zero or one entry; the View inside is never shown, and only its count matters,
	 * in getItemCount.
	 */
	private List<View> footers = new ArrayList<View>();// Footer
	
	private Context context;
	
	public BookRecyclerAdapter(Context context) {
		this.context = context;
	}
	
	// 1: footer, 3: book
	@Override
	public int getItemViewType(int i) {
		// Positions within the book list map to type 3 and the position after them maps to type 1.
		// onCreateViewHolder builds holders only for these two types and returns null for any
		// other.
		return i < books.size() ? 3 : 1;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		LogUtil.logd("ShelfBookAdapter","position="+1+", viewType="+viewType);

		RecyclerView.ViewHolder viewHolder = null;

		// Book rows route clicks through this adapter, which forwards them to the registered
		// listeners; footer rows get no listeners.
		if (viewType == 3) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_book, parent, false);
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
			view.setBackgroundResource(R.drawable.list_item_longclick);
			viewHolder = new BookViewHolder(view);
		} else if (viewType == 1) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_footer, parent, false);
			viewHolder = new FooterViewHolder(view);
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		LogUtil.logd("BookRecyclerAdapter", "onBindViewHolder="+position);

		if (holder instanceof FooterViewHolder) {
			// footer 无需绑定数据
		} else if (holder instanceof BookViewHolder){
			Book book = getItem(position);
			setView((BookViewHolder)holder, book);
			// onClick and onLongClick read the Book from this tag, so it is set on every bind
			// because holders are recycled across positions.
			holder.itemView.setTag(book);
		}

	}
	
	/**
     * Add AdapterView's Footer.
     */
    public void addFooter() {
    	// 防止重复加载
    	if(footers.size() == 0){
    		// With 5 books the count goes from 5 to 6 and the footer takes index 5; a second call
    		// while a footer exists does nothing.
    		footers.add(new View(context));
    		LogUtil.logd("BookRecyclerAdapter","addFooter="+(books.size()-1));
    		notifyDataSetChanged();
    	}
    }
    
    /**
     * Remove AdapterView's Footer.
     */
    public void removeFooter() {
    	// 只有一个footer时移除
    	if(footers.size() == 1){
    		footers.clear();
    		// footers is already empty here, so getItemCount() counts only books, which is the
    		// footer's former index. With 5 books the notified index is 5.
    		notifyItemRemoved(getItemCount());
    	}
    }
	
    /**
     * 获取书单项
     * @param position 位置编号
     * @return 书单项对象
     */
    public Book getItem(int position) {
    	
    	LogUtil.logd("BookRecyclerAdapter","getItem="+position);
    	
		// ArrayList.get throws IndexOutOfBoundsException for a position outside the book list,
		// such as the footer's index, so only book positions belong here.
		return books.get(position);
	}
    
	public void clear(){

		LogUtil.logd("ShelfBookAdapter","clear...........");

		synchronized (syncLock){
			// The size is read before clearing so the removal notice covers exactly the old rows;
			// an empty list sends none, and a present footer moves to index 0.
			int size = books.size();
			if (size > 0){
				books.clear();
				notifyItemRangeRemoved(0, size);
			}
		}
	}

	public boolean addAllBook(List<Book> books){
		synchronized (syncLock) {
			int start_size_book = this.books.size();
			boolean result = false;
			if (this.books.addAll(books)) {
				// Here books is the argument, so the count is the number added. New rows start at
				// the old book count, just before the footer: adding 3 books to 5 notifies
				// positions 5 to 7, and the footer moves from 5 to 8.
				notifyItemRangeInserted(start_size_book, books.size());
				return true;
			}
			// Reached only when addAll left the list unchanged, as with an empty argument; then
			// nothing is notified.
			return result;
		}
	}

	protected void setView(BookViewHolder holder, Book item) {
		LogUtil.logd("ShelfBookAdapter","setView..............");
		// When ReaderApplication reports showImage as false, the icon is set directly and no
		// network load starts.
		if (ReaderApplication.getInstance().showImage()) {
			ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), holder.imageView, getDisplayImageOptions());
		} else {
			holder.imageView.setImageResource(R.drawable.icon);
		}
	}
	
	
	private DisplayImageOptions getDisplayImageOptions() {
		if (imageOptions == null) {
			// The same icon stands in while loading, for an empty URI and on failure; RGB_565 uses
			// half the memory per pixel of ARGB_8888, and images are cached in memory and on disk.
			imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon)
					.showImageForEmptyUri(R.drawable.icon)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnFail(R.drawable.icon)
					.displayer(new SimpleBitmapDisplayer()) // default
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true).build();
		}

		return imageOptions;
	}
    
	@Override
	public int getItemCount() {
		
		LogUtil.logd("BookRecyclerAdapter","getItemCount="+(books.size()+footers.size()));
		
		// One row per book plus one when a footer is present, so 5 books and a footer give 6.
		return (books == null) ? 0 : books.size() + footers.size();
	}
    
	
	@Override
	public void onClick(View v) {
		if (onBookClickListener != null) {
			onBookClickListener.onClick(v, (Book) v.getTag());
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The long press is consumed only when a listener handles it; without one the event is
		// left unconsumed.
		if(onBookLongClickListener != null){
			onBookLongClickListener.onLongClick(v, (Book)v.getTag());
			return true;
		}
		return false;
	}
	
	public void setOnBookClickListener(OnBookClickListener listener) {
		this.onBookClickListener = listener;
	}
	
    public void setOnBookLongClickListener(onBookLongClickListener lis) {
		this.onBookLongClickListener = lis;
	}

	public static class BookViewHolder extends RecyclerView.ViewHolder {

		public ImageView imageView;
		public TextView bookName;
		public TextView introduce;
		public TextView bookAuthor;
		public TextView updateTime;
		public ImageView titleIconArrow;
		public ImageView limitFree;
		public ImageView titleIconStatus;
		public TextView rankCountBg;
		public TextView notifyNum;
		public ImageView delText;
		public TextView progressText;

		public BookViewHolder(View convertView){
			super(convertView);
			imageView = (ImageView) convertView.findViewById(R.id.book_img_icon);
			bookName = (TextView) convertView.findViewById(R.id.book_name);
			introduce = (TextView) convertView.findViewById(R.id.introduce);
			bookAuthor = (TextView) convertView.findViewById(R.id.book_author);
			updateTime = (TextView) convertView.findViewById(R.id.updatetime);
			titleIconArrow = (ImageView) convertView.findViewById(R.id.title_icon_arrow);
			titleIconStatus = (ImageView) convertView.findViewById(R.id.title_icon_status);
			rankCountBg = (TextView) convertView.findViewById(R.id.rank_count_bg);
			notifyNum = (TextView) convertView.findViewById(R.id.notify_num);
			delText = (ImageView) convertView.findViewById(R.id.del_text);
			progressText = (TextView) convertView.findViewById(R.id.progress_text);

		}
	}

	public static class FooterViewHolder
			extends RecyclerView.ViewHolder {
		public TextView footerTextView;

		public FooterViewHolder(View view) {
			super(view);
		}
	}

	// 书籍点击事件
	public interface OnBookClickListener {
		public void onClick(View bookView, Book book);
	}

	// 书籍长按事件
	public interface onBookLongClickListener{
		public void onLongClick(View v,Book book);
	}
}
