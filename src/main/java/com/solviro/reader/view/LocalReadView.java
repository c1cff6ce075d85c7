/*
 * Hosts the reading pager and builds the reader's pop-up menus: a top action bar, font settings,
 * more options, a footer, auto-read, TTS and send-danmaku panels. Each panel is inflated in
 * onFinishInflate and has the owning fragment set as its listener. Touch handling checks for taps
 * on page regions first, then closes any open menu, then sends touches to the fragment while TTS
 * runs, and otherwise hands them to the parent pager. Auto-read grows the front page's height a
 * few pixels at a time from a runnable that posts itself again. Most other methods pass theme and
 * settings values to the inflated panels, so they must not be called before inflation finishes.
 */
package com.solviro.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.FontPopupWindow;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.activity.read.LocalReadFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.Page;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadViewPager;

import java.util.List;

public class LocalReadView extends com.solviro.widget.pager.ReadView {

    private boolean isHandDown;
    /**
     * Controls the runnable started by openAutoReadMode. The runnable checks this flag before each
     * step and stops posting itself once the flag is false.
     */
    private boolean isAutoRead;

    private LocalReadFragment readFragment;

    /**
     * Coordinates saved on ACTION_DOWN and ACTION_UP. They decide whether a gesture was a tap;
     * downY is also used by TTS drags.
     */
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;
    /**
     * Tap tolerance in touch pixels, checked on both axes. A press at (100,200) released at
     * (103,198) is a tap; a release at (106,200) is not.
     */
    private float off = 5.0F;

    /**
     * Set from the pager's child views when auto-read opens. frontView is the page whose layout
     * height is changed frame by frame.
     */
    private View backView;
    private View frontView;

    ReadViewPager viewPager;
    /**
     * Last theme applied by setReadTheme, already replaced by the night theme when night mode was
     * asked for.
     */
    private ReadFontView.EnumReadTheme theme;
    private PopupWindow popActionBar;
    private PopupWindow popFooter;
    private PopupWindow popMoreWindow;
    private PopupWindow popAutoReadWindow;
    private PopupWindow popTTSWindow;
    private PopupWindow popSendDanmakuWindow;
    private FontPopupWindow popFontWindow;


    private ReadTopView popActionBarView;
    ReadFooterView popFooterView;
    private ReadSendDanmakuView popSendDanmakuView;

    private View popFooterBar;
    private View popFooterChapter;
    private LinearLayout layoutTop;
    private int diffY;
    private TTSView ttsView;

    public LocalReadView(Context context) {
        super(context);
    }

    public LocalReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode()) {
            return;
        }
        // The cast throws ClassCastException unless the view sits inside a LocalReadActivity.
        // Touch handling and most methods below use readFragment.
        readFragment = ((LocalReadActivity) getContext()).getReadFragment();
        viewPager = ((ReadViewPager) findViewById(R.id.view_pager));
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View setting;
        View moreSetting;
        View setting_1;
        View setting_2;
        // Inflated with no parent. Each PopupWindow constructor below sets the width to
        // MATCH_PARENT and the height to WRAP_CONTENT.
        setting = layoutInflater.inflate(R.layout.read_pop_action_bar, null);
        popActionBarView = (ReadTopView) setting;
        popActionBarView.setListener(readFragment);
        layoutTop = (LinearLayout) popActionBarView.findViewById(R.id.read_pop_actionbar_top);
        // Gives the top strip of the action bar the height of the status bar, so the bar's
        // controls appear below it. showActionbarTopPadding and hideActionbarTopPadding later
        // switch this height between that value and 0.
        layoutTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight()));
        layoutTop.setBackgroundColor(Color.BLACK);
        popActionBar = new PopupWindow(setting, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popActionBar.setAnimationStyle(R.style.anim_top_popwindow);


        setting_1 = layoutInflater.inflate(R.layout.read_pop_font_view, null);
        final ReadFontView readFontView = (ReadFontView) setting_1;
        fontView = readFontView;
        readFontView.setListener(readFragment);
        this.popFontWindow = new FontPopupWindow(readFontView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.popFontWindow.setAnimationStyle(R.style.anim_bottom_popwindow);
        // Closing the font panel tells the fragment, the same callback onTouchEvent makes when a
        // tap closes the menus.
        this.popFontWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                readFragment.onPopDismiss();
            }
        });

        moreSetting = layoutInflater.inflate(R.layout.read_pop_more_view, null);
        readMoreView = (ReadMoreView) moreSetting;
        readMoreView.setListener(readFragment);

        this.popMoreWindow = new PopupWindow(moreSetting, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.popMoreWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        setting_2 = layoutInflater.inflate(R.layout.read_pop_footer_view, null);
        popFooterView = (ReadFooterView) setting_2;
        popFooterView.setListener(readFragment);
        popFooterBar = setting_2.findViewById(R.id.read_footer_bar);
        popFooterChapter = setting_2.findViewById(R.id.layout_up_down);
        this.popFooter = new PopupWindow(setting_2, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.popFooter.setAnimationStyle(R.style.anim_bottom_popwindow);
        // When the footer closes, FLAG_NOT_FOCUSABLE is cleared on the activity window so the
        // window can take focus again.
        this.popFooter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = readFragment.getActivity().getWindow();
                WindowManager.LayoutParams attrs = window.getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                window.setAttributes(attrs);
            }
        });

        // The auto-read and TTS panels use their own listener interfaces, both implemented by the
        // fragment.
        autoReadView = (AutoReadView) layoutInflater.inflate(R.layout.read_pop_auto_read_view,null);
        autoReadView.setIAutoReadViewListener(readFragment);
        popAutoReadWindow = new PopupWindow(autoReadView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popAutoReadWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        ttsView = (TTSView) layoutInflater.inflate(R.layout.read_pop_tts_view,null);
        ttsView.setITTSViewListener(readFragment);
        popTTSWindow = new PopupWindow(ttsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popTTSWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        popSendDanmakuView = (ReadSendDanmakuView) layoutInflater.inflate(R.layout.read_pop_send_danmaku_view, null);
        popSendDanmakuView.setListener(readFragment);
        popSendDanmakuWindow = new PopupWindow(popSendDanmakuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popSendDanmakuWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        viewPager.getChildView_0().post(new Runnable() {
            @Override
            public void run() {
            }
        });

    }

    /**
     * Moves the pager's first child to the top of the drawing order, then reads the front and back
     * page references again from the pager.
     */
    private void switchView() {
        this.viewPager.bringChildToFront(this.viewPager.getChildAt(0));
        this.frontView = this.viewPager.getChildView_1();
        this.backView = this.viewPager.getChildView_0();
    }



    /**
     * Measured pixel height of the front page when auto-read opened. setFrontViewHeight never sets
     * a height above it.
     */
    int originHeight;
    ReadFontView fontView;



    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Stored here because the ACTION_UP branch below tests these coordinates against regions
        // of the current page's bitmap.
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();

                // A release inside the off window around the press counts as a tap, not a swipe.
                if (upX > downX - off && upX < downX + off && upY > downY - off && upY < downY + off) {
                    // 没滑动
                    Page currentPage = readFragment.getCurrentPage();
                    if (currentPage != null) {
                        // 点击底部
                        boolean result;
                        // A tap on the chapter-end region closes any open menus and consumes the
                        // event, so it neither turns the page nor reaches the menu logic below.
                        result = currentPage.checkBitmapClick(x, y, R.id.pager_chapter_end_view);
                        if (result) {
                            if (isShowing())
                                dismiss();
                            return true;
                        }
                        // 点击广告
                        result = currentPage.checkBitmapClick(x, y, R.id.layout_read_ad);
                        if (result) {
                            return true;
                        }
                    }
                }
                break;
        }
        // 显示所有的pop
        if (isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
                readFragment.onPopDismiss();
            }
            return true;
        }
        // TTS开启时不区分中间上半区下半区
        if (readFragment.isTTSOpened()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Writes the shared diff field that auto-read also reads. Pressing at y=800
                    // and dragging to y=700 gives diff=100.
                    diff = downY - event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    readFragment.middleSingleTap();
                    break;
            }
            return true;
        }
        // Returning false leaves the event unconsumed when the fragment is missing or paging is
        // off.
        if (!isPagingAvailable()) return false;
        return super.onTouchEvent(event);
    }

    /**
     * Height in pixels that the auto-read runnable gives the front page, raised by 5 on each pass.
     * TTS drags also write it.
     */
    private float diff = 0;

    public void openAutoReadMode() {
        isAutoRead = true;

        this.viewPager.getCurrentIndex();
        viewPager.switchCurrViewToBottom();
        // After the pager reorders its views, child 1 becomes the page being resized and child 0
        // the page behind it.
        this.frontView = this.viewPager.getChildView_1();
        this.backView = this.viewPager.getChildView_0();
        // Both heights are saved. originHeight is the pixel limit for the clamp.
        // originLayoutHeight is the layout value (which may be a constant such as MATCH_PARENT),
        // and closeAutoReadMode puts it back.
        originHeight = frontView.getHeight();
        originLayoutHeight = frontView.getLayoutParams().height;

        // Each run sets the height and posts itself again. Starting from diff=0, the height goes
        // 0, 5, 10, and so on. With originHeight 1920, the height reaches full size after 385 runs
        // and then stays clamped while diff keeps growing.
        this.post(new Runnable() {
            @Override
            public void run() {
                // Checked at the start because closeAutoReadMode can run between two posts.
                // Without this check, one last run would shrink the page again after it was
                // restored.
                if (!isAutoRead)
                    return;
                // A negative diff, for example left over from a downward TTS drag, is raised to
                // zero first.
                if (diff < 0)
                    diff = 0;
                setFrontViewHeight((int) diff);
                diff += 5;
                if (isAutoRead)
                    post(this);
            }
        });
    }

    private int originLayoutHeight;

    /**
     * Resets diff so the next openAutoReadMode starts from height 0, and puts back the saved
     * layout height. requestLayout is needed because the params are changed in place.
     */
    public void closeAutoReadMode() {
        isAutoRead = false;
        diff = 0;
        if (frontView != null) {
            frontView.getLayoutParams().height = originLayoutHeight;
            frontView.requestLayout();
        }
    }

    /**
     * Clamps the height into [0, originHeight], the front view height taken when auto-read opens.
     */
    private void setFrontViewHeight(int tempHeight) {
        if (tempHeight < 0) {
            tempHeight = 0;
        }
        if (tempHeight >= originHeight) {
            tempHeight = originHeight;
        }
        // The layout params object is changed in place, so the new height only takes effect after
        // requestLayout.
        frontView.getLayoutParams().height = tempHeight;
        frontView.requestLayout();
    }

    private boolean isPagingAvailable() {
        // Returns false when the fragment is missing, so touch handling never turns pages before
        // the fragment is set.
        return readFragment != null && readFragment.isPagingAvailable();
    }

    public PopupWindow getPopActionBar() {
        return popActionBar;
    }

    public FontPopupWindow getPopFontWindow() {
        return popFontWindow;
    }

    public ReadViewPager getReadViewPager() {
        return viewPager;
    }


    public void showLogoText(boolean isCurrentPage) {
        getReadPageView(isCurrentPage).showLogoText();
    }

    /**
     * Picks the pager's current page or its unused page. The cast requires every pager child to be
     * a ReadPageView.
     */
    private ReadPageView getReadPageView(boolean isCurrentPage) {
        return (ReadPageView) (isCurrentPage ? viewPager.getCurrentView() : viewPager.getUnUseView());
    }

    public void hideLogoText(boolean isCurrentPage) {
        getReadPageView(isCurrentPage).hideLogoText();
    }

    /**
     * Goes through every pager child, not only the current and unused ones.
     */
    public void hideLogoTextAll() {
        for (int i=0;i<viewPager.getChildCount();i++) {
            ((ReadPageView) viewPager.getChildAt(i)).hideLogoText();
        }
    }

    public void hideErrorView(boolean isCurrentPage) {
        getReadPageView(isCurrentPage).hideErrorView();
    }

    public void hideErrorViewAll() {
        for (int i=0;i<viewPager.getChildCount();i++) {
            ((ReadPageView) viewPager.getChildAt(i)).hideErrorView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first sizing reports oldw and oldh as 0. So the fragment is told only about real
        // resizes, such as rotation, and not about the first layout.
        if (oldw > 0 && oldh > 0) {
            readFragment.onSizeChange();
        }
    }

    /**
     * 设置全屏
     */
    public void showFullScreen(boolean showFullScreen) {
        // Turns FLAG_FULLSCREEN on or off for the activity window. The change applies only when
        // the attributes are written back.
        Activity activity = readFragment.getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (showFullScreen) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(winParams);
        }
    }

    /**
     * Turns FLAG_FORCE_NOT_FULLSCREEN on or off. dismiss calls this with false when it closes the
     * action bar.
     */
    public void showFullScreenAndShowStatusBar(boolean maskStatusBarByTintView) {
        Activity activity = readFragment.getActivity();
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (maskStatusBarByTintView) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.setAttributes(winParams);
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.setAttributes(winParams);
        }
    }

    public void makeText(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void makeText(int message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A defMode of 1 uses the background and text colours of the theme stored in ConfigService.
     * Any other value uses the night colours.
     */
    public void changeReadMode(int defMode) {
        boolean mode = defMode == 1;
        ReadFontView.EnumReadTheme enumTheme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        int color_bg = mode ? enumTheme.getNewImgBg() : R.color.read_font_night_bg_color;
        int tintColorID = mode ? enumTheme.getFontColor() : R.color.read_font_night_color;
        getReadViewPager().setBackgroundResource(color_bg);
        for (int i = 0; i < getReadViewPager().getChildCount(); i++) {
            View readView = getReadViewPager().getChildAt(i);
            readView.setBackgroundResource(color_bg);
            // Each page must contain TextViews tagged "number_tag" and "name_tag"; if either is
            // missing, the setTextColor calls throw a NullPointerException.
            TextView tvNumber = (TextView) readView.findViewWithTag("number_tag");
            TextView tvName = (TextView) readView.findViewWithTag("name_tag");
            tvNumber.setTextColor(getResources().getColor(tintColorID));
            tvName.setTextColor(getResources().getColor(tintColorID));
        }

    }

    /**
     * Closes each open window among the action bar, font, footer, more, auto-read and TTS windows.
     * If any step throws, the windows after it stay open and the exception is only printed.
     */
    public void dismiss() {
        try {
            if (getPopActionBar().isShowing()) {
                getPopActionBar().dismiss();
                showFullScreenAndShowStatusBar(false);
            }
            if (getPopFontWindow().isShowing())
                getPopFontWindow().dismiss();
            if (getPopFooter().isShowing())
                getPopFooter().dismiss();
            if (getPopMoreWindow().isShowing())
                getPopMoreWindow().dismiss();
            if (getPopAutoReadWindow().isShowing())
                getPopAutoReadWindow().dismiss();
            if (getPopTTSWindow().isShowing())
                getPopTTSWindow().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the same six windows that dismiss closes. onTouchEvent uses it to decide whether
     * touches go to the menus.
     */
    public boolean isShowing() {
        return getPopActionBar().isShowing() || getPopFontWindow().isShowing() || getPopFooter().isShowing()
                || getPopMoreWindow().isShowing() || getPopAutoReadWindow().isShowing() || getPopTTSWindow().isShowing();
    }

    /**
     * Creates a new ReadFontView on each call. It is separate from the fontView field that the
     * setters below update.
     */
    public ReadFontView getFontView() {
        return new ReadFontView(getContext());
    }

    private ReadMoreView readMoreView;

    public ReadTopView getPopActionBarView() {
        return popActionBarView;
    }

    public PopupWindow getPopFooter() {
        return popFooter;
    }

    public ReadFooterView getPopFooterView() {
        return popFooterView;
    }

    public PopupWindow getPopMoreWindow() {
        return popMoreWindow;
    }

    public ReadMoreView getReadMoreView() {
        return readMoreView;
    }

    public int getCurrentIndex() {
        // Returns 0 until onFinishInflate has found the pager.
        return viewPager == null ? 0 : viewPager.getCurrentIndex();
    }

    public ReadViewPager getViewPager() {
        return viewPager;
    }

    public PopupWindow getPopSendDanmakuWindow() {
        return popSendDanmakuWindow;
    }

    public ReadSendDanmakuView getPopSendDanmakuView() {
        return popSendDanmakuView;
    }

    public PopupWindow getPopTTSWindow() {
        return popTTSWindow;
    }

    public TTSView getTtsView() {
        return ttsView;
    }

    public void setReadTheme(ReadFontView.EnumReadTheme theme) {
        setReadTheme(theme,false);
    }
    /**
     * When isNight is true, the night theme replaces the theme passed in. The theme's menu colour
     * resource ids are resolved through ContextCompat and applied to the action bar, font panel,
     * footer parts, more panel and TTS panel.
     */
    public void setReadTheme(ReadFontView.EnumReadTheme theme,boolean isNight) {
        if (isNight)
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        this.theme = theme;
        fontView.setThemeSelected(theme);
        int bgColor = ContextCompat.getColor(getContext(), theme.getMenuBgColor());
        int tintColor = ContextCompat.getColor(getContext(), theme.getMenuTintColor());
        popActionBarView.setBackgroundColor(bgColor);
        fontView.setBackgroundColor(bgColor);
        popFooterBar.setBackgroundColor(bgColor);
        popFooterChapter.setBackgroundColor(bgColor);
        popFooterView.setVoteBgTintColor(bgColor);
        popFooterView.setVoteTextColor(tintColor);
        readMoreView.setBackgroundColor(bgColor);

        popFooterView.setTintColor(tintColor);
        popActionBarView.setTintColor(tintColor);

        ttsView.setBackgroundColor(bgColor);
        ttsView.setTTSSelectedColor(tintColor);

    }

    /**
     * Sets the action bar's top strip back to the status bar height. Both padding methods do
     * nothing until onFinishInflate has created layoutTop.
     */
    public void showActionbarTopPadding() {
        if (layoutTop != null) {
            layoutTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight()));
        }
    }

    public void hideActionbarTopPadding() {
        if (layoutTop != null) {
            // A height of 0 removes the strip, so the action bar's controls start at the top edge.
            layoutTop.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        }
    }

    public void setSystem(boolean isSystem) {
        fontView.setSystem(isSystem);
    }

    public void setBrightness(int progress) {
        fontView.setBrightness(progress);
    }

    public void setReadVerticalSpacing(ReadFontView.EnumReadVerticalSpacing vertivalSpacing) {
        fontView.setSpacingSelected(vertivalSpacing);
    }


    private AutoReadView autoReadView;
    public PopupWindow getPopAutoReadWindow() {
        return popAutoReadWindow;
    }

    public AutoReadView getAutoReadView() {
        return autoReadView;
    }

    public void setScreenTimeOut(ReadFontView.EnumReadScreenTimeOut screenTimeOut) {
        fontView.setScreenTimeOutSelected(screenTimeOut);
    }

    public void setEffect(ReadFontView.EnumReadEffect effect) {
        fontView.setEffectSelected(effect);
    }

    public void setFontSize(int fontSize) {
        fontView.setFontSize(fontSize);
    }

    public void setVolumeTurnPage(boolean isVolumeTurnPage) {
        fontView.setVolumeTurnPage(isVolumeTurnPage);
    }

    public void setFullScreen(boolean isFullScreen) {
        fontView.setFullScreen(isFullScreen);
    }

    public void setHorizScreen(boolean horizScreen) {
        fontView.setHorizScreen(horizScreen);
        // Turns clipping on for the action bar popup only in landscape reading. In portrait,
        // clipping is off, so the bar may be drawn beyond the screen edges.
        popActionBar.setClippingEnabled(horizScreen);
    }

    public void setTTSSpeed(int ttsSpeed) {
        ttsView.setTTSSpeed(ttsSpeed);
    }

    public void initOfflineTTSVoice(List<EnumTTSVoice> list) {
        ttsView.initOfflineTTSVoice(list);
    }

    public void initOnlineTTSVoice(List<EnumTTSVoice> list) {
        ttsView.initOnlineTTSVoice(list);
    }

    public void setTTSVoice(EnumTTSVoice voice) {
        ttsView.setTTSVoice(voice);
    }

    public void setTTSSelectedColor(int selectedColor) {
        ttsView.setTTSSelectedColor(selectedColor);
    }

    public void setTTSUnSelectedColor(int unSelectedColor) {
        ttsView.setTTSUnSelectedColor(unSelectedColor);
    }

    public void setChapterName(String title) {
        popFooterView.setChapterName(title);
    }

    public void setPreChapterEnabled(boolean isPreChapterEnable) {
        popFooterView.setPreChapterEnabled(isPreChapterEnable);
    }

    public void setNextChapterEnabled(boolean isNextChapterEnable) {
        popFooterView.setNextChapterEnabled(isNextChapterEnable);
    }

    public void setTTSEnabled(boolean isTTSEnable) {
        popActionBarView.setTTSEnabled(isTTSEnable);
    }

    public void setReadPosition(int position) {
        fontView.setReadPosition(position);
    }

    /**
     * Reads the position back from the font panel. The panel keeps this value; this view holds no
     * copy.
     */
    public int getReadPosition() {
        return fontView.getReadPosition();

    }

    /**
     * These visibility setters do nothing until onFinishInflate has created the action bar and
     * footer views.
     */
    public void setTTSViewVisibility(int visibility) {
        if (popActionBarView != null) {
            popActionBarView.setTTSViewVisibility(visibility);
        }
    }

    public void setMoreViewVisibility(int visibility) {
        if (popActionBarView != null) {
            popActionBarView.setMoreViewVisibility(visibility);
        }
    }

    public void setReviewViewVisibility(int visibility) {
        if (popActionBarView != null) {
            popActionBarView.setReviewViewVisibility(visibility);
        }
    }

    public void setDonateViewVisibility(int visibility) {
        if (popFooterView != null) {
            popFooterView.setDonateViewVisibility(visibility);
        }
    }

    public void setVoteViewVisibility(int visibility) {
        if (popFooterView != null) {
            popFooterView.setVoteViewVisibility(visibility);
        }
    }

    public void setChapterViewVisibility(int visibility) {
        if (popFooterView != null) {
            popFooterView.setChapterViewVisibility(visibility);
        }
    }

    public void setChapterListViewVisibility(int visibility) {
        if (popFooterView != null) {
            popFooterView.setChapterListViewVisibility(visibility);
        }
    }


}
