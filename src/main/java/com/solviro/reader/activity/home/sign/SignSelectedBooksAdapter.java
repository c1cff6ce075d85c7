/*
 * Binds each shelf list to a row that shows its name, its intro and up to three book covers.
 * convert walks the fixed slots in COVER_IDS and pairs slot i with book i. Each slot is shown and
 * loaded, or hidden when the shelf has no book for it.
 */
package com.solviro.reader.activity.home.sign;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选书单：书单名、简介和前三本书的封面
 */
public class SignSelectedBooksAdapter extends BaseQuickAdapter<ShelfListBean, BaseViewHolder> {

    /**
     * Slot order: the first id gets the first book of the list, and so on; the length of this
     * array caps the covers shown.
     */
    private static final int[] COVER_IDS = {R.id.iv_selected_cover_one, R.id.iv_selected_cover_two, R.id.iv_selected_cover_three};

    public SignSelectedBooksAdapter() {
        // Starts with an empty list, so rows appear only after data is set on the adapter.
        super(R.layout.item_adapter_sign_selected, new ArrayList<ShelfListBean>());
    }

    @Override
    protected void convert(BaseViewHolder helper, ShelfListBean item) {
        helper.setText(R.id.tv_selected_name, item.getShelfName());
        helper.setText(R.id.tv_selected_intro, item.getIntro());
        // Can be null; every slot is then hidden.
        List<ShelfListBean.ListBeanX> books = item.getList();
        for (int i = 0; i < COVER_IDS.length; i++) {
            ImageView cover = helper.getView(COVER_IDS[i]);
            // Covers past the end of a short list are hidden rather than left with a stale image.
            if (books == null || i >= books.size()) {
                helper.setVisible(COVER_IDS[i], false);
                continue;
            }
            // Recycled rows may have a hidden slot, so a used slot must be shown again.
            helper.setVisible(COVER_IDS[i], true);
            String iconUrl = books.get(i).getIconUrlSmall();
            // A path that StringUtil.strNotNull accepts and that lacks an http prefix gets the
            // image host prepended; "http" also matches "https" addresses.
            if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
                iconUrl = "https://img.example" + iconUrl;
            }
            ImageLoader.getInstance().displayImage(iconUrl, cover, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }
}
