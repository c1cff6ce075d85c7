/*
 * Binds ranking entries into list rows: a 1-based rank number, the book's name, author and intro,
 * and a cover image. Any cover path that is not absolute gets an image-host prefix before it is
 * loaded.
 */
package com.solviro.reader.activity.home.rank;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.NewRankBeans;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 排行榜的书籍列表，行首带名次
 */
public class NewRankListAdapter extends BaseQuickAdapter<NewRankBeans, BaseViewHolder> {

    public NewRankListAdapter(@Nullable List<NewRankBeans> data) {
        // The row layout is fixed here, so every view id used in convert must exist in
        // item_adapter_new_rank.
        super(R.layout.item_adapter_new_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewRankBeans item) {
        // Ranks start at 1 and follow the row position.
        helper.setText(R.id.tv_rank_index, String.valueOf(helper.getLayoutPosition() - getHeaderLayoutCount() + 1));
        // The rank comes from the row's place in the list, so the list must already be in rank
        // order.
        helper.setText(R.id.tv_rank_book_name, item.getBookName());
        helper.setText(R.id.tv_rank_author, item.getAuthorName());
        helper.setText(R.id.tv_rank_intro, item.getIntroduce());
        // For example, with no header rows and the third row, layout position 2 minus 0 plus 1
        // shows rank 3.
        String iconUrl = item.getIconUrlSmall();
        // Only a path accepted by strNotNull and not starting with http gets the prefix, so
        // "/c/1.jpg" becomes host plus path, while http and https URLs stay unchanged.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = "https://img.example" + iconUrl;
        }
        ImageLoader.getInstance().displayImage(iconUrl,
                (ImageView) helper.getView(R.id.iv_rank_cover), ImageLoaderOptUtils.getBookCoverOpt());
    }
}
