/*
 * Adapter that binds reply-notification JSON objects to list rows, each showing the replier's
 * avatar, name and time, the reply text and a summary line naming what was replied to. getView
 * reads the reply from the item's "object" and the replied-to content from that object's nested
 * "object", or from the item's "host" when that is absent. It picks the summary format from the
 * enumObjectType and enumHostType values. Row views are cached in a ViewHolder on the view's tag.
 * The reply button passes the row's type, objectId and replier name to the listener set through
 * setMsgReplyClickListener.
 */
package com.solviro.reader.activity.setting.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * @title 回复通知列表的适配器
 */
public class ListAdapterReply extends BaseAdapter {

    private Context context;
    private List<JSONObject> list;
    /**
     * Must be set before any reply button is tapped, since the click handler calls it without a
     * null check.
     */
    MsgReplyClickListener listener;

    public interface MsgReplyClickListener {
        void sendReply(int type,int objectId,String name);
    }

    public void setMsgReplyClickListener(MsgReplyClickListener listener){
        this.listener=listener;
    }

    /**
     * Stored as the row view's tag, so a recycled convertView reuses its looked-up children
     * instead of calling findViewById again.
     */
    class ViewHolder {
        ImageView headImage;

        TextView nameText;

        TextView timeText;

        TextView contentText;

        TextView summaryText;

        TextView replyButton;
    }

    public ListAdapterReply(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and its direct list.get
        // is not reached.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject item = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_reply, parent, false);
            holder.headImage = (ImageView) convertView.findViewById(R.id.msg_reply_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.msg_reply_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.msg_reply_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.msg_reply_content);
            holder.summaryText = (TextView) convertView.findViewById(R.id.msg_reply_summary);
            holder.replyButton = (TextView) convertView.findViewById(R.id.msg_reply_button);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int objectType = JsonUtil.getInt(JsonUtil.getJSONObject(item, "enumObjectType"), "value");

        int hostType = JsonUtil.getInt(JsonUtil.getJSONObject(item, "enumHostType"), "value");

        JSONObject object = JsonUtil.getJSONObject(item, "object");
        JSONObject object_userVO = JsonUtil.getJSONObject(object, "userVO");

        /** 二级回复 */
        JSONObject object2 = JsonUtil.getJSONObject(object, "object");
        // When the reply carries no nested object, the item's "host" serves as the replied-to
        // content and user.
        if (object2 == null) {
            object2 = JsonUtil.getJSONObject(item, "host");
        }
        JSONObject object2_userVO = JsonUtil.getJSONObject(object2, "userVO");
        String fromC = JsonUtil.getString(object2, "content");
        // Content that does not already start with "回复" gets ": " in front, so the summary reads
        // "@name: text"; a null stays null.
        if (fromC != null && (!fromC.startsWith("回复"))) {
            fromC = ": " + fromC;
        }

        int objectId = JsonUtil.getInt(item, "objectId");
        Long time = JsonUtil.getLong(item, "createTime");
        String name = JsonUtil.getString(object_userVO, "name");
        String content = JsonUtil.getString(object, "content");
        String iconUrl = JsonUtil.getString(object_userVO, "iconUrlSmall");

        String from = "@" + JsonUtil.getString(object2_userVO, "name") + " " + fromC;

        // These type combinations replace the "@user: text" summary with just the host's name in
        // book-title brackets.
        if (objectType == 6 || (objectType == 7 && hostType == 4)) {
            from = "@《" + JsonUtil.getString(JsonUtil.getJSONObject(item, "host"), "name") + "》";
        } else if (hostType == 6) {
            JSONObject chapter = JsonUtil.getJSONObject(item, "host");
            JSONObject chapterObject = JsonUtil.getJSONObject(chapter, "object");
            String chapterName = JsonUtil.getString(chapterObject, "name");
            from = "@" + JsonUtil.getString(object2_userVO, "name") + " 评论@《" + chapterName + "》"
                    + fromC;
        }

        // The domain is prepended only to a non-empty path, so a missing icon keeps the default
        // head_pic drawable below.
        if (StringUtil.strNotNull(iconUrl)) {
            iconUrl = Constants.IMG_SERVER_DOMAIN + iconUrl;
        }
        if (StringUtil.strNotNull(iconUrl)){
            // Any "@!us" in the URL is removed before the image is loaded.
            iconUrl=iconUrl.replace("@!us","");
        }

        if (StringUtil.strNotNull(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, holder.headImage, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            holder.headImage.setImageResource(R.drawable.head_pic);
        }

        holder.nameText.setText(name);
        holder.timeText.setText(DateUtils.format(new Date(time), "yyyy年MM月dd日  HH:mm"));
        holder.contentText.setText(content);

        // Replacing the full-width colon with ':' keeps every index the same because both are
        // single chars, so positions found in c1 are valid in content. Example: "回复ab：hi" has no
        // '@', so start is 0 and end is 4, and "回复ab" is colored orange. When the text has an '@',
        // start and end both take the colon's index, so no span is set.
        if (content != null && content.startsWith("回复")) {
            String c1 = content.replaceAll("：", ":");
            int fromIndexStart = 0;
            if (c1.indexOf("@") >= 0) {
                fromIndexStart = c1.indexOf(":");
            }
            int fromIndexEnd = fromIndexStart;
            if (c1.indexOf(":") >= 0) {
                fromIndexEnd = c1.indexOf(":");
            }
            SpannableString contentSpan = new SpannableString(content);
            if (fromIndexStart != fromIndexEnd) {
                contentSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange_main)),
                        fromIndexStart, fromIndexEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.contentText.setText(contentSpan);
        }

        holder.summaryText.setText(from);

        // The listener is set again on every bind, so a recycled row reports the values of the
        // item it now shows.
        holder.replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.sendReply(objectType,objectId,name);
            }
        });

        return convertView;
    }

}
