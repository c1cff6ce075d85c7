/*
 * Builds the rows of a donation list, one row per JSON record, each showing the donor's avatar,
 * name, amount and a rank number. getView inflates the row layout only when no view is recycled.
 * It keeps the child views in a viewHolder stored as the view's tag. It then reads the nested
 * "userVO" object for the avatar and name, and the record's own "money" field for the amount.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class ComicDonateAdapter extends BaseAdapter {

    private List<JSONObject> list;
    private LayoutInflater inflater;
    private Context context;

    public ComicDonateAdapter(Context ctx, List<JSONObject> list) {
        this.context = ctx;
        this.list = list;
        inflater = LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsonObject = list.get(position);
        viewHolder holder = new viewHolder();
        // Only a fresh row is inflated and searched for its children. A recycled convertView gives
        // back the holder that was stored in its tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.list_item_comic_donate, null);
            holder.numView = (TextView) convertView.findViewById(R.id.donate_item_num);
            holder.nameView = (TextView) convertView.findViewById(R.id.donate_item_name);
            holder.levelView = (TextView)convertView.findViewById(R.id.donate_item_level);
            holder.valueView = (TextView) convertView.findViewById(R.id.donate_item_value);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.donate_item_head);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder)convertView.getTag();
        }

        JSONObject jsonUser = JsonUtil.getJSONObject(jsonObject, "userVO");
        String avatarUrl = JsonUtil.getString(jsonUser, "iconUrlSmall");
        // Every "@!us" substring is removed from the avatar URL. A URL that does not start with
        // "http" is treated as a path and gets Constants.IMG_SERVER_DOMAIN in front of it, so
        // "a/b.png" becomes that domain followed by "a/b.png".
        if (StringUtil.strNotNull(avatarUrl)) avatarUrl = avatarUrl.replace("@!us", "");
        if (avatarUrl != null && !avatarUrl.startsWith("http")) avatarUrl = Constants.IMG_SERVER_DOMAIN + avatarUrl;
        // When strNotNull rejects the URL, the bundled head_pic drawable is shown. Otherwise
        // ImageLoader loads the URL with the header display options.
        if (StringUtil.strNotNull(avatarUrl)) ImageLoader.getInstance().displayImage(avatarUrl, holder.avatarView, ImageLoaderOptUtils.getHeaderOpt());
        else holder.avatarView.setImageResource(R.drawable.head_pic);

        // The number shown is position plus 4, so the first row reads "4" and the tenth row reads
        // "13". Concatenating with "" keeps setText from treating the int as a string resource id.
        holder.numView.setText((position + 4) + "");
        holder.nameView.setText(JsonUtil.getString(jsonUser, "name") + "");
        // The int amount is turned into a String for the same reason: setText(int) would look it
        // up as a resource id.
        holder.valueView.setText(JsonUtil.getInt(jsonObject, "money") + "");

        return convertView;
    }

    /**
     * Caches the row's child views so that a recycled row skips findViewById.
     */
    class viewHolder {
        TextView numView;
        TextView nameView;
        TextView levelView;
        TextView valueView;
        ImageView avatarView;

    }
}
