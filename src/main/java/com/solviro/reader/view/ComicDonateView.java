/*
 * Inflates its own layout in the constructor and routes every registered click through one
 * onClick. Its state is just donateType and donateCount: gift cells set the type, and minus and
 * plus change the count. The donate button passes both to the listener only once a gift is chosen,
 * and the charge button goes straight to the listener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;

/**
 * 漫画打赏弹层：选择礼物(1鱼 2螃蟹 3鲸鱼 4海鲜大礼盒)和数量后打赏，余额不够时可去充值；
 * 打赏和充值交给 IComicDonateViewListener 处理
 */
public class ComicDonateView extends LinearLayout implements View.OnClickListener {

    /**
     * Array order defines the gift numbering, so reordering it changes which type each cell sends.
     */
    private static final int[] GIFT_IDS = {R.id.comic_donate_gift1, R.id.comic_donate_gift2,
            R.id.comic_donate_gift3, R.id.comic_donate_gift4};

    public interface IComicDonateViewListener {

        /**
         * 打赏
         * @param donateType 礼物类型 1鱼 2螃蟹 3鲸鱼 4海鲜大礼盒
         * @param donateCount 礼物数量
         */
        void comicDonate(int donateType, int donateCount);

        /**
         * 马上充值
         */
        void comicGoCharge();
    }

    private IComicDonateViewListener listener;
    private TextView accountView;
    private TextView countView;
    private int donateType; //选中的礼物类型，0为未选
    /**
     * Starts at 1 and never goes below it; plus has no upper limit.
     */
    private int donateCount = 1;

    public ComicDonateView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_comic_donate, this, true);
        for (int id : GIFT_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.comic_donate_minus).setOnClickListener(this);
        findViewById(R.id.comic_donate_plus).setOnClickListener(this);
        findViewById(R.id.comic_donate_charge).setOnClickListener(this);
        findViewById(R.id.comic_donate_do).setOnClickListener(this);
        accountView = (TextView) findViewById(R.id.comic_donate_account);
        countView = (TextView) findViewById(R.id.comic_donate_count);
    }

    public void setComicDonateListener(IComicDonateViewListener listener) {
        this.listener = listener;
    }

    /**
     * 显示打赏账户
     * @param userName 用户昵称
     * @param balance 账户余额
     */
    public void setDonateAccount(String userName, int balance) {
        // The account string takes the name and balance as format arguments, and the coin unit is
        // appended after it.
        accountView.setText(getContext().getString(R.string.comic_donate_account, userName, balance)
                + getContext().getString(R.string.coin));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.comic_donate_minus) {
            // At 1, minus changes nothing, but the label is still rewritten.
            if (donateCount > 1) {
                donateCount--;
            }
            countView.setText(String.valueOf(donateCount));
        } else if (id == R.id.comic_donate_plus) {
            donateCount++;
            countView.setText(String.valueOf(donateCount));
        } else if (id == R.id.comic_donate_charge) {
            if (listener != null) {
                listener.comicGoCharge();
            }
        } else if (id == R.id.comic_donate_do) {
            // Without a chosen gift the user sees a hint and nothing is sent; with no listener the
            // tap is dropped.
            if (donateType == 0) {
                Toast.makeText(getContext(), R.string.comic_donate_choose, Toast.LENGTH_SHORT).show();
            } else if (listener != null) {
                listener.comicDonate(donateType, donateCount);
            }
        } else {
            // 礼物格子：类型为格子的序号加1
            for (int i = 0; i < GIFT_IDS.length; i++) {
                // Every cell is updated so that only one stays selected; tapping the second cell
                // sets type 2 and leaves the count as it was.
                boolean selected = GIFT_IDS[i] == id;
                findViewById(GIFT_IDS[i]).setSelected(selected);
                if (selected) {
                    donateType = i + 1;
                }
            }
        }
    }
}
