/*
 * Builds the reader's two-page settings panel, sends each tap on it to a single
 * IReadFontViewListener, and offers setters so the host can push the current settings back into
 * the controls. After inflation, onFinishInflate fills a ViewPager with two inflated layouts, adds
 * one indicator dot per page, and registers this view as click or seek-bar listener for the
 * controls. onClick turns a control's id into a listener call that carries an enum constant or a
 * checkbox's new state. The set...Selected methods work the other way, marking the view that
 * matches an enum constant. The nested enums pair an integer id, used by getEnum for lookup, with
 * resource ids or numbers for each option.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click and seek-bar listener, so the controls on both pages report to onClick
 * or onProgressChanged here. Nothing is forwarded until a listener has been set.
 */
public class ReadFontView extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    private final String TAG = "ReadFontView";

    private TextView text_fontSize;
    private SeekBar seekBar;
    private CheckBox page_volume, tButton_systemBrightness, read_fullScreen, read_horizScreen;

    private ImageView theme0, theme1, theme2, theme3, theme4;
    private ImageView timeImg0, timeImg3;

    private ViewPager viewPager;
    private LinearLayout dotContainer;
    /**
     * Holds one indicator per pager page. onPageSelected indexes into this list by page position
     * and enables one entry at a time.
     */
    List<ImageView> dots = new ArrayList<ImageView>();
    /**
     * Holds the pages given to FontViewPagerAdapter in this order, so index 0 is child_1 and index
     * 1 is child_2.
     */
    private List<View> childViews = new ArrayList<View>();
    /**
     * Both are inflated with no parent, so their controls must be found through these fields, not
     * through this view's own findViewById.
     */
    private ViewGroup child_1, child_2;
    private TextView effect0, effect1, effect2, effect3;
    private TextView time0, time1, time2, time3;
    private ImageView spacing0, spacing1, spacing2, spacing3;
    private TextView autoRead;

    /**
     * Only stored and returned by its accessors; no other code in this class reads it.
     */
    private int readPosition;

    public ReadFontView(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML. All child lookup waits for onFinishInflate, so
     * every control field is null until inflation completes.
     */
    public ReadFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Runs after this layout's XML children exist, which is why viewPager and dotContainer can be
     * found here and not in the constructors. Setters below that touch a control without a null
     * check, such as setFontSize or setThemeSelected, throw if they are called before this point.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        viewPager = (ViewPager) findViewById(R.id.viewPager_font);
        dotContainer = (LinearLayout) findViewById(R.id.layout_font_indicator_container);
        // Creates exactly two dots to match the two pages. dots.size() == 0 is true only on the
        // first pass, so dot 0 starts enabled and dot 1 starts disabled, matching the pager's
        // first page.
        for (int i = 0; i < 2; i++) {
            ImageView dot = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The horizontal margins are 3dp converted to pixels, while the vertical margins of 2
            // are passed as raw pixels.
            params.setMargins(DensityUtil.dip2px(getContext(), 3), 2, DensityUtil.dip2px(getContext(), 3), 2);
            dot.setLayoutParams(params);
            dot.setEnabled(dots.size() == 0);
            dot.setImageResource(R.drawable.selector_dot_font);
            dots.add(dot);
            dotContainer.addView(dot);
        }
        // Both layouts are inflated with a null parent so that the pager adapter can attach them
        // itself.
        child_1 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_1, null);
        child_2 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_2, null);
        childViews.add(child_1);
        childViews.add(child_2);

        // The adapter receives the list itself, so its pages come from childViews in insertion
        // order.
        FontViewPagerAdapter fontViewPagerAdapter = new FontViewPagerAdapter(childViews);
        viewPager.setAdapter(fontViewPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Runs when the pager settles on a page and keeps the dot row in step with it.
            @Override
            public void onPageSelected(int position) {
                // highlight the indicator dot of the current page
                int pos = position % dots.size();
                // Enables only the dot whose index equals pos. With two dots, page 1 gives pos = 1
                // % 2 = 1, so dot 0 is disabled and dot 1 is enabled. The modulo keeps pos inside
                // the list even if the page count ever exceeds the dot count.
                for (int i = 0; i < dots.size(); i++) {
                    ImageView dot = dots.get(i);
                    dot.setEnabled(i == pos);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The seek bar is on the first page. Registering this view on it sends drags to
        // onProgressChanged.
        seekBar = (SeekBar) child_1.findViewById(R.id.seekBar_brightness);// 找到拖动条布局控件
        seekBar.setOnSeekBarChangeListener(this);// 注册拖动条监听事件

        // In onClick, button1 maps to clickFontSub and button2 maps to clickFontAdd.
        child_1.findViewById(R.id.button1).setOnClickListener(this);
        child_1.findViewById(R.id.button2).setOnClickListener(this);
        // The five theme images and the four spacing images below keep a selected state, which
        // setThemeSelected and setSpacingSelected maintain.
        theme0 = (ImageView) child_1.findViewById(R.id.read_theme0);
        theme0.setOnClickListener(this);
        theme1 = (ImageView) child_1.findViewById(R.id.read_theme1);
        theme1.setOnClickListener(this);
        theme2 = (ImageView) child_1.findViewById(R.id.read_theme2);
        theme2.setOnClickListener(this);
        theme3 = (ImageView) child_1.findViewById(R.id.read_theme3);
        theme3.setOnClickListener(this);
        theme4 = (ImageView) child_1.findViewById(R.id.read_theme4);
        theme4.setOnClickListener(this);

        spacing0 = (ImageView) child_1.findViewById(R.id.font_view_spacing_0);
        spacing0.setOnClickListener(this);
        spacing1 = (ImageView) child_1.findViewById(R.id.font_view_spacing_1);
        spacing1.setOnClickListener(this);
        spacing2 = (ImageView) child_1.findViewById(R.id.font_view_spacing_2);
        spacing2.setOnClickListener(this);
        spacing3 = (ImageView) child_1.findViewById(R.id.font_view_spacing_3);
        spacing3.setOnClickListener(this);

        // This checkbox is registered for clicks, not checked-change events, so onClick fires only
        // on taps and not when setSystem changes its state from code.
        tButton_systemBrightness = (CheckBox) child_1.findViewById(R.id.toggleButton_system_brightness);
        tButton_systemBrightness.setOnClickListener(this);
        text_fontSize = (TextView) child_1.findViewById(R.id.text_fontSize);

        time0 = (TextView) child_2.findViewById(R.id.font_view_time_0);
        time0.setOnClickListener(this);
        time1 = (TextView) child_2.findViewById(R.id.font_view_time_1);
        time1.setOnClickListener(this);
        time2 = (TextView) child_2.findViewById(R.id.font_view_time_2);
        time2.setOnClickListener(this);
        time3 = (TextView) child_2.findViewById(R.id.font_view_time_3);
        time3.setOnClickListener(this);

        // Only the first and last timeout options have image views. onClick and
        // setScreenTimeOutSelected change their drawables.
        timeImg0 = (ImageView) child_2.findViewById(R.id.img_view_time_0);
        timeImg3 = (ImageView) child_2.findViewById(R.id.img_view_time_3);

        // In onClick, the four effect labels map in order to EFFECT0 through EFFECT3.
        effect0 = (TextView) child_2.findViewById(R.id.font_view_effect_0);
        effect0.setOnClickListener(this);
        effect1 = (TextView) child_2.findViewById(R.id.font_view_effect_1);
        effect1.setOnClickListener(this);
        effect2 = (TextView) child_2.findViewById(R.id.font_view_effect_2);
        effect2.setOnClickListener(this);
        effect3 = (TextView) child_2.findViewById(R.id.font_view_effect_3);
        effect3.setOnClickListener(this);

        autoRead = (TextView) child_2.findViewById(R.id.button_auto_read);
        autoRead.setOnClickListener(this);

        // These three CheckBoxes also report through onClick, which reads their state after the
        // tap.
        page_volume = (CheckBox) child_2.findViewById(R.id.text_view_volume);
        page_volume.setOnClickListener(this);
        read_fullScreen = (CheckBox) child_2.findViewById(R.id.text_view_fullscreen);
        read_fullScreen.setOnClickListener(this);
        read_horizScreen = (CheckBox) child_2.findViewById(R.id.text_view_horizscreen);
        read_horizScreen.setOnClickListener(this);
    }

    /**
     * Returns at once while no listener is set, so taps made before setListener are dropped, not
     * queued.
     */
    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        switch (view.getId()) {

            // ------自动阅读-------
            case R.id.button_auto_read:
                listener.clickAutoRead();
                break;
            // ------系统亮度-------
            case R.id.toggleButton_system_brightness:
                // CompoundButton toggles its checked state before it calls the click listener, so
                // isChecked here is the new value the user just chose.
                boolean isChecked = tButton_systemBrightness.isChecked();
                listener.clickSystem(isChecked);
                break;
            // ------修改字号-------
            case R.id.button1:
                listener.clickFontSub();
                break;
            case R.id.button2:
                listener.clickFontAdd();
                break;
            // -------颜色主题------
            case R.id.read_theme0: {
                listener.switchTheme(EnumReadTheme.THEME0);
                break;
            }
            case R.id.read_theme1: {
                listener.switchTheme(EnumReadTheme.THEME1);
                break;
            }
            case R.id.read_theme2: {
                listener.switchTheme(EnumReadTheme.THEME2);
                break;
            }
            case R.id.read_theme3: {
                listener.switchTheme(EnumReadTheme.THEME3);
                break;
            }
            case R.id.read_theme4: {
                listener.switchTheme(EnumReadTheme.THEME4);
                break;
            }

            case R.id.font_view_spacing_0: {
                listener.switchSpacing(EnumReadVerticalSpacing.SPACING0);
                break;
            }
            case R.id.font_view_spacing_1: {
                listener.switchSpacing(EnumReadVerticalSpacing.SPACING1);
                break;
            }
            case R.id.font_view_spacing_2: {
                listener.switchSpacing(EnumReadVerticalSpacing.SPACING2);
                break;
            }
            case R.id.font_view_spacing_3: {
                listener.switchSpacing(EnumReadVerticalSpacing.SPACING3);
                break;
            }

            // -------屏幕常亮------
            case R.id.font_view_time_0: {
                // Choosing the first option gives timeImg0 the timeout1 drawable and timeImg3 the
                // timeout2 drawable, and the last option swaps them. The two middle options leave
                // both images unchanged.
                listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT0);
                timeImg0.setImageResource(R.drawable.read_setting_timeout1);
                timeImg3.setImageResource(R.drawable.read_setting_timeout2);
                break;
            }
            case R.id.font_view_time_1: {
                listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT1);
                break;
            }
            case R.id.font_view_time_2: {
                listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT2);
                break;
            }
            case R.id.font_view_time_3: {
                listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT3);
                timeImg0.setImageResource(R.drawable.read_setting_timeout2);
                timeImg3.setImageResource(R.drawable.read_setting_timeout1);
                break;
            }

            // -------翻页效果------
            case R.id.font_view_effect_0: {
                listener.switchEffect(EnumReadEffect.EFFECT0);
                break;
            }
            case R.id.font_view_effect_1: {
                listener.switchEffect(EnumReadEffect.EFFECT1);
                break;
            }
            case R.id.font_view_effect_2: {
                listener.switchEffect(EnumReadEffect.EFFECT2);
                break;
            }
            case R.id.font_view_effect_3: {
                listener.switchEffect(EnumReadEffect.EFFECT3);
                break;
            }
            // isChecked is the variable declared in the system-brightness case. All switch cases
            // share one scope, so it is reassigned here, not declared again.
            case R.id.text_view_volume:// 音量翻页
                isChecked = page_volume.isChecked();
                listener.clickPageVolume(isChecked);
                break;

            case R.id.text_view_fullscreen:// 全屏
                isChecked = read_fullScreen.isChecked();
                listener.clickReadFullScreen(isChecked);
                break;

            case R.id.text_view_horizscreen:// 横屏
                isChecked = read_horizScreen.isChecked();
                listener.clickReadHorizScreen(isChecked);
                break;
        }

    }

    /**
     * Sets the brightness checkbox from code. setChecked does not go through onClick, so the
     * listener is not told. If inflation has not happened yet, this logs a message instead of
     * throwing.
     */
    public void setSystem(boolean isTrue) {
        if (tButton_systemBrightness != null) {
            tButton_systemBrightness.setChecked(isTrue);
        } else {
            LogUtil.logd(TAG, "--->错误，tButton_systemBrightness==null");
        }
    }

    /**
     * Unlike setSystem and setBrightness, this has no null guard, so it must only be called after
     * onFinishInflate.
     */
    public void setFontSize(int fontSize) {
        text_fontSize.setText(String.valueOf(fontSize));
    }

    /**
     * Clamps negative input to 0 before calling setProgress, so -5 becomes 0. The
     * onProgressChanged call that follows has fromUser false, so the value is not sent back to the
     * listener.
     */
    public void setBrightness(int brightness) {
        if (seekBar != null) {
            if (brightness < 0) {
                brightness = 0;
            }
            seekBar.setProgress(brightness);
        } else {
            LogUtil.logd(TAG, "--->错误，seekBar==null");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Clamps negative progress to 0 and forwards only changes from the user's drag. This keeps
     * programmatic setProgress calls from reaching changeLight.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int light, boolean fromUser) {
        if (light < 0){
            light = 0;
        }
        if (fromUser && listener != null) {
            listener.changeLight(light);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public int getReadPosition() {
        return readPosition;
    }

    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    /**
     * Clears every theme image that is selected but does not match, then selects the matching one,
     * so at most one stays selected. THEME_NIGHT matches no case, so passing it clears all five
     * images and selects none. Passing null leaves the selection unchanged.
     */
    public void setThemeSelected(EnumReadTheme theme) {
        if (theme == null) {
            return;
        }
        if (theme0.isSelected() && theme != EnumReadTheme.THEME0) {
            theme0.setSelected(false);
        }
        if (theme1.isSelected() && theme != EnumReadTheme.THEME1) {
            theme1.setSelected(false);
        }
        if (theme2.isSelected() && theme != EnumReadTheme.THEME2) {
            theme2.setSelected(false);
        }
        if (theme3.isSelected() && theme != EnumReadTheme.THEME3) {
            theme3.setSelected(false);
        }
        if (theme4.isSelected() && theme != EnumReadTheme.THEME4) {
            theme4.setSelected(false);
        }

        switch (theme) {
            case THEME0:
                theme0.setSelected(true);
                break;
            case THEME1:
                theme1.setSelected(true);
                break;
            case THEME2:
                theme2.setSelected(true);
                break;
            case THEME3:
                theme3.setSelected(true);
                break;
            case THEME4:
                theme4.setSelected(true);
                break;
        }
    }


    /**
     * Uses the same clear-then-select steps as setThemeSelected. Every SPACING constant has a
     * case, so after a non-null call exactly one of the four images is selected.
     */
    public void setSpacingSelected(EnumReadVerticalSpacing spacing) {
        if (spacing == null) {
            return;
        }
        if (spacing0.isSelected() && spacing != EnumReadVerticalSpacing.SPACING0) {
            spacing0.setSelected(false);
        }
        if (spacing1.isSelected() && spacing != EnumReadVerticalSpacing.SPACING1) {
            spacing1.setSelected(false);
        }
        if (spacing2.isSelected() && spacing != EnumReadVerticalSpacing.SPACING2) {
            spacing2.setSelected(false);
        }
        if (spacing3.isSelected() && spacing != EnumReadVerticalSpacing.SPACING3) {
            spacing3.setSelected(false);
        }

        switch (spacing) {
            case SPACING0:
                spacing0.setSelected(true);
                break;
            case SPACING1:
                spacing1.setSelected(true);
                break;
            case SPACING2:
                spacing2.setSelected(true);
                break;
            case SPACING3:
                spacing3.setSelected(true);
                break;
        }
    }


    /**
     * The clear step is an else-if chain, so it unselects at most one view: the first of time0 to
     * time3 that is selected and is not the target. For TIMEOUT0 and TIMEOUT3 it also gives the
     * matching image the timeout1 drawable and leaves the other image as it is.
     */
    public void setScreenTimeOutSelected(EnumReadScreenTimeOut timeOut) {
        if (timeOut == null) {
            return;
        }
        if (time0.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT0) {
            time0.setSelected(false);
        } else if (time1.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT1) {
            time1.setSelected(false);
        } else if (time2.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT2) {
            time2.setSelected(false);
        } else if (time3.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT3) {
            time3.setSelected(false);
        }

        switch (timeOut) {
            case TIMEOUT0:
                time0.setSelected(true);
                timeImg0.setImageResource(R.drawable.read_setting_timeout1);
                break;
            case TIMEOUT1:
                time1.setSelected(true);
                break;
            case TIMEOUT2:
                time2.setSelected(true);
                break;
            case TIMEOUT3:
                time3.setSelected(true);
                timeImg3.setImageResource(R.drawable.read_setting_timeout1);
                break;
        }
    }

    /**
     * Uses the same else-if clear step as setScreenTimeOutSelected, so at most one view is
     * unselected, then selects the view for the given effect. Passing null makes no change.
     */
    public void setEffectSelected(EnumReadEffect effect) {
        if (effect == null) {
            return;
        }
        if (effect0.isSelected() && effect != EnumReadEffect.EFFECT0) {
            effect0.setSelected(false);
        } else if (effect1.isSelected() && effect != EnumReadEffect.EFFECT1) {
            effect1.setSelected(false);
        } else if (effect2.isSelected() && effect != EnumReadEffect.EFFECT2) {
            effect2.setSelected(false);
        } else if (effect3.isSelected() && effect != EnumReadEffect.EFFECT3) {
            effect3.setSelected(false);
        }

        switch (effect) {
            case EFFECT0:
                effect0.setSelected(true);
                break;
            case EFFECT1:
                effect1.setSelected(true);
                break;
            case EFFECT2:
                effect2.setSelected(true);
                break;
            case EFFECT3:
                effect3.setSelected(true);
                break;
        }
    }

    /**
     * This and the next two setters update their checkboxes without a null guard. setChecked does
     * not trigger onClick, so the listener is not called.
     */
    public void setVolumeTurnPage(boolean isVolumeTurnPage) {
        page_volume.setChecked(isVolumeTurnPage);
    }

    public void setFullScreen(boolean isFullScreen) {
        read_fullScreen.setChecked(isFullScreen);
    }

    public void setHorizScreen(boolean isHorizScreen) {
        read_horizScreen.setChecked(isHorizScreen);
    }

    /**
     * Until this is called, onClick and onProgressChanged drop every event.
     */
    public void setListener(IReadFontViewListener listener) {
        this.listener = listener;
    }

    private IReadFontViewListener listener;

    /**
     * Receives every user action from this panel. getFontSize and middleSingleTap are declared
     * here but never called from this view.
     */
    public interface IReadFontViewListener {
        int getFontSize();

        void clickPageVolume(boolean isVolumeTurnPage);

        void clickReadFullScreen(boolean isFullScreen);

        void clickReadHorizScreen(boolean isHorizScreen);

        void clickSystem(boolean isTrue);

        void changeLight(int light);

        void clickFontSub();

        void clickFontAdd();

        void switchTheme(EnumReadTheme theme);

        void switchSpacing(EnumReadVerticalSpacing spacing);

        void switchScreenTimeOut(EnumReadScreenTimeOut timeOut);

        void switchEffect(EnumReadEffect effect);

        void middleSingleTap();

        void clickAutoRead();
    }

    /**
     * Tints only the seek bar's thumb and progress drawable. SRC_ATOP keeps each drawable's alpha
     * shape and replaces its color. The API-level check covers SeekBar.getThumb, which exists from
     * API 16 on.
     */
    public void setChildrenTintColor(int color) {
        if (seekBar != null && Build.VERSION.SDK_INT >= 16) {

            seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setTintColor(int color){
    };

    /**
     * Recolors a view tree two levels deep: the direct children and their children. An ImageView
     * gets a color filter, and a TextView, which includes a CheckBox since it extends TextView,
     * gets a new text color. For example, a TextView inside a LinearLayout child is recolored, but
     * a TextView one layout deeper keeps its color.
     */
    public void setViewGroupTintColor(ViewGroup viewGroup, int color) {
        if (viewGroup == null) {
            return;
        }

        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            View view = viewGroup.getChildAt(j);
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            }

            if (view == null || !(view instanceof ViewGroup)) {
                continue;
            }

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View grandchild = ((ViewGroup) view).getChildAt(i);

                if (grandchild instanceof ImageView) {
                    ((ImageView) grandchild).setColorFilter(color);
                }
                if (grandchild instanceof TextView) {
                    ((TextView) grandchild).setTextColor(color);
                }
            }
        }
    }

    /**
     * Each theme holds an integer id plus resource ids for text, page background, menu, menu tint,
     * vote, danmaku and image background. The constructor's last parameter is newImgBg, so each
     * constant's final value goes there even though that field is declared third. THEME_NIGHT gets
     * 0, THEME0 a color resource, and THEME1 to THEME4 drawable resources.
     */
    public enum EnumReadTheme {
        THEME_NIGHT(-1, R.color.read_font_night_color, R.color.read_font_night_bg_color, R.color.read_font_night_toolbar_bg_color, R.color.read_font_night_toolbar_tint_color, R.drawable.shape_read_vote_bg_night, R.color.read_font_night_danmaku_bg_color, 0), THEME0(0,
                R.color.read_font0_color_new, R.color.read_font0_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.color.read_font0_bg_color_new), THEME1(1,
                R.color.read_font1_color_new, R.color.read_font1_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font1_bg), THEME2(2,
                R.color.read_font2_color_new, R.color.read_font2_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font2_bg), THEME3(3,
                R.color.read_font3_color_new, R.color.read_font3_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font3_bg), THEME4(4,
                R.color.read_font4_color_new, R.color.read_font0_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font4_bg);

        private int id;
        private int fontColor;
        private int fontBgColor;
        private int newImgBg;
        private int menuBgColor;
        private int menuTintColor;
        private int voteBgColor;
        private int danmakuBgColor;

        EnumReadTheme(int id, int fontColor, int fontBgColor,
                      int menuBgColor,
                      int menuTintColor,
                      int voteBgColor,
                      int danmakuBgColor,
                      int newImgBg) {
            this.id = id;
            this.fontColor = fontColor;
            this.fontBgColor = fontBgColor;
            this.menuBgColor = menuBgColor;
            this.menuTintColor = menuTintColor;
            this.voteBgColor = voteBgColor;
            this.danmakuBgColor = danmakuBgColor;
            this.newImgBg = newImgBg;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Changes the id on the enum constant for the whole process. getEnum matches against the
         * current id, so changing it also changes lookups.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getFontColor() {
            return fontColor;
        }

        public int getFontBgColor() {
            return fontBgColor;
        }

        public int getNewImgBg() {
            return newImgBg;
        }

        public int getMenuBgColor() {
            return menuBgColor;
        }

        public int getMenuTintColor() {
            return menuTintColor;
        }

        public int getVoteBgColor() {
            return voteBgColor;
        }

        public int getDanmakuBgColor() {
            return danmakuBgColor;
        }

        /**
         * Searches values() in order by id. An unknown id falls back to THEME1: getEnum(9) returns
         * THEME1, while getEnum(-1) returns THEME_NIGHT.
         */
        public static EnumReadTheme getEnum(int id) {
            for (EnumReadTheme item : values()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return THEME1;
        }
    }

    /**
     * Pairs each spacing option with a rate value. onClick and setSpacingSelected map the four
     * spacing images to these constants in id order.
     */
    public enum EnumReadVerticalSpacing {
        SPACING0(0, 10), SPACING1(1, 4), SPACING2(2, 2), SPACING3(3, 1);

        private int id;
        private int rate;

        EnumReadVerticalSpacing(int id, int rate) {
            this.id = id;
            this.rate = rate;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Has the same process-wide effect as EnumReadTheme.setId, because getEnum matches the
         * current id.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getRate() {
            return rate;
        }

        /**
         * Unknown ids fall back to SPACING1, so getEnum(7) returns the constant whose rate is 4.
         */
        public static EnumReadVerticalSpacing getEnum(int id) {
            for (EnumReadVerticalSpacing item : values()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return SPACING1;
        }

    }

    /**
     * The products evaluate so that TIMEOUT1 holds 5000 and TIMEOUT2 holds 10000, while TIMEOUT0
     * holds 0 and TIMEOUT3 holds 1.
     */
    public enum EnumReadScreenTimeOut {
        TIMEOUT0(0, 0), TIMEOUT1(1, 5 * 1000), TIMEOUT2(2, 10 * 1000), TIMEOUT3(3, 1);

        private int id;
        private long time;

        EnumReadScreenTimeOut(int id, long time) {
            this.id = id;
            this.time = time;
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        /**
         * Any id outside 0 to 3 falls back to TIMEOUT0, whose time is 0.
         */
        public static EnumReadScreenTimeOut getEnum(int id) {
            for (EnumReadScreenTimeOut item : values()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return TIMEOUT0;
        }
    }

    /**
     * For every constant, ext equals id, so getEnum(2) returns EFFECT2 and its getExt() is 2.
     */
    public enum EnumReadEffect {
        EFFECT0(0, 0), EFFECT1(1, 1), EFFECT2(2, 2), EFFECT3(3, 3);

        private int id;
        private int ext;

        EnumReadEffect(int id, int ext) {
            this.id = id;
            this.ext = ext;
        }

        public int getId() {
            return this.id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Widens the stored int to a long on return.
         */
        public long getExt() {
            return ext;
        }

        /**
         * Unknown ids such as -1 fall back to EFFECT0.
         */
        public static EnumReadEffect getEnum(int id) {
            for (EnumReadEffect item : values()) {
                if (item.getId() == id) {
                    return item;
                }
            }
            return EFFECT0;
        }
    }

}
