/*
 * Binds the rows under the head of AuthorTaskRankActivity, choosing the layout by item type.
 */
package com.solviro.reader.activity.lottery.authorTask;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;

import java.util.List;

/**
 * Rows of AuthorTaskRankActivity below the top three: the tip row (1001) and ranked readers (1002).
 */
public class AuthorTaskRankAdapter extends BaseMultiItemQuickAdapter<AuthorTaskRankResult.RankListBean, BaseViewHolder> {

    public AuthorTaskRankAdapter(List<AuthorTaskRankResult.RankListBean> data) {
        super(data);
        addItemType(1001, R.layout.item_author_task_rank_tip);
        addItemType(1002, R.layout.item_author_task_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorTaskRankResult.RankListBean item) {
        // Tip rows (1001) have fixed content in their layout, so only reader rows get the rank,
        // user name and count set.
        if (item.getItemType() == 1002) {
            helper.setText(R.id.tv_rank_no, String.valueOf(item.getRank()));
            helper.setText(R.id.tv_rank_name, item.getUserName());
            helper.setText(R.id.tv_rank_num, String.valueOf(item.getNum()));
        }
    }
}
