/*
 * Binds each ShelfListBean.ListBeanX to a book row in BaseQuickAdapter's convert, which runs for
 * every visible position. It fills the text fields, loads the cover through the shared
 * ImageLoader, and sets the add button's state from isAdd.
 */
package com.solviro.reader.activity.booklistdetail;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 书单详情里的书：封面、书名、作者、简介和“加入书架”按钮，按钮的点击交给 OnItemChildClickListener
 */
public class BookListDetailAdapter extends BaseQuickAdapter<ShelfListBean.ListBeanX, BaseViewHolder> {

    public BookListDetailAdapter() {
        super(R.layout.item_booklist_detail_book, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfListBean.ListBeanX item) {
        helper.setText(R.id.tv_book_name, item.getBookName());
        helper.setText(R.id.tv_author, item.getAuthorName());
        helper.setText(R.id.tv_introduce, item.getIntroduce());
        ImageView cover = helper.getView(R.id.img_book_cover);
        String iconUrl = item.getIconUrlSmall();
        // Only non-empty cover paths that lack an http prefix get the fixed image host prepended;
        // https URLs also start with "http", so they pass through unchanged.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = "https://img.example" + iconUrl;
        }
        ImageLoader.getInstance().displayImage(iconUrl, cover, ImageLoaderOptUtils.getBookCoverOpt());

        TextView addView = helper.getView(R.id.tv_add_to_shelf);
        // 已在书架的书按钮置灰，不能再点
        if (item.isAdd()) {
            addView.setEnabled(false);
            addView.setText("已在书架");
            addView.setTextColor(Color.parseColor("#888888"));
        } else {
            // Both branches reset the enabled flag, text and color because rows are recycled; a
            // row reused from a shelved book would otherwise keep its disabled look.
            addView.setEnabled(true);
            addView.setText("加入书架");
            addView.setTextColor(Color.parseColor("#FF7B4F"));
        }
        // Registered on every bind so taps on the button reach the adapter's child-click listener
        // with the row position.
        helper.addOnClickListener(R.id.tv_add_to_shelf);
    }
}
