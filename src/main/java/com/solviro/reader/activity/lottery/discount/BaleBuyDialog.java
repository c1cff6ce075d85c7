/*
 * A purchase-confirmation dialog for a bundle: its constructors inflate one layout, cache the text
 * and coupon views, and route taps on the coupon row, cancel button and buy button to a single
 * IBaleDialogListener. Callers fill the texts through the setters and toggle the coupon section
 * with hideCoupon or showCoupon, in any order after construction. The dialog never dismisses
 * itself on a tap; what happens next is left to the listener, and a tap with no listener set does
 * nothing.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solviro.reader.R;

public class BaleBuyDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView textView_title;
    private TextView textView_price;
    private TextView textView_discount;
    private TextView textView_couponCount;
    private TextView textView_couponMoney;
    private TextView textView_cancel;
    private TextView textView_buy;
    private View layout_couponMoney;
    private View layout_coupon;

    /**
     * Receives the three click events; it may stay null, in which case onClick ignores taps.
     */
    private IBaleDialogListener iBaleDialogListener;

    public BaleBuyDialog(Context context) {
        super(context);
        init(context);
    }

    public BaleBuyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public void setBaleDialogListener(IBaleDialogListener listener) {
        this.iBaleDialogListener = listener;
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_bale_buy, null);
        // If inflation yields nothing, every view field stays null and no content is set; the null
        // checks in the setters below cover this case.
        if (rootView == null) {
            return;
        }

        this.textView_title = (TextView) rootView.findViewById(R.id.textView_bale_title);
        this.textView_price = (TextView) rootView.findViewById(R.id.textView_bale_money);
        this.textView_discount = (TextView) rootView.findViewById(R.id.textView_bale_discount);
        this.textView_couponCount = (TextView) rootView.findViewById(R.id.textView_bale_coupon_count);
        this.textView_couponMoney = (TextView) rootView.findViewById(R.id.textView_bale_coupon_money);

        this.layout_couponMoney = rootView.findViewById(R.id.layout_coupon_money);
        this.layout_coupon = rootView.findViewById(R.id.layout_coupon);
        // The dialog itself is the click listener for the coupon row and both buttons, so onClick
        // tells them apart by view id.
        this.layout_coupon.setOnClickListener(this);

        this.textView_cancel = (TextView) rootView.findViewById(R.id.textView_bale_cancel);
        this.textView_cancel.setOnClickListener(this);
        this.textView_buy = (TextView) rootView.findViewById(R.id.textView_bale_ok);
        this.textView_buy.setOnClickListener(this);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(rootView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_coupon:
                if (this.iBaleDialogListener != null) {
                    iBaleDialogListener.onClickCoupon();
                }
                break;
            case R.id.textView_bale_cancel:
                if (this.iBaleDialogListener != null) {
                    iBaleDialogListener.onClickCancel();
                }
                break;
            case R.id.textView_bale_ok:
                if (this.iBaleDialogListener != null) {
                    iBaleDialogListener.onClickBuy();
                }
                break;
        }
    }


    public interface IBaleDialogListener {
        public void onClickCoupon();

        public void onClickCancel();

        public void onClickBuy();
    }

    /**
     * Overloads Dialog.setTitle for String arguments and writes into the layout's own title view,
     * since init removed the window title bar.
     */
    public void setTitle(String title) {
        if (this.textView_title != null) {
            textView_title.setText(title);
        }
    }

    /**
     * Texts are shown exactly as given; formatting of price, discount and coupon values is up to
     * the caller.
     */
    public void setPrice(String price) {
        if (this.textView_price != null) {
            textView_price.setText(price);
        }
    }

    public void setDiscount(String discount) {
        if (this.textView_discount != null) {
            textView_discount.setText(discount);
        }
    }

    public void setCouponCount(String count){
        if(this.textView_couponCount != null){
            textView_couponCount.setText(count);
        }
    }

    public void setCouponMoney(String money){
        if(this.textView_couponMoney != null){
            textView_couponMoney.setText(money);
        }
    }

    /**
     * Hides the coupon selector row and the coupon amount row together, using GONE so the space
     * they took collapses; showCoupon reverses both.
     */
    public void hideCoupon(){
        if(this.layout_coupon != null){
            this.layout_coupon.setVisibility(View.GONE);
        }

        if(this.layout_couponMoney != null){
            layout_couponMoney.setVisibility(View.GONE);
        }
    }

    public void showCoupon(){
        if(this.layout_coupon != null){
            this.layout_coupon.setVisibility(View.VISIBLE);
        }

        if(this.layout_couponMoney != null){
            layout_couponMoney.setVisibility(View.VISIBLE);
        }
    }
}
