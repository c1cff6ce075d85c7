/*
 * Hosts the reading pager and owns the pop-up menus laid over it: top action bar, font settings,
 * footer, more options, auto-read, text-to-speech, send-danmaku, paragraph idea float and
 * finish-sale panel. onFinishInflate inflates every pop-up once and makes the host fragment the
 * listener of each content view, so it must run before any getter, dismiss, isShowing or setter
 * here is used. A touch first closes any open menu. Otherwise a short tap is tested against the
 * chapter-end, paragraph-comment and ad areas of the current page, and only then does the event
 * reach the base pager for paging. Most theme, font, TTS and chapter setters just forward their
 * values to the inflated sub-views.
 */
package com.solviro.reader.view;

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
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.ReadFragment;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ParagraphEndInfo;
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

import org.json.JSONObject;

/**
 * 阅读的view......
 */

public class ReadView extends com.solviro.widget.pager.ReadView {

    /**
     * Pager holding the page child views, found by id in onFinishInflate; it is null until then,
     * which getCurrentIndex guards against.
     */
    ReadViewPager viewPager;
    ReadFontView fontView;
    ReadFooterView popFooterView;
    private float firstX;
    private boolean isHandDown = false;
    /**
     * Each menu is a PopupWindow paired with its inflated content view; both are created together
     * in onFinishInflate.
     */
    private ReadTopView popActionBarView;
    private PopupWindow popActionBar;
    private LinearLayout layoutTop;
    private PopupWindow popFooter;
    private View popFooterBar;
    private View popFooterChapter;
    private FontPopupWindow popFontWindow;
    private PopupWindow popMoreWindow;
    private ReadMoreView readMoreView;
    private PopupWindow popAutoReadWindow;
    private AutoReadView autoReadView;
    /**
     * Last theme applied by setReadTheme; it becomes THEME_NIGHT whenever night mode is requested.
     */
    private ReadFontView.EnumReadTheme theme;
    private ReadFragment readFragment;
    private PopupWindow popSendDanmakuWindow;
    private ReadSendDanmakuView popSendDanmakuView;
    private PopupWindow popTTSWindow;
    private TTSView ttsView;
    private PopupWindow popIdeaFloatWindow;
    private IdeaView ideaView;
    /**
     * Paragraph hit by the latest long press or paragraph-comment tap; showIdeaFloatPopWindow
     * reads it and getSelectedParagraph exposes it.
     */
    private ParagraphEndInfo selectedParagraph;
    private PopupWindow finishSaleWindow;

    /**
     * Pager children recorded by switchView and openAutoReadMode; setFrontViewHeight resizes
     * frontView.
     */
    private View backView;
    private View frontView;
    private int diffY;
    private boolean isAutoRead;
    /**
     * Page captured on each ACTION_DOWN, so a following long press tests lines on the page that
     * was actually touched; null until the first touch.
     */
    Page currentpage;

    private BookFinishSaleView finishSaleView;
    public ReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Layout editor previews have no ReadActivity host, so stop before the cast below.
        if (isInEditMode()) {
            return;
        }
        // The context must be a ReadActivity; its fragment becomes the listener for every content
        // view inflated below.
        readFragment = ((ReadActivity) getContext()).getReadFragment();
        viewPager = (ReadViewPager) findViewById(R.id.view_pager);

        LayoutInflater mLayoutInflater = LayoutInflater.from(getContext());

        popActionBarView = (ReadTopView) mLayoutInflater.inflate(R.layout.read_pop_action_bar, null);
        popActionBarView.setListener(readFragment);

        // Spacer at the top of the action bar whose height showActionbarTopPadding and
        // hideActionbarTopPadding switch between the status-bar height and zero.
        layoutTop = (LinearLayout)popActionBarView.findViewById(R.id.read_pop_actionbar_top);

        // Full width, with height sized to the inflated content; the bottom menus below use the
        // same sizing.
        popActionBar = new PopupWindow(popActionBarView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popActionBar.setAnimationStyle(R.style.anim_top_popwindow);

        fontView = (ReadFontView) mLayoutInflater.inflate(R.layout.read_pop_font_view, null);
        fontView.setListener(readFragment);
        popFontWindow = new FontPopupWindow(fontView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popFontWindow.setAnimationStyle(R.style.anim_bottom_popwindow);
        // When font settings close, return to full screen; if the top bar is still open, its
        // status-bar padding is dropped as well, since full screen hides the status bar.
        popFontWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showFullScreen(true);
                if(getPopActionBar().isShowing()){
                    hideActionbarTopPadding();
                }
            }
        });


        readMoreView = (ReadMoreView) mLayoutInflater.inflate(R.layout.read_pop_more_view, null);
        readMoreView.setListener(readFragment);
        popMoreWindow = new PopupWindow(readMoreView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popMoreWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        popFooterView = (ReadFooterView) mLayoutInflater.inflate(R.layout.read_pop_footer_view, null);
        popFooterView.setListener(readFragment);

        popFooterBar = popFooterView.findViewById(R.id.read_footer_bar);
        popFooterChapter = popFooterView.findViewById(R.id.layout_up_down);

        popFooter = new PopupWindow(popFooterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popFooter.setAnimationStyle(R.style.anim_bottom_popwindow);
        // Closing the footer also restores full screen.
        popFooter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showFullScreen(true);
            }
        });

        autoReadView = (AutoReadView)mLayoutInflater.inflate(R.layout.read_pop_auto_read_view, null);
        autoReadView.setIAutoReadViewListener(readFragment);
        popAutoReadWindow = new PopupWindow(autoReadView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        popAutoReadWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        ideaView = (IdeaView) mLayoutInflater.inflate(R.layout.read_page_idea_dialog, null);
        ideaView.setIdeaViewClickListener(readFragment);

        // Sized to its content in both directions, unlike the full-width bottom menus.
        popIdeaFloatWindow = new PopupWindow(ideaView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popIdeaFloatWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });


        ttsView = (TTSView)mLayoutInflater.inflate(R.layout.read_pop_tts_view, null);
        ttsView.setITTSViewListener(readFragment);
        popTTSWindow = new PopupWindow(ttsView, ViewGroup.LayoutParams.MATCH_PARENT,
           ViewGroup.LayoutParams.WRAP_CONTENT);
        popTTSWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        popSendDanmakuView = (ReadSendDanmakuView) mLayoutInflater.inflate(R.layout.read_pop_send_danmaku_view, null);
        popSendDanmakuView.setListener(readFragment);
        popSendDanmakuWindow = new PopupWindow(popSendDanmakuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popSendDanmakuWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        // Posted so it runs after layout, when the first child's layout height is set; that value
        // becomes the upper bound in setFrontViewHeight.
        viewPager.getChildView_0().post(new Runnable() {
            @Override
            public void run() {
                originHeight = viewPager.getChildView_0().getLayoutParams().height;
            }
        });

        // The finish-sale panel also wraps its content; setFinishSaleView fills it later.
        finishSaleView = (BookFinishSaleView) mLayoutInflater.inflate(R.layout.read_pop_finish_sale, null);
        finishSaleView.setFinishSaleListener(readFragment);
        finishSaleWindow = new PopupWindow(finishSaleView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ParagraphEndInfo getSelectedParagraph() {
        return selectedParagraph;
    }



    /**
     * Coordinates of the last ACTION_DOWN and ACTION_UP, compared in onTouchEvent to tell a tap
     * from a drag.
     */
    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;

    //按下与抬起之间允许的偏移，在此范围内视为点击
    private float off = 5;
    /**
     * Vertical drag distance while TTS is open, positive when the finger moves up.
     */
    private float dif = 0;

    public PopupWindow getFinishSaleWindow() {
        return finishSaleWindow;
    }

    /**
     * needLongPress false makes the next onLongPress only re-arm it; it is set by a
     * paragraph-comment tap. needMove false, set by a long press, makes ACTION_MOVE return false
     * until the next ACTION_UP re-arms it.
     */
    boolean needLongPress = true;
    boolean needMove = true;

    /**
     * 触发长按选择文字
     */
    @Override
    public void onLongPress(MotionEvent e) {
        // Moves are blocked first on every long press, so lifting the finger afterwards does not
        // turn the page.
        needMove = false;
        // After a paragraph-comment tap this press is swallowed once and the flag is set back to
        // true.
        if (!needLongPress) {
            needLongPress = true;
            return;
        }
        float windowX = e.getX();
        float windowY = e.getY();
        if (currentpage == null) {
            return;
        }

        // Maps the press point to a paragraph on the page captured at ACTION_DOWN; null means no
        // text line was hit, and nothing changes.
        ParagraphEndInfo paragraphEndInfo = currentpage.checkOnTouchLine(readFragment.getActivity(), windowX, windowY);
        if (paragraphEndInfo == null) {
            return;
        }
        selectedParagraph = paragraphEndInfo;
        // The pager's current child is cast to ReadPageView and asked to highlight the selection.
        ReadPageView pageView = (ReadPageView) viewPager.getCurrentView();
        pageView.selectedText();
        if (selectedParagraph.floatY > 0) {
            // 读取内容的长按，选中文本
            showIdeaFloatPopWindow();
        }
    }

    /**
     * Order matters: open menus are closed first, then taps on page areas, then TTS mode, and only
     * then the base pager's paging.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float windowX = event.getX();
        float windowY = event.getY();

        // While any menu counted by isShowing is open, every event is consumed; only the lift
        // closes all menus and notifies the fragment.
        if (isShowing()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
                readFragment.onPopDismiss();
            }
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Refreshed on every press so onLongPress works on the current page.
                currentpage = readFragment.getCurrentPage();
            break;
            case MotionEvent.ACTION_MOVE:
            if (!needMove)
                //长按后needMove为false，返回false，这样长按后松开才不会触发翻页
                return false;
            break;
            case MotionEvent.ACTION_UP:
                // Re-armed on every lift so the next gesture can page again.
                needMove = true;
            // With the idea menu open, the lift is consumed here; isShowing does not count that
            // window, so the close-all branch above does not handle it.
            if (popIdeaFloatWindow.isShowing()) {
                return true;
            }
            upX = event.getX();
            upY = event.getY();
            // A tap must move less than off (5) on both axes. Example: down at (100, 200) and up
            // at (103, 198) is a tap; up at (105, 200) is not, because the bounds are strict.
            if (upX > downX - off && upX < downX + off && upY > downY - off && upY < downY + off) {
                //表示是单击
                Page currentPage = readFragment.getCurrentPage();
                if (currentPage != null) {
                    boolean hit = false;
                    // Areas are tested in order: chapter-end comment, then paragraph-comment icon,
                    // then ad; the first hit consumes the event.
                    hit = currentPage.checkBitmapClick(windowX, windowY, R.id.pager_chapter_end_view);
                    if (hit) {
                        //章节评论
                        readFragment.openComment();
                        return true;
                    }
                    //点击了段评图标
                    hit = currentPage.checkParagraphBitmapClick(windowX, windowY, R.id.fl_paragraph_end);
                    if (hit) {
                        ParagraphEndInfo paragraphEndInfo = currentPage.checkOnTouchLine(readFragment.getActivity(), windowX, windowY);
                        selectedParagraph = paragraphEndInfo;
                        readFragment.openParagraphComment(paragraphEndInfo);
                        // Makes the next onLongPress return without selecting text.
                        needLongPress = false;
                        return true;
                    } else {
                        //点击了广告
                        hit = currentPage.checkBitmapClick(windowX, windowY, R.id.layout_read_ad);
                        if (hit) {
                            readFragment.clickReadEndAD();
                            return true;
                        }
                    }
                }
            }
            break;
        }

        // While TTS is open, paging is off: a lift becomes the fragment's middle tap, and every
        // event is consumed.
        if (readFragment.isTTSOpened()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    readFragment.middleSingleTap();
                    break;
                case MotionEvent.ACTION_MOVE:
                    dif = downY - event.getY();
                    break;
                default:
                    break;
            }
            return true;
        }

        // Paging goes to the base pager only when the fragment allows it; with no fragment the
        // event is left unhandled.
        if (!isPagingAvailable()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    public PopupWindow getIdeaFloatPopWindow() {
        return popIdeaFloatWindow;
    }

    private void showIdeaFloatPopWindow() {
        // Sets the idea menu's direction from the paragraph's floatUp flag, then lets the fragment
        // show the long-press menu for that paragraph.
        if (selectedParagraph.floatUp) {
            ideaView.setFloatUp();
        } else {
            ideaView.setFloatDown();
        }
        readFragment.showLongClickPopWindow(selectedParagraph);
    }

    private void switchView() {
        // Moves the pager's first child to the top of the drawing order, then records
        // getChildView_1 as front and getChildView_0 as back.
        viewPager.bringChildToFront(viewPager.getChildAt(0));
        frontView = viewPager.getChildView_1();
        backView = viewPager.getChildView_0();
    }

    public void openAutoReadMode() {
        // Marks auto-read as on and moves the pager's current view to the bottom before picking
        // the front and back views.
        isAutoRead = true;
        viewPager.getCurrentIndex();
        viewPager.switchCurrViewToBottom();
        frontView = viewPager.getChildView_1();
        backView = viewPager.getChildView_0();
        // The posted height is applied after the immediate height set below, and
        // setFrontViewHeight clamps it to originHeight.
        this.post(new Runnable() {
            @Override
            public void run() {
                setFrontViewHeight(555);
            }
        });
        frontView.setBackgroundColor(Color.parseColor("#8800ff00"));
        frontView.getLayoutParams().height = 500;
        frontView.requestLayout();
        viewPager.getChildView_0().setBackgroundColor(Color.parseColor("#880000ff"));
    }

    public void closeAutoReadMode() {
        isAutoRead = false;
    }

    /**
     * Layout height of the first pager child, captured after layout. Until then it is zero, so
     * setFrontViewHeight turns every height into zero.
     */
    int originHeight;


    /**
     * Clamps y into [0, originHeight]: with originHeight 800, -20 becomes 0, 555 stays 555 and 900
     * becomes 800.
     */
    private void setFrontViewHeight(int y) {
        if (y < 0) {
            y = 0;
        }
        if (y >= originHeight) {
            y = originHeight;
        }
        frontView.getLayoutParams().height = y;
        frontView.requestLayout();
    }

    private boolean isPagingAvailable() {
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

    public void showLogoText(boolean isCurrent) {
        getReadPageView(isCurrent).showLogoText();
    }
    /**
     * true picks the pager's current view and false its unused view; both are cast to
     * ReadPageView.
     */
    private ReadPageView getReadPageView(boolean isCurrent){
        if(isCurrent){
            return (ReadPageView) viewPager.getCurrentView();
        }else{
            return (ReadPageView) viewPager.getUnUseView();
        }
    }
    public void hideLogoText(boolean isCurrent) {
        getReadPageView(isCurrent).hideLogoText();
    }

    public void hideLogoTextAll() {
        // Walks every pager child, so each child must be a ReadPageView.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            ReadPageView readPageView = (ReadPageView) viewPager.getChildAt(i);
            readPageView.hideLogoText();
        }
    }

    public void hideErrorView(boolean isCurrent) {
        getReadPageView(isCurrent).hideErrorView();
    }

    public void hideErrorViewAll() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            ReadPageView readPageView = (ReadPageView) viewPager.getChildAt(i);
            readPageView.hideErrorView();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first size report has old sizes of zero, so the fragment is told only about later
        // resizes.
        if (oldw > 0 && oldh > 0) {
            readFragment.onSizeChange();
        }
    }

    public void showFullScreen(boolean flag) {
        // Sets or clears only FLAG_FULLSCREEN on the host activity's window; other window flags
        // are kept.
        Window window = readFragment.getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (flag) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(lp);
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.setAttributes(lp);
        }
    }

    public void showFullScreenAndShowStatusBar(boolean flag) {
        // Same pattern with FLAG_FORCE_NOT_FULLSCREEN, which keeps the status bar shown even while
        // FLAG_FULLSCREEN is set.
        Window window = readFragment.getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (flag) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.setAttributes(lp);
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.setAttributes(lp);
        }
    }

    public void makeText(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void makeText(int textId) {
        Toast.makeText(getContext(), textId, Toast.LENGTH_SHORT).show();
    }

    public void changeReadMode(int readMode) {
        // readMode 1 uses the saved theme's background and font colors; any other value keeps the
        // night colors chosen first.
        boolean mode = readMode == 1;
        int bgColor = R.color.read_font_night_bg_color;
        int fontColor = R.color.read_font_night_color;
        int theme1 = ConfigService.getIntValue("config_read_theme");
        ReadFontView.EnumReadTheme mEnumReadTheme = ReadFontView.EnumReadTheme
                .getEnum(theme1);
        if (mode) {
            bgColor = mEnumReadTheme.getNewImgBg();
            fontColor = mEnumReadTheme.getFontColor();
        }
        viewPager.setBackgroundResource(bgColor);
        //通知子View
        for (int i = 0; i < getReadViewPager().getChildCount(); i++) {
            View childView = getReadViewPager().getChildAt(i);
            childView.setBackgroundResource(bgColor);
            // Every pager child must contain TextViews tagged number_tag and name_tag, or the
            // color calls below fail.
            TextView number = (TextView) childView.findViewWithTag("number_tag");
            TextView name = (TextView) childView.findViewWithTag("name_tag");
            number.setTextColor(getResources().getColor(fontColor));
            name.setTextColor(getResources().getColor(fontColor));
        }
    }

    public void dismiss() {
        // Closes open menus in the listed order (the danmaku window is not among them). Closing
        // the top bar also lifts the forced status bar. An exception is printed and not rethrown,
        // so any later windows in the list stay open.
        try {
            if (getPopActionBar().isShowing()) {
                getPopActionBar().dismiss();
                showFullScreenAndShowStatusBar(false);
            }
            if (getPopFontWindow().isShowing()) {
                getPopFontWindow().dismiss();
            }
            if (getPopFooter().isShowing()) {
                getPopFooter().dismiss();
            }
            if (getPopMoreWindow().isShowing()) {
                getPopMoreWindow().dismiss();
            }
            if (getPopAutoReadWindow().isShowing()) {
                getPopAutoReadWindow().dismiss();
            }
            if (getPopTTSWindow().isShowing()) {
                getPopTTSWindow().dismiss();
            }
            if (getFinishSaleWindow().isShowing()) {
                getFinishSaleWindow().dismiss();
            }
            if (getIdeaFloatPopWindow().isShowing()) {
                getIdeaFloatPopWindow().dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isShowing() {
        // True when any of these seven menus is open; the idea float and danmaku windows are not
        // counted, so onTouchEvent does not close them on a tap.
        return getPopActionBar().isShowing()
                || getPopFontWindow().isShowing()
                || getPopFooter().isShowing()
                || getPopMoreWindow().isShowing()
                || getPopAutoReadWindow().isShowing()
                || getPopTTSWindow().isShowing()
                || getFinishSaleWindow().isShowing();
    }

    public ReadFontView getFontView() {
        return new ReadFontView(getContext());
    }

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
        // Returns 0 before onFinishInflate has found the pager.
        if (viewPager == null)
            return 0;
        return viewPager.getCurrentIndex();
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

    public PopupWindow getPopTTSWindow(){
        return popTTSWindow;
    }

    public TTSView getTtsView() {
        return ttsView;
    }

    public void setReadTheme(ReadFontView.EnumReadTheme theme) {
        setReadTheme(theme, false);
    }

    public void setReadTheme(ReadFontView.EnumReadTheme theme, boolean nightMode){
        // Night mode replaces the given theme. Menu background and tint colors are resolved from
        // the theme's resources and applied to the top bar, font panel, footer parts, more panel
        // and TTS panel.
        if (nightMode) {
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        }
        this.theme = theme;
        fontView.setThemeSelected(theme);

        int bgColor = ContextCompat.getColor(getContext(), theme.getMenuBgColor());
        int tintColor = ContextCompat.getColor(getContext(), theme.getMenuTintColor());
        ContextCompat.getColor(getContext(), theme.getFontColor());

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

    public void showActionbarTopPadding(){
        // Makes the top spacer as tall as the status bar so the bar content sits below it; nothing
        // happens before onFinishInflate has found the spacer.
        if(layoutTop!=null){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ReaderApplication.getInstance().getStatusBarHeight());
            layoutTop.setLayoutParams(params);
        }
    }

    public void hideActionbarTopPadding(){
        if(layoutTop!=null){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0);
            layoutTop.setLayoutParams(params);
        }
    }



    public void setSystem(boolean isSystem) {
        fontView.setSystem(isSystem);
    }

    public void setBrightness(int brightness) {
        fontView.setBrightness(brightness);
    }

    public void setReadVerticalSpacing(ReadFontView.EnumReadVerticalSpacing spacing) {
        fontView.setSpacingSelected(spacing);
    }

    public PopupWindow getPopAutoReadWindow() {
        return popAutoReadWindow;
    }

    public AutoReadView getAutoReadView() {
        return autoReadView;
    }

    public void setScreenTimeOut(ReadFontView.EnumReadScreenTimeOut screenTimeOutSelected) {
        fontView.setScreenTimeOutSelected(screenTimeOutSelected);
    }

    public void setEffect(ReadFontView.EnumReadEffect effect) {
        fontView.setEffectSelected(effect);
    }

    public void setFontSize(int paddingV) {
        fontView.setFontSize(paddingV);
    }

    public void setVolumeTurnPage(boolean volumeTurnPage) {
        fontView.setVolumeTurnPage(volumeTurnPage);
    }

    public void setFullScreen(boolean fullScreen) {
        fontView.setFullScreen(fullScreen);
    }

    public void setHorizScreen(boolean horizScreen) {
        fontView.setHorizScreen(horizScreen);
        // Top-bar clipping follows landscape mode; with clipping off, a PopupWindow may extend
        // past the screen edges.
        popActionBar.setClippingEnabled(horizScreen);
    }

    public void setTTSSpeed(int value){
        ttsView.setTTSSpeed(value);
    }

    public void initOfflineTTSVoice(List<EnumTTSVoice> voicesLs){
        ttsView.initOfflineTTSVoice(voicesLs);
    }

    public void initOnlineTTSVoice(List<EnumTTSVoice> voicesLs){
        ttsView.initOnlineTTSVoice(voicesLs);
    }

    public void setTTSVoice(EnumTTSVoice voice){
        ttsView.setTTSVoice(voice);
    }

    public void setTTSSelectedColor(int color){
        ttsView.setTTSSelectedColor(color);
    }

    public void setTTSUnSelectedColor(int color){
        ttsView.setTTSUnSelectedColor(color);
    }

    public void setChapterName(String chapterName){
        popFooterView.setChapterName(chapterName);
    }

    public void setPreChapterEnabled(boolean enabled){
        popFooterView.setPreChapterEnabled(enabled);
    }

    public void setNextChapterEnabled(boolean enabled){
        popFooterView.setNextChapterEnabled(enabled);
    }

    public void setTTSEnabled(boolean enabled){
        popActionBarView.setTTSEnabled(enabled);
    }

    public void setReadPosition(int position){
        fontView.setReadPosition(position);
    }

    public int getReadPosition(){
        return fontView.getReadPosition();
    }

    public void showFinishSale(boolean show){
        // Toggles the finish-sale entry in the top bar; the panel's content itself comes from
        // setFinishSaleView.
        popActionBarView.showFinishSale(show);
    }

    public void setFinishSaleView(JSONObject json, String price){
        // The JSON fills the panel body and the price string becomes its title.
        finishSaleView.setFinishSaleContent(json);
        finishSaleView.setFinishSaleTitle(price);
    }

}
