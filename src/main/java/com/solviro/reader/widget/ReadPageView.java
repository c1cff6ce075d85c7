/*
 * Hosts one reading page together with its overlays: a loading/logo layer, an error panel with up
 * to two action buttons, and a promotion strip for the book. onFinishInflate resolves the child
 * views once, some by tag and the rest by id, and registers this view as click handler for the
 * interactive ones, so it must run before any other method here. Callers drive the overlays
 * through showLogoText/hideLogoText, showError/hideErrorView and showBookAct, while text selection
 * is delegated to the inner PageView. Each handled click becomes one callback on the
 * IReadPageViewListener set through setIReadPageViewListener.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONObject;

public class ReadPageView extends RelativeLayout implements View.OnClickListener {

    private PageView pageView;
    private TextView  nameText;
    private TextView  numText;
    private TextView chapterText,  chapterInfoText;
    private View loadingView,errorPagerView, errorButtonViews;
    private TextView errorText, logoText;
    private Button errorButton;
    private TextView error_button_2_txt;
    private ImageView error_button_2_img;
    private LinearLayout errorButton2;

    private LinearLayout actLayout, actDazhePrice;
    private RelativeLayout actDazhe;
    private TextView actBale, actBaoyue, tv_book_act_dazhe, actAllPrice, actSalePrice, actMsg;
    public TextView tv_earn_yan_bi, support_author;
    private RelativeLayout layout_paragraph_comment;

    private IReadPageViewListener listener;

    /**
     * Holds the id read from the last type 3 promotion passed to showBookAct and is handed to
     * clickBale; other promotion types leave it unchanged, so it stays 0 until a type 3 arrives.
     */
    private int baleId;

    public ReadPageView(Context context) {
        super(context);
    }

    public ReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Runs after the layout is inflated and caches each child; the page view, name, number and
     * paragraph comment layout are found by tag, everything else by id. The loading layer and logo
     * start visible, so a page shows as loading until hideLogoText is called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pageView = (PageView) findViewWithTag("page_view");
        nameText = (TextView) findViewWithTag("name_tag");
        numText = (TextView) findViewWithTag("number_tag");
        errorPagerView = findViewById(R.id.error_pager_view);
        chapterText = (TextView) findViewById(R.id.chapter_view);
        chapterInfoText = (TextView) findViewById(R.id.chapter_info);
        errorText = (TextView) findViewById(R.id.error_view);
        errorButton = (Button) findViewById(R.id.error_button);
        errorButton.setOnClickListener(this);
        error_button_2_txt = (TextView) findViewById(R.id.error_button_2_txt);
        error_button_2_img = (ImageView) findViewById(R.id.error_button_2_img);
        errorButton2 = (LinearLayout) findViewById(R.id.error_button_2);
        errorButton2.setOnClickListener(this);

        logoText = (TextView) findViewById(R.id.logo_text);
        logoText.setVisibility(VISIBLE);
        loadingView = findViewById(R.id.layout_loading);
        loadingView.setVisibility(VISIBLE);

        layout_paragraph_comment = (RelativeLayout) findViewWithTag("layout_read_paragraph_comment");
        actLayout = (LinearLayout) findViewById(R.id.book_act_layout);
        actDazhe = (RelativeLayout) findViewById(R.id.book_act_dazhe);
        actBale = (TextView) findViewById(R.id.book_act_bale);
        actBaoyue = (TextView) findViewById(R.id.book_act_baoyue);
        actDazhePrice = (LinearLayout) findViewById(R.id.book_act_dazhe_price);
        tv_book_act_dazhe = (TextView) findViewById(R.id.tv_book_act_dazhe);
        actAllPrice = (TextView) findViewById(R.id.book_act_dazhe_allprice);
        actSalePrice = (TextView) findViewById(R.id.book_act_dazhe_saleprice);
        actMsg = (TextView) findViewById(R.id.book_act_msg);


        tv_earn_yan_bi = (TextView) findViewById(R.id.tv_earn_yan_bi);
        tv_earn_yan_bi.setOnClickListener(this);
        support_author = (TextView) findViewById(R.id.tv_support_author);

        actDazhe.setOnClickListener(this);
        actBale.setOnClickListener(this);
        actBaoyue.setOnClickListener(this);
    }


    /**
     * Delegates to PageView, which highlights the current selection and returns its paragraph
     * info; the result is passed back unchanged.
     */
    public ParagraphEndInfo selectedText() {
        ParagraphEndInfo textInfo = pageView.changeSelectedTextBgColor();
        return textInfo;
    }

    public void clearSelectedTextBg() {
        pageView.clearSelectedTextBg();
    }

    public TextView getNameText() {
        return nameText;
    }

    public RelativeLayout getLayoutParagraphComment() {
        return layout_paragraph_comment;
    }

    public TextView getNumText() {
        return numText;
    }

    public PageView getPageView() {
        return pageView;
    }

    public TextView getLogoText() {
        return logoText;
    }

    public ImageView getError_button_2_img() {
        return error_button_2_img;
    }

    public void showLogoText() {
        loadingView.setVisibility(VISIBLE);
        logoText.setVisibility(VISIBLE);
    }

    /**
     * Uses INVISIBLE rather than GONE, so the loading and logo views keep their space in the
     * layout while hidden.
     */
    public void hideLogoText() {
        loadingView.setVisibility(INVISIBLE);
        logoText.setVisibility(INVISIBLE);
    }


    public void hideErrorView() {
        errorPagerView.setVisibility(INVISIBLE);
    }

    /**
     * Shows the error panel and sets each part from its arguments: the boolean flags pick VISIBLE
     * or GONE for the error text and both buttons, while the button labels and the error text are
     * replaced only when StringUtil.strNotNull accepts them, so a null or empty string keeps
     * whatever text was shown before.
     */
    public void showError(String chapterInfo, boolean showChapterText, String text, boolean showErrorButton, String buttonText, boolean showErrorButton2, String buttonText2, boolean showChapterInfo) {
        errorPagerView.setVisibility(VISIBLE);
        errorText.setVisibility(showChapterText ? VISIBLE : GONE);
        errorButton.setVisibility(showErrorButton ? VISIBLE : GONE);
        errorButton2.setVisibility(showErrorButton2 ? VISIBLE : GONE);
        if (StringUtil.strNotNull(buttonText)) {
            errorButton.setText(buttonText);
        }
       
        if (StringUtil.strNotNull(chapterInfo)) {
            // chapterInfo is parsed as HTML, so markup in it is rendered rather than shown
            // literally; an empty value hides the chapter info line instead.
            chapterInfoText.setText(Html.fromHtml(chapterInfo));
            chapterInfoText.setVisibility(VISIBLE);
        } else {
            chapterInfoText.setVisibility(GONE);
        }

        if (StringUtil.strNotNull(buttonText2)) {
            error_button_2_txt.setText(buttonText2);
        }
        if (StringUtil.strNotNull(text)) {
            errorText.setText(text);
        }
    }

    /**
     * Shows the promotion strip, or hides the whole strip when actJson is null. The integer "type"
     * picks which action view is shown: 1 shows actDazhe with its prices, 2 shows actBaoyue, 3
     * shows actBale and stores baleId. For any other type the child views keep their previous
     * visibility, but the strip is still made visible.
     */
    public void showBookAct(JSONObject actJson) {
        if (actJson != null) {
            int type = JsonUtil.getInt(actJson, "type");
            if (1 == type) {
                actDazhe.setVisibility(VISIBLE);
                // In horizontal-screen reading the price row is hidden while the actDazhe entry
                // itself stays visible.
                boolean isHorizonScreen = ConfigService.getBooleanValue("config_read_horizscreen", false);
                actDazhePrice.setVisibility(isHorizonScreen ? View.GONE : View.VISIBLE);
                actBaoyue.setVisibility(GONE);
                actBale.setVisibility(GONE);
                int allPrice = JsonUtil.getInt(actJson, "allPrice");
                int salePrice = JsonUtil.getInt(actJson, "salePrice");
                double sale = JsonUtil.getDouble(actJson, "sale");
                actAllPrice.setText(allPrice + "岩币");
                actAllPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //設置删除線
                actAllPrice.getPaint().setAntiAlias(true);//去鋸齒
                actSalePrice.setText(salePrice + "岩币");
                // The sale factor is scaled by ten and concatenated as a double, so a sale of 0.5
                // is shown as 5.0 followed by the suffix.
                tv_book_act_dazhe.setText(sale * 10 + "折优惠");
                actMsg.setText("单章购买不过瘾？您可以批量购买剩余章节");
            } else if (2 == type) {
                actBaoyue.setVisibility(VISIBLE);
                actDazhePrice.setVisibility(GONE);
                actDazhe.setVisibility(GONE);
                actBale.setVisibility(GONE);
                actMsg.setText("这本书包月用户可以免费看哦~移步去开通包月吧！");
            } else if (3 == type) {
                actBale.setVisibility(VISIBLE);
                actDazhe.setVisibility(GONE);
                actDazhePrice.setVisibility(GONE);
                actBaoyue.setVisibility(GONE);
                baleId = JsonUtil.getInt(actJson, "baleId");
                actMsg.setText("这本书参与组合套餐优惠哦~移步去看看吧！");
            }
            actLayout.setVisibility(VISIBLE);
        } else {
            actLayout.setVisibility(GONE);
        }
    }

    public void setIReadPageViewListener(IReadPageViewListener listener) {
        this.listener = listener;
    }


    public TextView getChapterText() {
        return chapterText;
    }

    /**
     * Routes each click to one listener callback by comparing against the cached views, except the
     * invite view, which is matched by id. setIReadPageViewListener must have been called before
     * the first click arrives.
     */
    @Override
    public void onClick(View view) {
        if (view == errorButton) {
            listener.clickRetry();
        } else if (view == errorButton2) {
            listener.clickRetry2();
        } else if (view == actBale) {
            listener.clickBale(baleId);
        } else if (view == actBaoyue) {
            listener.clickBaoyue();
        } else if (view == actDazhe) {
            listener.clickDazhe();
        } else if (view.getId() == R.id.tv_earn_yan_bi) {
            listener.clickInvite();
        }
    }

    /**
     * Callbacks raised by onClick, one per interactive view; clickBale receives the baleId stored
     * by the last type 3 promotion.
     */
    public interface IReadPageViewListener {
        void clickRetry();

        void clickRetry2();

        void clickBale(int baleId);

        void clickBaoyue();

        void clickDazhe();

        void clickInvite();
    }
}
