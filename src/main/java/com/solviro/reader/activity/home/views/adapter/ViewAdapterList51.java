/*
 * Binds each Book to a cover-and-title card and forwards card clicks to an
 * OnShelfViewClickListener. BaseQuickAdapter inflates the item layout and calls convert once per
 * bound position. convert first resets the card's size and margins, then fills in the title and
 * the two badges, starts the cover download and attaches a click listener for that book.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ViewAdapterList51 extends BaseQuickAdapter<Book,BaseViewHolder> {
    private Context context;
    private List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapterList51(Context context, List<Book> data,OnShelfViewClickListener onShelfViewClickListener) {
        super(R.layout.home_list_book_item_h_s, data);
        this.context = context;
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * These fields are overwritten on every convert call, so they only hold the views of the most
     * recently bound item.
     */
    ImageView bookImage,limitFreeImage,limitDiscountImage;
    TextView bookNameView;

    @Override
    protected void convert(BaseViewHolder helper, final Book book) {
        bookImage = helper.getView(R.id.book_img);
        bookNameView = helper.getView(R.id.book_name);
        limitFreeImage = helper.getView(R.id.limit_free);
        limitDiscountImage = helper.getView(R.id.limit_discount);
        RelativeLayout parent = helper.getView(R.id.item_parent);
        // New params are built on each bind, giving wrap-content size with right and bottom
        // margins converted from dp to pixels.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(0, 0,
                DensityUtil.dip2px(context, 10),
                DensityUtil.dip2px(context, 6));
        parent.setLayoutParams(params);
        // Margins are applied before this check, so a null book still gets its spacing but keeps
        // whatever text and image the view showed before.
        if (book == null) {
            return;
        }
        bookNameView.setText(book.bookName);
        // Each badge is shown or hidden on every bind, so a recycled view does not keep a
        // badge from an earlier book.
        if (limitFreeImage != null) {
            limitFreeImage.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
        }
        if (limitDiscountImage != null) {
            limitDiscountImage.setVisibility(book.daZhe ? View.VISIBLE : View.GONE);
        }
        ImageLoader.getInstance().displayImage(book.iconUrlSmall, bookImage, ImageLoaderOptUtils.getBookCoverOpt());
        // A fresh listener is set per bind and captures the final book, so a recycled card reports
        // the book it now shows. A null listener makes the click a no-op.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShelfViewClickListener != null) {
                    onShelfViewClickListener.onBookViewItemClick(book);
                }
            }
        });
    }
}
