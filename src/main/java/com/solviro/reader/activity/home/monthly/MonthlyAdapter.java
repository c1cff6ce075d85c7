/*
 * Binds one monthly-book row per item: name, author, intro, an optional category tag, and a cover
 * loaded through ImageLoader with the shared book-cover options.
 */
package com.solviro.reader.activity.home.monthly;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 包月书库的书籍列表，每行一本
 */
public class MonthlyAdapter extends BaseQuickAdapter<MonthlyBean.DataBean.ContentBean, BaseViewHolder> {

    public MonthlyAdapter(@Nullable List<MonthlyBean.DataBean.ContentBean> data) {
        super(R.layout.item_monthly_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthlyBean.DataBean.ContentBean item) {
        helper.setText(R.id.book_name, item.getName());
        helper.setText(R.id.author, item.getAuthorname());
        helper.setText(R.id.introduce, item.getIntroduce());
        String sort = item.getSortname();
        helper.setText(R.id.sort, StringUtil.strNotNull(sort) ? sort : "");
        // The category tag is hidden rather than shown empty when sortname is missing.
        helper.setVisible(R.id.sort, StringUtil.strNotNull(sort));
        String iconUrl = item.getIconUrlSmall();
        // A relative cover path gets a fixed image host put in front of it. Anything starting with
        // http, including https, is used as is, and a missing path is passed on unchanged.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = "https://img.example" + iconUrl;
        }
        ImageLoader.getInstance().displayImage(iconUrl,
                (ImageView) helper.getView(R.id.book_img), ImageLoaderOptUtils.getBookCoverOpt());
    }
}
