/*
 * List adapter for choosing one coupon: each JSON coupon shows its price, minimum spend and a
 * selection icon on the row at selectedPosition. Callers move the selection by position or by
 * coupon id, each change triggering a redraw, and read the chosen coupon back through
 * getSelectedCoupon.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ListAdapterCoupon extends BaseAdapter {
    private Context context;
    private List<JSONObject> list;
    /**
     * Starts at 0, so the first coupon is marked selected until a caller changes it.
     */
    private int selectedPosition = 0;

    private LayoutInflater inflater;

    public ListAdapterCoupon(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Returns null for a null list; otherwise the list needs an item at selectedPosition, since
     * getItem goes straight to list.get.
     */
    public JSONObject getSelectedCoupon(){
        return (JSONObject) getItem(selectedPosition);
    }

    public void setSelectedPosition(int pos){
        this.selectedPosition = pos;
        notifyDataSetChanged();
    }

    /**
     * Selects the first coupon whose id field matches; if none matches, the current selection
     * stays as it was.
     */
    public void setSelectedPositionByCouponId(int couponId){
        if(list == null || list.size() <= 0){
            return ;
        }

        for(int i = 0; i < list.size(); ++i){
            JSONObject couponObject = list.get(i);
            int getId = JsonUtil.getInt(couponObject, "id");
            if(getId == couponId){
                this.setSelectedPosition(i);
                return;
            }
        }
    }

    /**
     * Returns the index of the first match, or 0 when nothing matches or the list is empty, so a
     * miss looks the same as a match at index 0; e.g. ids 5, 8, 9 give 1 for 8 and 0 for 7.
     */
    public int getSelectedPositionByCouponId(int couponId){
        if(list == null || list.size() <= 0){
            return 0;
        }

        for(int i = 0; i < list.size(); ++i){
            JSONObject couponObject = list.get(i);
            int getId = JsonUtil.getInt(couponObject, "id");
            if(getId == couponId){
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getCount() {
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
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_bale_coupon, parent, false);

            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.imageView_coupon_selected);
            holder.couponName = (TextView) convertView.findViewById(R.id.textView_coupon_name);
            holder.couponDesc = (TextView) convertView.findViewById(R.id.textView_coupon_desc);
            holder.couponMoney = (TextView) convertView.findViewById(R.id.textView_coupon_money);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject couponObject = (JSONObject) getItem(position);
        if(couponObject != null){
            String price = JsonUtil.getString(couponObject, "price");
            // Fields are read as strings, e.g. price 10 and minimum 50 show 10 as the amount and a
            // description built from 50 and 10.
            String minimum = JsonUtil.getString(couponObject, "minmum");

            holder.couponName.setText("组合套餐" + price + "元优惠券");
            holder.couponDesc.setText("满" + minimum + "元立减" + price + "元");
            holder.couponMoney.setText(price);

            // Both branches set the icon because rows are recycled; INVISIBLE keeps the icon's
            // space so the row layout does not shift.
            if(position == this.selectedPosition){
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }else{
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder{
        ImageView selectedIcon;
        TextView couponName;
        TextView couponDesc;
        TextView couponMoney;
    }
}
