/*
 * Shows a shelf as a ranked list: the first book as a detailed card, the rest as compact rows with
 * a sort label, then an optional footer that asks for more of this shelf's type. getItemViewType
 * picks the layout from the position. onCreateViewHolder inflates that layout and attaches click
 * handlers, which read the Book that onBindViewHolder stored as the view's tag. getItemCount
 * counts the footer unless the shelf is present with an empty recommendType.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter2 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
	@Override
	public LayoutHelper onCreateLayoutHelper() {
		LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
		layoutHelper.setDividerHeight(0);
		// Adds a 5 dp gap below the block, converted to pixels; it reads the context field, which
		// the constructor sets.
		layoutHelper.setMarginBottom(DensityUtil.dip2px(context, 5));
		return layoutHelper;
	}

	private Context context;
	private BaseShelf baseShelf;

	OnShelfViewClickListener onShelfViewClickListener;
	private List<Book> bookList;

	public ViewAdapter2(Context context, BaseShelf baseShelf,
                        OnShelfViewClickListener onShelfViewClickListener) {
		this.context = context;
		this.baseShelf = baseShelf;
		this.onShelfViewClickListener = onShelfViewClickListener;
		bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
	}

	/**
	 * Replaces the shelf and refills the same book list in place; a null parse result leaves the
	 * list empty. The stored shelf also changes the footer's presence and the type it reports.
	 */
	public void setData(BaseShelf baseShelf) {
		this.baseShelf = baseShelf;
		if (bookList == null){
			bookList = new ArrayList<>();
		}else {
			bookList.clear();
		}
		List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
		if (list != null){
			bookList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 2) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_one_column_item, parent, false);
			// The book comes from the view's tag at tap time, so a recycled holder reports
			// whichever book it was last bound to.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onShelfViewClickListener != null) {
						onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
					}
				}
			});
			return new ViewHolder1(view);
		} else if (viewType == 3) {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_with_sort_item, parent, false);

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onShelfViewClickListener != null) {
						onShelfViewClickListener.onBookViewItemClick((Book) view.getTag());
					}
				}
			});
			return new ViewHolder2(view);
		}else {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter40_layout, parent, false);
			// Reads baseShelf.shelfType when tapped, not when created, so after setData the footer
			// reports the new shelf's type.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onShelfViewClickListener != null){
						onShelfViewClickListener.onRecommendMoreClick(baseShelf.shelfType);
					}
				}
			});
			return new FooterViewHolder(view);
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Position 0 is the detailed card, positions 1..size-1 compact rows, position size the
		// footer. With an empty list position 0 maps to the footer type.
		if (position == 0 && !bookList.isEmpty()) {
			return 2;
		} else if (position != bookList.size()) {
			return 3;
		} else {
			return 40;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Book positions match list indices because the footer comes after the last book.
		if (holder instanceof ViewHolder1) {
			Book book = bookList.get(position);
			// A null entry skips binding, leaving the holder's previous text and tag in place.
			if (book == null) {
				return;
			}
			ViewHolder1 itemHolder = (ViewHolder1) holder;
			itemHolder.itemView.setTag(book);
			itemHolder.bookName.setText(book.bookName);
			itemHolder.authorName.setText(book.authorName + "");
			itemHolder.introduction.setText(book.content);
			itemHolder.sortView.setText(book.sort);
			itemHolder.sortView.setVisibility(View.VISIBLE);
			itemHolder.finishedView.setVisibility(book.finished ? View.VISIBLE : View.GONE);

			// serialView is looked up only for this site type, so this guard keeps the call from
			// running on a field that was never set.
			if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
				itemHolder.serialView.setVisibility(book.finished ? View.GONE : View.VISIBLE);
			}
			ImageLoader.getInstance().displayImage(book.iconUrlSmall,
					itemHolder.coverImage,
					ImageLoaderOptUtils.getBookCoverOpt());

		}else  if (holder instanceof ViewHolder2){
			Book book = bookList.get(position);
			if (book == null) {
				return;
			}
			ViewHolder2 itemHolder = (ViewHolder2) holder;
			itemHolder.itemView.setTag(book);
			itemHolder.sortView.setText(book.sort);
			itemHolder.bookName.setText(book.bookName);
		}
	}

	@Override
	public int getItemCount() {
		// Returns 0 when bookList is null. When baseShelf is null the footer is still counted,
		// because the no-footer branch needs a non-null shelf.
		if (bookList == null){
			return 0;
		}else {
			if (baseShelf != null && TextUtils.isEmpty(baseShelf.recommendType)){
				return bookList.size();
			}else {
				return bookList.size() + 1;
			}
		}
	}

	/**
	 * Detailed card used only at position 0; on sites other than RUO_CHU it does not look up
	 * serialView, which stays null there.
	 */
	class ViewHolder1 extends RecyclerView.ViewHolder {
		ImageView coverImage;
		TextView bookName;
		TextView authorName;
		TextView introduction;
		TextView sortView;
		TextView finishedView;
		TextView serialView;

		public ViewHolder1(View itemView) {
			super(itemView);
			coverImage = (ImageView) itemView.findViewById(R.id.book_img);
			bookName = (TextView) itemView.findViewById(R.id.book_name);
			authorName = (TextView) itemView.findViewById(R.id.author);
			introduction = (TextView) itemView.findViewById(R.id.introduce);
			sortView = (TextView) itemView.findViewById(R.id.tv_sort);
			finishedView = (TextView) itemView.findViewById(R.id.tv_finish);
			//只在特定站点显示连载信息
			if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
				serialView = (TextView) itemView.findViewById(R.id.tv_serial);
			}
		}
	}

	/**
	 * Compact row showing only the sort label and the book name.
	 */
	class ViewHolder2 extends RecyclerView.ViewHolder {
		TextView sortView;
		TextView bookName;

		public ViewHolder2(View itemView) {
			super(itemView);
			sortView = (TextView) itemView.findViewById(R.id.sort);
			bookName = (TextView) itemView.findViewById(R.id.book_name);
		}
	}

	/**
	 * Has no fields; the whole footer view is the click target set in onCreateViewHolder.
	 */
	class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View itemView) {
			super(itemView);
		}
	}

}
