/*
 * ListView adapter for the support chat. Each Msg picks one of two row layouts by isComing, and
 * rows are recycled per layout through a ViewHolder kept in the view's tag. Taps and long presses
 * on a message's text are reported by position to OnClickMsgListener.
 */
package com.solviro.reader.activity.home.mine.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.List;

/**
 * 客服聊天列表：收到的消息在左边，发出的在右边（isComing 0 是收到，1 是发出）
 */
public class ChatAdapter extends BaseAdapter {

    private static final int TYPE_FROM = 0;
    private static final int TYPE_TO = 1;

    private Context context;
    private List<Msg> list;
    private OnClickMsgListener onClickMsgListener;

    public ChatAdapter(Context context, List<Msg> list, OnClickMsgListener onClickMsgListener) {
        this.context = context;
        this.list = list;
        this.onClickMsgListener = onClickMsgListener;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types make ListView recycle only rows of the same layout, so a convertView passed back
     * always matches the current message's side.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any value other than 0 counts as sent, not just 1.
        return list.get(position).getIsComing() == 0 ? TYPE_FROM : TYPE_TO;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is chosen only when inflating, and recycled rows keep theirs. This
            // matches the message only because of the type count above.
            int layout = getItemViewType(position) == TYPE_FROM ? R.layout.item_adapter_chat_from : R.layout.item_adapter_chat_to;
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_chat_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_chat_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Msg msg = list.get(position);
        holder.contentView.setText(msg.getContent());
        holder.timeView.setText(String.valueOf(msg.getDate()));
        // Listeners are set again on every bind so a recycled row reports its current position,
        // not the one it was first built for.
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickMsgListener != null) {
                    onClickMsgListener.click(position);
                }
            }
        });
        holder.contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickMsgListener != null) {
                    onClickMsgListener.longClick(position);
                    // The long press is consumed only when a listener exists. Otherwise false lets
                    // normal touch handling go on.
                    return true;
                }
                return false;
            }
        });
        return convertView;
    }

    public interface OnClickMsgListener {
        void click(int position);

        void longClick(int position);
    }

    static class ViewHolder {
        TextView contentView;
        TextView timeView;
    }
}
