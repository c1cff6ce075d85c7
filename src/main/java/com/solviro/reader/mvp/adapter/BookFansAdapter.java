/*
 * Binds one fans board row per ListBean, showing rank, name and fans value, and loads the head
 * image with the shared header options.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.BookFansData;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 书籍粉丝榜：名次、头像、昵称和粉丝值
 */
public class BookFansAdapter extends BaseQuickAdapter<BookFansData.ListBean, BaseViewHolder> {

    public BookFansAdapter(@Nullable List<BookFansData.ListBean> data) {
        super(R.layout.item_adapter_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookFansData.ListBean item) {
        // Header rows are subtracted so the first data row still shows 1 when a header is added:
        // with one header, that row has layout position 1, and 1 − 1 + 1 = 1.
        helper.setText(R.id.tv_fans_rank, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
        helper.setText(R.id.tv_fans_name, item.getName());
        helper.setText(R.id.tv_fans_value, String.valueOf(item.getFans()));
        ImageLoader.getInstance().displayImage(item.getImgUrl(), (ImageView) helper.getView(R.id.iv_fans_head), ImageLoaderOptUtils.getHeaderOpt());
    }
}
