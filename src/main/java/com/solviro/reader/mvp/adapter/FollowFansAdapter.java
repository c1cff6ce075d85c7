/*
 * Binds follow and fans rows from raw JSON and hands follow taps to an outside listener; the
 * adapter sends no request itself. Outside code owns both switches: setCurrentPagePosition chooses
 * which page's rule sets the button text, and isFollowCallBack gates taps.
 */
package com.solviro.reader.mvp.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * 关注/粉丝列表：头像、昵称和关注按钮。currentPagePosition 0 是关注页，其余是粉丝页。
 */
public class FollowFansAdapter extends BaseQuickAdapter<JSONObject, BaseViewHolder> {

    /**
     * false while a follow request is in flight, so a second tap is ignored until the reply.
     */
    public boolean isFollowCallBack = true;

    /**
     * Read only at bind time, so rows already bound keep their button text until they are rebound
     * after a change.
     */
    private int currentPagePosition;

    private onFollowListener followListener;

    public FollowFansAdapter(@Nullable List<JSONObject> data) {
        super(R.layout.item_adapter_follow_fans, data);
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addFollowListener(onFollowListener listener) {
        this.followListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final JSONObject item) {
        helper.setText(R.id.tv_follow_name, item.optString("nickName"));
        ImageLoader.getInstance().displayImage(item.optString("imgUrl"), (ImageView) helper.getView(R.id.iv_follow_head), ImageLoaderOptUtils.getHeaderOpt());
        // On the follow page every row is followed; on the fans page the row says whether the
        // fan is followed back.
        final boolean isFollow = currentPagePosition == 0 || item.optBoolean("isConcern");
        helper.setText(R.id.tv_follow_state, isFollow ? "已关注" : "+关注");
        helper.getView(R.id.tv_follow_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped when no listener is set or isFollowCallBack is false. Otherwise
                // the listener gets the state shown on the button and the row's userId, which is 0
                // when absent.
                if (followListener != null && isFollowCallBack) {
                    followListener.onFollow(isFollow, item.optInt("userId"));
                }
            }
        });
    }

    public interface onFollowListener {
        void onFollow(boolean isFollow, int userId);
    }
}
