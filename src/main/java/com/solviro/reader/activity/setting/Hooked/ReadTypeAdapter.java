/*
 * Supplies six fixed category names to a list. Each row shows a name label and an icon picked by
 * row position, and rows are recycled through a view holder kept in the view's tag.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ReadTypeAdapter extends BaseAdapter {
    LayoutInflater inflater;
    List<String> typeNames = new ArrayList<>(Arrays.asList("悬疑", "社会", "游戏", "科幻", "玄幻", "古言"));

    public ReadTypeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return typeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return typeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions; typeNames is never modified after it is built.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeViewHolder holder;
        if(convertView==null){
            // Inflated with a null parent, so the layout parameters of the item's root element are
            // dropped and the list supplies its defaults.
            convertView=inflater.inflate(R.layout.activity_hooked_read_item2,null);
            holder=new TypeViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.item2_img);
            holder.label = (TextView) convertView.findViewById(R.id.item2_text);
            convertView.setTag(holder);
        }else{
            holder= (TypeViewHolder) convertView.getTag();
        }
        // type icons are consecutive drawable resources
        int resId=position+1+2131165777;
        // resId runs from the base plus 1 at position 0 to the base plus 6 at position 5.
        holder.icon.setBackgroundResource(resId);
        holder.label.setText(typeNames.get(position));
        return convertView;
    }

    class TypeViewHolder{
        ImageView icon;
        TextView label;
    }
}
