/*
 * Binds each notification item's title, content and creation time to a row; the message type
 * passed in is stored with the adapter.
 */
package com.solviro.reader.activity.setting.message;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumMessageType;

import java.util.List;

/**
 * 通知列表：标题、内容和时间；messageType 是这一页的消息类型
 */
public class NotificationAdapter extends BaseQuickAdapter<NotificationBean.ResultBean.ItemsBean, BaseViewHolder> {

    private EnumMessageType messageType;

    public NotificationAdapter(@Nullable List<NotificationBean.ResultBean.ItemsBean> data, EnumMessageType messageType) {
        super(R.layout.item_adapter_notification, data);
        this.messageType = messageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotificationBean.ResultBean.ItemsBean item) {
        helper.setText(R.id.tv_notification_title, item.getTitle());
        helper.setText(R.id.tv_notification_content, item.getContent());
        // createTime is a string from the server and is shown without any date formatting.
        helper.setText(R.id.tv_notification_time, item.getCreateTime());
    }
}
