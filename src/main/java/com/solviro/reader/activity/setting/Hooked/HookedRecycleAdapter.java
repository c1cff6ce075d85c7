/*
 * RecyclerView adapter for the chat-style reader. getItemViewType sorts each JSONObject in the
 * list by its flags and by looking up its roleId in the role list. That type picks one of five
 * layouts in onCreateViewHolder. onBindViewHolder then fills either the footer or a dialogue
 * bubble. Both lists are held by reference and read again on every bind. Clicks on the four footer
 * views all go to this adapter's onClick, which passes the clicked view's id to the
 * FooterClickListener.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

import java.util.List;

/**
 * 对话列表适配器。列表依次为：空占位项（"empty"）、已读到的对话、footer（"footer"）。
 * 对话按 roleId 找角色：主角（"main"）在右，其他角色在左，找不到角色的是旁白。
 * footer 在 "visible" 为 true 时显示，"hasBeenLast" 表示没有下一章。
 */
public class HookedRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * These view-type values only need to be distinct keys for RecyclerView; their order has no
     * meaning.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_ASIDE = 2;
    private static final int TYPE_LEFT = 3;
    private static final int TYPE_RIGHT = 4;

    private LayoutInflater inflater;
    /**
     * Dialogue list shared with the caller. Adapter positions index it directly, so it must be
     * updated before the adapter is notified.
     */
    private List<JSONObject> list;
    /**
     * Roles are searched one by one by roleId on every type lookup and every bind.
     */
    private List<JSONObject> roleList;
    private FooterClickListener footerClickListener;

    public HookedRecycleAdapter(Context context, List<JSONObject> list, List<JSONObject> roleList) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.roleList = roleList;
    }

    @Override
    public int getItemViewType(int position) {
        JSONObject item = list.get(position);
        // Flags are checked in order: empty first, then footer, then role; an item with both flags
        // counts as empty.
        if (JsonUtil.getBoolean(item, "empty")) {
            return TYPE_EMPTY;
        }
        if (JsonUtil.getBoolean(item, "footer")) {
            return TYPE_FOOTER;
        }
        JSONObject role = findRole(JsonUtil.getInt(item, "roleId"));
        // Example: with roles [{roleId 1, main true}, {roleId 2}], roleId 1 gives TYPE_RIGHT, 2
        // gives TYPE_LEFT, and 3 matches nothing and gives TYPE_ASIDE.
        if (role == null) {
            return TYPE_ASIDE;
        }
        return JsonUtil.getBoolean(role, "main") ? TYPE_RIGHT : TYPE_LEFT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_EMPTY:
                return new EmptyHolder(inflater.inflate(R.layout.item_hooked_dialog_empty, parent, false));
            case TYPE_FOOTER:
                FooterHolder footerHolder = new FooterHolder(inflater.inflate(R.layout.item_hooked_footer, parent, false));
                // Listeners are attached once, when the holder is created, instead of on each
                // bind; the adapter itself handles every footer click.
                footerHolder.comment.setOnClickListener(this);
                footerHolder.like.setOnClickListener(this);
                footerHolder.nextText.setOnClickListener(this);
                footerHolder.nextChapter.setOnClickListener(this);
                return footerHolder;
            case TYPE_ASIDE:
                return new DialogHolder(inflater.inflate(R.layout.item_hooked_dialog_aside, parent, false));
            case TYPE_RIGHT:
                return new DialogHolder(inflater.inflate(R.layout.item_hooked_dialog_right, parent, false));
            // TYPE_LEFT is handled by the default case, as is any unknown type.
            default:
                return new DialogHolder(inflater.inflate(R.layout.item_hooked_dialog_left, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject item = list.get(position);
        // EmptyHolder matches neither branch, so the empty item is never bound.
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder, item);
        } else if (holder instanceof DialogHolder) {
            DialogHolder dialogHolder = (DialogHolder) holder;
            dialogHolder.content.setText(JsonUtil.getString(item, "content"));
            JSONObject role = findRole(JsonUtil.getInt(item, "roleId"));
            // Narration has no role, so its name and avatar keep their inflated state and only the
            // content is set.
            if (role != null) {
                dialogHolder.roleName.setText(JsonUtil.getString(role, "roleName"));
                String url = JsonUtil.getString(role, "iconUrl");
                // An icon URL without a leading "http" is treated as a path and prefixed with the
                // fixed image host.
                if (StringUtil.strNotNull(url)) {
                    // 相对路径补全为图片服务器地址
                    if (!url.startsWith("http")) {
                        url = "https://images.example" + url;
                    }
                    ImageLoader.getInstance().displayImage(url, dialogHolder.avatar, ImageLoaderOptUtils.getHeaderOpt());
                } else {
                    // Loading null instead of skipping the call replaces the avatar left over from
                    // a recycled row.
                    ImageLoader.getInstance().displayImage(null, dialogHolder.avatar, ImageLoaderOptUtils.getHeaderOpt());
                }
            }
        }
    }

    private void bindFooter(FooterHolder holder, JSONObject footer) {
        // 未读完本章时footer不占位置
        holder.layout.setVisibility(JsonUtil.getBoolean(footer, "visible") ? View.VISIBLE : View.GONE);
        holder.comment.setText("评论 " + JsonUtil.getInt(footer, "replyCount"));
        holder.like.setText("赞 " + JsonUtil.getInt(footer, "good"));
        // The like button's selected state follows the "GoodCancel" flag.
        holder.like.setSelected(JsonUtil.getBoolean(footer, "GoodCancel"));
        // On the last chapter the next-chapter button is hidden, leaving only the closing text.
        if (JsonUtil.getBoolean(footer, "hasBeenLast")) {
            holder.nextText.setText("全部读完啦，不再换一本试试？");
            holder.nextChapter.setVisibility(View.GONE);
        } else {
            holder.nextText.setText("本章读完啦");
            holder.nextChapter.setVisibility(View.VISIBLE);
        }
    }

    private JSONObject findRole(int roleId) {
        // If ids repeat, the first role with a matching id wins.
        for (JSONObject role : roleList) {
            if (JsonUtil.getInt(role, "roleId") == roleId) {
                return role;
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setFooterClickListener(FooterClickListener listener) {
        this.footerClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, footer clicks do nothing.
        if (footerClickListener != null) {
            footerClickListener.footerClick(v.getId());
        }
    }

    // footer点击事件，参数为被点击view的id
    public interface FooterClickListener {
        /**
         * resId is the id of the comment, like, next-text or next-chapter view.
         */
        void footerClick(int resId);
    }

    /**
     * The empty item is a fixed placeholder with no data to bind.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    class DialogHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView roleName;
        TextView content;

        /**
         * One holder class serves the aside, left and right layouts and looks up the same three
         * ids in each.
         */
        DialogHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.item_hooked_dialog_avatar);
            roleName = (TextView) itemView.findViewById(R.id.item_hooked_dialog_role);
            content = (TextView) itemView.findViewById(R.id.item_hooked_dialog_content);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        View layout;
        TextView comment;
        TextView like;
        TextView nextText;
        TextView nextChapter;

        FooterHolder(View itemView) {
            super(itemView);
            // layout is the part hidden while the chapter is unfinished; the footer item itself
            // stays in the list.
            layout = itemView.findViewById(R.id.item_hooked_footer_layout);
            comment = (TextView) itemView.findViewById(R.id.hooked_footer_comment);
            like = (TextView) itemView.findViewById(R.id.hooked_footer_like);
            nextText = (TextView) itemView.findViewById(R.id.hooked_footer_nextText);
            nextChapter = (TextView) itemView.findViewById(R.id.hooked_footer_nextChapter);
        }
    }
}
