/*
 * Fills a pop-up from an inflated layout: onFinishInflate finds the text views and hooks up the
 * buy and close buttons, and the title and content setters then write to those views. The setters
 * use the fields directly, so they may only be called on an inflated instance after
 * onFinishInflate. A view made with new keeps them null and throws.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * 完本打折的购买弹窗：书名、原价、折后价，点击购买或关闭交给 FinishSaleListener。
 * 内容来自书籍活动接口(/isSale/)的 json：allPrice、salePrice、sale。
 */
public class BookFinishSaleView extends LinearLayout implements View.OnClickListener {

    private TextView textView_title;
    private TextView textView_allPrice;
    private TextView textView_salePrice;
    private TextView textView_sale;
    private FinishSaleListener listener;

    public BookFinishSaleView(Context context) {
        super(context);
    }

    public BookFinishSaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookFinishSaleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView_title = (TextView) findViewById(R.id.finish_sale_title);
        textView_allPrice = (TextView) findViewById(R.id.finish_sale_all_price);
        textView_salePrice = (TextView) findViewById(R.id.finish_sale_sale_price);
        textView_sale = (TextView) findViewById(R.id.finish_sale_discount);
        findViewById(R.id.finish_sale_buy).setOnClickListener(this);
        findViewById(R.id.finish_sale_close).setOnClickListener(this);
        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing, so the
        // original price appears crossed out.
        textView_allPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public void setFinishSaleListener(FinishSaleListener listener) {
        this.listener = listener;
    }

    public void setFinishSaleTitle(String title) {
        textView_title.setText(title);
    }

    public void setFinishSaleContent(JSONObject json) {
        String unit = getContext().getString(R.string.money_unit_solviro);
        // Prices are whole numbers with the money unit appended right after them.
        textView_allPrice.setText(JsonUtil.getInt(json, "allPrice") + unit);
        textView_salePrice.setText(JsonUtil.getInt(json, "salePrice") + unit);
        // The ratio is multiplied by ten and printed as a double, so 0.8 shows as 8.0 followed by
        // 折.
        textView_sale.setText(JsonUtil.getDouble(json, "sale") * 10 + "折");
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped, and the pop-up does not close itself
        // here.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.finish_sale_buy:
                listener.clickBuyFinishSale();
                break;
            case R.id.finish_sale_close:
                listener.clickCloseFinishSale();
                break;
        }
    }

    public interface FinishSaleListener {
        void clickBuyFinishSale();

        void clickCloseFinishSale();
    }
}
