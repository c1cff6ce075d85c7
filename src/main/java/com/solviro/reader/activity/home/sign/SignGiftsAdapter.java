/*
 * RecyclerView adapter for the sign-in gift rows. Each row shows a reward's desc and description,
 * plus a status label chosen from getObtain. A value of -1 greys the row and shows the received
 * image, while 0 and 1 set orange label backgrounds. Only 1 gets a click that sends the reward
 * code to ReceiveGiftClickListener. updataData can swap the list and redraws every row.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.mvp.entry.GetSignInfoData;

import java.util.List;

public class SignGiftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans;

    private Context context;
    /**
     * The listener is read at click time, so one set after rows are bound still receives clicks.
     * It may be null.
     */
    ReceiveGiftClickListener receiveGiftClickListener;

    /**
     * Keeps the given list reference and calls notifyDataSetChanged, which rebinds every visible
     * row.
     */
    public void updataData(List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans) {
        this.allAwardBeans = allAwardBeans;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public SignGiftsAdapter(Context context, List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans) {
        this.context = context;
        this.allAwardBeans = allAwardBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each row inflates item_gifts with no parent view.
        return new ViewHolder(View.inflate(context, R.layout.item_gifts, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only this adapter's ViewHolder.
        ViewHolder viewHolder1 = (ViewHolder) viewHolder;
        viewHolder1.bindData(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return allAwardBeans == null ? 0 : allAwardBeans.size();
    }

    /**
     * Declared as an inner class, so bindData reads the adapter's current list, context and
     * listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.img_1)
        ImageView item_img;
        @BindView(R.id.tv_signed_days)
        TextView tvSignedDays;
        @BindView(R.id.tv_money)
        TextView tvMoney;
        @BindView(R.id.tv_receive)
        TextView tvReceive;


        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Recycled holders keep earlier colors and images, because only the branch that matches
         * the current state sets them; the click listener is cleared before each bind.
         */
        private void bindData(final int i) {
            final GetSignInfoData.ResultBean.AllAwardBean allAwardBean = allAwardBeans.get(i);
            if (allAwardBean == null) return;
            tvSignedDays.setText(allAwardBean.getDesc());
            tvMoney.setText(allAwardBean.getDescription());
            // Any getObtain value other than -1, 0 or 1 leaves the label empty and the row
            // unclickable.
            String text = "";
            tvReceive.setOnClickListener(null);
            if (allAwardBean.getObtain() == -1) {
                text = "已领取";
                tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
                tvSignedDays.setTextColor(context.getResources().getColor(R.color.grey_dark6));
                tvMoney.setTextColor(context.getResources().getColor(R.color.grey_dark6));
                item_img.setImageResource(R.drawable.sign_gift_received);
            } else if (allAwardBean.getObtain() == 0) {
                text = "未领取";
                tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
            } else if (allAwardBean.getObtain() == 1) {
                text = "可领取";
                tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
                tvReceive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (receiveGiftClickListener != null) {
                            // The code is turned into a string by concatenating it with an empty
                            // string before it reaches the listener.
                            receiveGiftClickListener.onReceiveGiftClick(allAwardBean.getCode() + "");
                        }
                    }
                });
            }
            tvReceive.setText(text);
        }
    }

    public void setOnReceiveGiftClickListener(ReceiveGiftClickListener receiveGiftClickListener) {
        this.receiveGiftClickListener = receiveGiftClickListener;
    }

    public interface ReceiveGiftClickListener {
        void onReceiveGiftClick(String code);
    }
}
