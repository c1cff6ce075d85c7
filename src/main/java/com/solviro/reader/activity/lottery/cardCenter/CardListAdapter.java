/*
 * Binds one card-center page's list of card JSON objects into ListView rows. Each row reads the
 * card's enumCardType, fromObject.book and finishTime, and turns them into a title, a scope and an
 * expiry line. Rows are reused, so all three views are set on every call.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Rows of one card-center page: the card's kind, what it applies to and its expiry date.
 */
public class CardListAdapter extends BaseAdapter {
    private List<JSONObject> list;
    private LayoutInflater inflater;
    private int currentPagePosition;

    public CardListAdapter(Context context, List<JSONObject> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setCurrentPagePosition(int currentPagePosition) {
        this.currentPagePosition = currentPagePosition;
    }

    @Override
    public int getCount() {
        return null == list ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_card_content_view_item, parent, false);
        }
        JSONObject item = list.get(position);
        // The title is the description of the EnumCardType whose name equals enumCardType; with no
        // match it stays empty.
        String title = "";
        String cardType = JsonUtil.getString(item, "enumCardType");
        for (EnumCardType type : EnumCardType.values()) {
            if (type.name().equals(cardType)) {
                title = type.getDesc();
            }
        }
        JSONObject fromObject = JsonUtil.getJSONObject(item, "fromObject");
        // A card tied to a book shows the book's name in 《》, and one without a book shows 全网通用.
        // finishTime is read as epoch milliseconds and shown as yyyy-MM-dd after 有效期至：.
        JSONObject book = JsonUtil.getJSONObject(fromObject, "book");
        ((TextView) convertView.findViewById(R.id.card_item_title)).setText(title);
        ((TextView) convertView.findViewById(R.id.card_item_content)).setText(book == null ? "全网通用" : "《" + JsonUtil.getString(book, "name") + "》");
        ((TextView) convertView.findViewById(R.id.card_item_time)).setText("有效期至：" + DateUtils.format(new Date(JsonUtil.getLong(item, "finishTime")), "yyyy-MM-dd"));
        return convertView;
    }
}
