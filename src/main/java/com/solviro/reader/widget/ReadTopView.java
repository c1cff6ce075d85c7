/*
 * Implements the reading screen's top bar: back, follow, review, TTS and more buttons, a sale
 * entry and a simplified/traditional language toggle. onFinishInflate looks up the child views,
 * hides more and review in young mode, labels the toggle from the stored "config_read_language"
 * value and registers this view as click handler. Clicks are mapped by view id to one
 * IReadTopViewListener callback each; the language toggle also flips the stored setting before
 * notifying. setTintColor and setTTSEnabled share the tint state, which keeps the TTS icon in the
 * disabled color while TTS is off.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;

public class ReadTopView extends LinearLayout implements View.OnClickListener {

    private RelativeLayout saleView;
    private View backView;
    private View followView;
    private View reviewView;
    private View ttsView;
    private View moreView;
    private TextView reviewNum;
    private TextView bookNameText;
    private TextView text_language;

    private ImageView imageView_back;
    private ImageView imageView_follow;
    private ImageView imageView_review;
    private ImageView imageView_tts;
    private ImageView imageView_more;

    /**
     * Last tint passed to setTintColor; setTTSEnabled(true) reuses it, so re-enabling TTS restores
     * the current theme color.
     */
    private int themeColorTint = 0xFF0066AA;
    /**
     * Color for the TTS icon while TTS is disabled; it overrides the theme tint in both
     * setTTSEnabled and setTintColor.
     */
    private int colorTextDisabled = 0x88666666;

    private IReadTopViewListener listener;

    /**
     * Remembered so that a later setTintColor does not re-tint a disabled TTS icon.
     */
    private boolean isTTSEnabled = true;

    public ReadTopView(Context context) {
        super(context);
    }

    public ReadTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        text_language = (TextView) findViewById(R.id.text_language);

        saleView = (RelativeLayout) findViewById(R.id.read_top_btn_sale);
        backView = findViewById(R.id.read_top_btn_back);
        followView = findViewById(R.id.read_top_btn_follow);
        reviewView = findViewById(R.id.read_top_btn_review);
        ttsView = findViewById(R.id.read_top_btn_tts);
        moreView = findViewById(R.id.read_top_btn_more);
        // Young mode is read only here, at inflation; afterwards these two buttons change only
        // through the visibility setters below.
        boolean isyoungMode = ReaderApplication.getInstance().youngMode();
        moreView.setVisibility(isyoungMode ? GONE : VISIBLE);
        reviewView.setVisibility(isyoungMode ? GONE : VISIBLE);

        // The toggle shows the script the user can switch to: with "zh_tw" stored it offers 简,
        // with any other or missing value it offers 繁.
        if (ConfigService.getStringValue("config_read_language", "").equals("zh_tw")) {
            text_language.setText("简");
        } else {
            text_language.setText("繁");
        }

        backView.setOnClickListener(this);
        followView.setOnClickListener(this);
        reviewView.setOnClickListener(this);
        ttsView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        saleView.setOnClickListener(this);
        text_language.setOnClickListener(this);

        reviewNum = (TextView) findViewById(R.id.read_top_img_review_num);
        // Looks up the same id as backView, so imageView_back and backView are one view, which the
        // cast requires to be an ImageView.
        imageView_back = (ImageView) findViewById(R.id.read_top_btn_back);
        imageView_follow = (ImageView) findViewById(R.id.read_top_img_follow);
        imageView_review = (ImageView) findViewById(R.id.read_top_img_review);
        imageView_tts = (ImageView) findViewById(R.id.read_top_img_tts);
        imageView_more = (ImageView) findViewById(R.id.read_top_img_more);
    }


    /**
     * Dispatches by view id; setListener must have been called before the first click arrives.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_top_btn_sale:
                listener.clickSale();
                break;
            case R.id.read_top_btn_back:
                listener.clickBack();
                break;
            case R.id.read_top_btn_follow:
                listener.clickFollow();
                break;
            case R.id.read_top_btn_review:
                listener.clickReview();
                break;
            case R.id.read_top_btn_tts:
                listener.clickTTS();
                break;
            case R.id.read_top_btn_more:
                listener.clickMore();
                break;
            // Updates the label and saves the new setting before calling clickTextLanguage, so the
            // listener already reads the switched value: stored "zh_tw" becomes "zh_s" and shows
            // 繁, anything else becomes "zh_tw" and shows 简.
            case R.id.text_language:

                if (ConfigService.getStringValue("config_read_language", "").equals("zh_tw")) {
                    text_language.setText("繁");
                    ConfigService.saveValue("config_read_language", "zh_s");
                } else {
                    text_language.setText("简");
                    ConfigService.saveValue("config_read_language", "zh_tw");
                }
                listener.clickTextLanguage();
                break;
        }
    }

    public void setListener(IReadTopViewListener listener) {
        this.listener = listener;
    }

    public void setBookName(String string) {
        if (bookNameText != null) {
            bookNameText.setText(string);
        }
    }

    public void setBookFollowed() {
        if (imageView_follow != null) {
            imageView_follow.setImageResource(R.drawable.read_top_followed);
        }
    }

    public void setBookUnFollowed() {
        if (imageView_follow != null) {
            imageView_follow.setImageResource(R.drawable.read_top_follow);
        }
    }

    /**
     * Records the state even when the icon has not been found, so a later setTintColor still
     * applies the right color.
     */
    public void setTTSEnabled(boolean enabled) {
        isTTSEnabled = enabled;
        if (imageView_tts != null) {
            if (enabled) {
                imageView_tts.setColorFilter(themeColorTint);
            } else {
                imageView_tts.setColorFilter(colorTextDisabled);
            }
        }
    }

    public void hideBookFollowBtn() {
        followView.setVisibility(GONE);
    }

    /**
     * Stores the color and tints every icon that has been found; the TTS icon takes it only while
     * TTS is enabled.
     */
    public void setTintColor(int color) {
        themeColorTint = color;
        if (imageView_back != null) imageView_back.setColorFilter(color);
        if (imageView_follow != null) imageView_follow.setColorFilter(color);
        if (imageView_review != null) imageView_review.setColorFilter(color);
        if (imageView_more != null) imageView_more.setColorFilter(color);
        if (imageView_tts != null) {
            if (isTTSEnabled) {
                imageView_tts.setColorFilter(color);
            } else {
                imageView_tts.setColorFilter(colorTextDisabled);
            }
        }
    }

    /**
     * Zero hides the badge but keeps its space; counts of 100 or more collapse to an ellipsis at
     * 12dip and smaller ones show the number at 10dip, so 150 shows ··· and 42 shows 42. A
     * negative count never passes num / 100 > 0 and is shown as its number.
     */
    public void setReviewNum(int num) {
        if (num == 0) {
            reviewNum.setVisibility(INVISIBLE);
        } else {
            reviewNum.setVisibility(VISIBLE);
            if (num / 100 > 0) {
                reviewNum.setText("···");
                reviewNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            } else {
                reviewNum.setText(num + "");
                reviewNum.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            }
        }
    }

    public void showFinishSale(boolean show) {
        saleView.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * These setters take View visibility constants (VISIBLE, INVISIBLE, GONE) and skip a view that
     * has not been found.
     */
    public void setMoreViewVisibility(int visibility) {
        if (moreView != null) moreView.setVisibility(visibility);
    }

    public void setTTSViewVisibility(int visibility) {
        if (ttsView != null) ttsView.setVisibility(visibility);
    }

    public void setReviewViewVisibility(int visibility) {
        if (reviewView != null) reviewView.setVisibility(visibility);
    }

    public void setFollowViewVisibility(int visibility) {
        if (followView != null) followView.setVisibility(visibility);
    }

    public void setBackViewVisibility(int visibility) {
        if (backView != null) backView.setVisibility(visibility);
    }

    public void hideLanguageView() {
        text_language.setVisibility(GONE);
    }

    /**
     * Callbacks raised by onClick, one per button; clickTextLanguage fires after the new language
     * has been saved.
     */
    public interface IReadTopViewListener {
        void clickBack();

        void clickFollow();

        void clickReview();

        void clickTTS();

        void clickMore();

        void clickSale();

        void clickTextLanguage();
    }
}
