/*
 * Binds AuthorTaskFragment's list with two row layouts chosen by item type. The head row's rank
 * lists are not part of the adapter data: setRankLists stores them, and the next bind of the head
 * row reads them.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of AuthorTaskFragment: the head row (1111) with the top supporters of both rank lists and
 * their "rank" links, then one row per task (1112).
 */
public class AuthorTaskListAdapter extends BaseMultiItemQuickAdapter<AuthorTaskResult.DataBean.ItemsBean, BaseViewHolder> {
    /**
     * Both lists start empty, so a head row bound before setRankLists shows 暂无.
     */
    private List<SupportItemBean> supportList = new ArrayList<>();
    private List<SupportItemBean> monthlyList = new ArrayList<>();

    public AuthorTaskListAdapter(List<AuthorTaskResult.DataBean.ItemsBean> data) {
        super(data);
        addItemType(1111, R.layout.item_author_task_head);
        addItemType(1112, R.layout.item_author_task);
    }

    /**
     * Nothing is redrawn here; the fragment calls setNewData right after, which rebinds the head
     * row.
     */
    public void setRankLists(List<SupportItemBean> supportList, List<SupportItemBean> monthlyList) {
        this.supportList = supportList;
        this.monthlyList = monthlyList;
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorTaskResult.DataBean.ItemsBean item) {
        // Any type other than 1111 is bound as a task row.
        if (item.getItemType() == 1111) {
            helper.setText(R.id.tv_task_support_top, topNames(supportList));
            helper.setText(R.id.tv_task_monthly_top, topNames(monthlyList));
            // Routes clicks on the two rank links to the fragment's item-child listener.
            helper.addOnClickListener(R.id.tv_task_support_rank);
            helper.addOnClickListener(R.id.tv_task_monthly_rank);
        } else {
            helper.setText(R.id.tv_task_book_name, item.getBookName());
            helper.setText(R.id.tv_task_author, item.getAuthorName());
            helper.setText(R.id.tv_task_content, item.getContent());
            // Only a null end time blanks the field; any other value, even an empty one, gets the
            // 截止 prefix.
            helper.setText(R.id.tv_task_end_time, item.getEndTime() == null ? "" : "截止 " + item.getEndTime());
            ImageLoader.getInstance().displayImage(item.getIconUrlSmall(), (ImageView) helper.getView(R.id.img_task_cover), ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    /**
     * The first three names of a list, e.g. "1.甲  2.乙  3.丙"; "暂无" for an empty list.
     */
    private String topNames(List<SupportItemBean> list) {
        // A null list, which setRankLists accepts, is treated the same as an empty one.
        if (list == null || list.isEmpty()) {
            return "暂无";
        }
        StringBuilder sb = new StringBuilder();
        // Stops at three even for longer lists. The gap goes before every name after the first, so
        // two entries give "1.甲  2.乙" with no trailing separator.
        for (int i = 0; i < list.size() && i < 3; i++) {
            if (i > 0) {
                sb.append("  ");
            }
            sb.append(i + 1).append('.').append(list.get(i).getUserName());
        }
        return sb.toString();
    }
}
