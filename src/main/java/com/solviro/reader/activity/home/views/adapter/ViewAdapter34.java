/*
 * Shows a shelf's books as a three-column grid of sale cards, each with a cover, a name, a
 * struck-through full price, a sale price and a slanted discount badge. Books are parsed from the
 * shelf into bookList at construction, and setData clears and refills that same list before
 * refreshing. Tapping a card hands its item view to the listener; the view's tag holds the Book
 * bound to it.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.view.SlantedTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

public class ViewAdapter34 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private BaseShelf baseShelf;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter34(Context context, BaseShelf shelf, OnShelfViewClickListener onShelfViewClickListener) {
        this.context = context;
        this.baseShelf = shelf;
        this.onShelfViewClickListener = onShelfViewClickListener;
        // setData and getItemCount call methods on this list directly, so the parse is expected to
        // return a non-null list here.
        bookList = BookUtils.ParseBookListFromJsonArray(baseShelf);
    }

    public void setData(BaseShelf baseShelf) {
        this.baseShelf = baseShelf;
        bookList.clear();
        List<Book> list = BookUtils.ParseBookListFromJsonArray(baseShelf);
        if (list != null) {
            bookList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        // With auto-expand off, a last row holding fewer than three books keeps normal column
        // widths instead of stretching to fill the row.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMarginLeft(DensityUtil.dip2px(context, 18));
        gridLayoutHelper.setMarginRight(DensityUtil.dip2px(context, 9));
        gridLayoutHelper.setMarginBottom(DensityUtil.dip2px(context, 18));
        return gridLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_34, parent, false);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so this adapter needs a non-null
                // listener; the listener gets the Book from the view's tag, which onBindViewHolder
                // sets.
                onShelfViewClickListener.onPublishViewClick(inflate);
            }
        });
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Book itemBook = bookList.get(position);
        if (itemBook == null) {
            return;
        }
        ViewHolder itemHolder = (ViewHolder) holder;

        // The badge and each of the two prices are hidden (GONE) when their value is zero; for
        // example, a book with saleDiscount 0 shows no badge.
        itemHolder.discountView.setVisibility(itemBook.saleDiscount == 0 ? View.GONE : View.VISIBLE);
        itemHolder.oldPrice.setVisibility(itemBook.totalPrice == 0 ? View.GONE : View.VISIBLE);
        itemHolder.newPrice.setVisibility(itemBook.salePrice == 0 ? View.GONE : View.VISIBLE);

        // The discount is multiplied by ten before setTextChange formats it for the badge.
        setTextChange(itemHolder.discountView, itemBook.saleDiscount * 10);

        itemHolder.itemView.setTag(itemBook);
        itemHolder.bookName.setText(itemBook.bookName);

        itemHolder.oldPrice.setText(itemBook.totalPrice + "岩币");
        itemHolder.newPrice.setText(itemBook.salePrice + "岩币");
        // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is switched
        // back on after it; swapping the two calls would leave the struck text without
        // anti-aliasing.
        itemHolder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        itemHolder.oldPrice.getPaint().setAntiAlias(true);

        ImageLoader.getInstance().displayImage(itemBook.iconUrlSmall, itemHolder.cover, ImageLoaderOptUtils.getBookCoverOpt());
    }

    @Override
    public int getItemCount() {
        return bookList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This is the only view type the adapter produces, so onCreateViewHolder ignores viewType.
        return 34;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView bookName;
        TextView oldPrice;
        TextView newPrice;
        SlantedTextView discountView;

        public ViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.comic_cover);
            bookName = (TextView) itemView.findViewById(R.id.book_name);
            oldPrice = (TextView) itemView.findViewById(R.id.money_old);
            newPrice = (TextView) itemView.findViewById(R.id.money_new);
            discountView = (SlantedTextView) itemView.findViewById(R.id.stv_tv);
        }
    }

    /**
     * 判断是否需要去掉末尾的 0
     *
     * @param mTextView
     * @param value
     */
    private void setTextChange(SlantedTextView mTextView, double value) {
        // Formats to one decimal place, then cuts the string on the assumption that there is one
        // digit before the point: e is that digit and s is the tenths digit. For 8.0, pe is "8.0"
        // and s is "0", so the badge reads "8折". For 8.5 the full "8.5" is kept.
        DecimalFormat df = new DecimalFormat("#0.0");
        String pe = df.format(value);
        String e = pe.substring(0, 1);
        String s = pe.substring(2, 3);
        if (s.equals("0")) {
            mTextView.setText(e + "折");
        } else {
            mTextView.setText(pe + "折");
        }

    }
}
