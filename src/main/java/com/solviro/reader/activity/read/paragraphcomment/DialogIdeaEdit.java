/*
 * Shows a full-width, bottom-anchored dialog for writing a comment or a reply on a paragraph, with
 * an emoticon panel that takes the soft keyboard's place. onCreateView inflates the layout, wires
 * the views in initView and requests the keyboard after 100 ms. A global-layout listener measures
 * each keyboard opening and stores its height under config_soft_input_height, and setEmotionHeight
 * reads that value so the panel matches the keyboard. When switching between the keyboard and the
 * panel, the input area's height is pinned by lockContentHeight and released 500 ms later. Send
 * validates the text and passes the visibility flag and the text to the registered listener.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ScreenUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.emoticon.EmoticonMenu;
import com.solviro.reader.widget.emoticon.EmoticonMenuBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 想法编辑框
 */
public class DialogIdeaEdit extends DialogFragment implements TextWatcher, View.OnClickListener {

    /**
     * Read by setContent: TYPE_REPLY hides the visibility toggle and uses the caller's hint, while
     * any other value, TYPE_COMMENT included, shows the toggle reset to the public state.
     */
    public final static int TYPE_REPLY = 101;
    public final static int TYPE_COMMENT = 102;
    /**
     * onClick calls this without a null check, so it must be set through setIdeaEditClickListener
     * before the user can press send.
     */
    private PopupWindowIdeaEdit.IdeaEditClickListener ideaEditClickListener;
    /**
     * Fallback for setEmotionHeight when no saved keyboard height above 50 px exists;
     * DensityUtil.dip2px converts it to pixels.
     */
    private final static int DEFAULT_EMOTICON_MENU_HEIGHT = 260;    //默认表情键盘高度，单位是dp
    private boolean isPublic;  //是否所有人可见
    /**
     * Visible-frame bottom seen on the previous layout pass; because it starts at 0, the first
     * pass can never count as the keyboard opening.
     */
    int lastVisibleBottom;
    /**
     * Inclusive bounds on the untrimmed text length for enabling send; inputLimitMax is also the
     * denominator of the length counter.
     */
    private int inputLimitMin = 1;  //发送内容最小限制
    private int inputLimitMax = 500; //发送内容最大限制
    /**
     * The layout listener sets this true only on a pass where the visible bottom shrank by more
     * than 100 px; the next unchanged pass resets it to false.
     */
    boolean keyboardShown;
    /**
     * The visibility toggle compares the label's text with ALL_VISIBILITY to find its current
     * state, so these two strings also serve as that state.
     */
    private final String ALL_VISIBILITY = "所有人可见";
    private final String UN_ALL_VISIBILITY = "仅自己可见";
    View rootView;
    Activity activity;

    View allVisibilityLayout;

    //点击让dialog消失的view
    View inputLayout;

    ImageView closeButton;
    Button sendButton;
    ImageView emoticonButton;
    EmoticonMenu emoticonMenu;


    EditText inputEdit;
    TextView textLengthView;
    ImageView lockIcon;
    TextView allVisibilityText;

    /**
     * Assigned in onCreateView after initView; the delayed keyboard runnables dereference it when
     * they run.
     */
    InputMethodManager inputManager;

    TextView paragraphView;

    /**
     * initEmoj fills this with a single group before handing it to EmoticonMenu.init.
     */
    List<EmoticonGroup> emoticonGroups = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the window gets the bottom slide animation before the views
        // are wired.
        rootView = View.inflate(getActivity(),R.layout.read_pop_idea_edit_view,null);
        activity = getActivity();
        Dialog dialog = getDialog();
        dialog.getWindow().setWindowAnimations(R.style.anim_bottom_popwindow);
        dialog.getWindow();

        initView(rootView);
        inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is taken now, and the soft-input request runs 100 ms later on a posted runnable.
        showKeyboard(100);

        // Must follow initView, because the listener attaches to inputLayout and is skipped when
        // that view is null.
        addKeyboardListener();

        return rootView;
    }

    /**
     * 键盘状态监听
     */
    private void addKeyboardListener() {
        //监听输入法的显示
        if (activity!= null && inputLayout != null) {
            // Runs on every layout pass. A visible bottom that drops below its previous value is
            // read as the keyboard opening, and the size of the drop is taken as the keyboard
            // height.
            inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    Rect r = new Rect();

                    //r会被填充成设备可见区域（除SystemBar，StatusBar的位置）
                    inputLayout.getWindowVisibleDisplayFrame(r);
                    // Example: a previous bottom of 1920 and a current bottom of 1100 give
                    // heightDiff 820, so keyboardShown becomes true and 820 is stored. A bottom
                    // that grows or stays the same leaves heightDiff at 0.
                    int visibleBottom = r.bottom;
                    int heightDiff = 0;
                    if (visibleBottom < lastVisibleBottom) {
                        //键盘出现的情况
                        heightDiff = lastVisibleBottom - visibleBottom;
                    }
                    lastVisibleBottom = visibleBottom;
                    if (heightDiff <= 100) {
                        keyboardShown = false;
                        System.out.println("--->键盘隐藏");
                    } else {
                        keyboardShown = true;
                        // Writes the config only when the measured height differs from the stored
                        // one, so repeated passes at the same height do not rewrite it.
                        if (heightDiff > 100 && (getSavedSoftInputHeight() != heightDiff)) {
                            ConfigService.saveValue("config_soft_input_height", heightDiff);
                            System.out.println("--->当前键盘高度跟存储高度不一致，重新设置高度，保存");
                        }
                    }
                }

            });

        }
    }


    /**
     * Every view field stays null until this runs, and initEmoj depends on emoticonMenu having
     * been looked up first.
     */
    private void initView(View view) {
        allVisibilityLayout = view.findViewById(R.id.rl_all_visibility);
        inputLayout = view.findViewById(R.id.ll_input);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        emoticonMenu = (EmoticonMenu) view.findViewById(R.id.emoticon_menu);
        sendButton = (Button) view.findViewById(R.id.button_send);
        inputEdit = (EditText) view.findViewById(R.id.et_idea_edit);
        textLengthView = (TextView) view.findViewById(R.id.tv_text_length);
        emoticonButton = (ImageView) view.findViewById(R.id.button_emoticon);
        paragraphView = (TextView) view.findViewById(R.id.tv_paragraph);
        emoticonButton.setOnClickListener(this);
        lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
        allVisibilityText = (TextView) view.findViewById(R.id.tv_all_visibility);
        View allVisibilityView = view.findViewById(R.id.ll_all_visibility);
        allVisibilityView.setOnClickListener(this);
        View sendView = view.findViewById(R.id.button_send);
        sendView.setOnClickListener(this);

        inputLayout.setOnClickListener(this);
        initEmoj();
        // Starts in the public state, but the selected flag is not set here; setContent and the
        // toggle in onClick set the two together.
        allVisibilityText.setText(ALL_VISIBILITY);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        inputEdit.addTextChangedListener(this);

        // Returning false lets the EditText still handle the touch. On finger-up with the panel
        // open, the panel yields to the keyboard while the content height is locked.
        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //抬起的情况，需要隐藏表情键盘
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (emoticonMenu.isShown()) {
                        lockContentHeight();
                        closeEmoticonMenu();
                        showKeyboard();
                        unlockContentHeightDelayed();
                    }
                }
                return false;
            }
        });
        // The panel starts hidden and only showEmoticonMenu makes it visible.
        if (emoticonMenu != null) {
            emoticonMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Must be called after onCreateView, because inputEdit and the other views are used without
     * checks.
     */
    public void setContent(int type, String hint, String paragraph) {
        showKeyboard(100);
        // Clearing the text fires afterTextChanged, which resets the counter to 0/500 and disables
        // send.
        inputEdit.setText("");
        if (type == TYPE_REPLY) {
            allVisibilityLayout.setVisibility(View.GONE);
            if (inputEdit != null) {
                inputEdit.setHint(hint == null ? "" : hint);
            }
        } else {
            lockIcon.setImageResource(R.drawable.icon_lock_open);
            allVisibilityText.setText(ALL_VISIBILITY);
            allVisibilityText.setTextColor(Color.parseColor("#63a6f5"));
            allVisibilityText.setSelected(true);
            allVisibilityLayout.setVisibility(View.VISIBLE);
            if (inputEdit != null) {
                inputEdit.setHint("记录一下此刻的想法…");
            }
        }

        // A null or empty paragraph leaves whatever text paragraphView already shows.
        if (paragraphView != null && !TextUtils.isEmpty(paragraph)) {
            paragraphView.setText(paragraph);

        }
    }

    private void initEmoj() {
        // One group built from EnumEmoticon's first set, with R.drawable.smile as its icon.
        EmoticonGroup emoticonGroup = new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0());
        emoticonGroups.add(emoticonGroup);
        if (emoticonMenu != null) {
            emoticonMenu.init(emoticonGroups);
        }
        setListener();
    }

    protected void setListener() {
        if (emoticonMenu != null) {
            // A tapped emoticon's description is turned into a displayable CharSequence by
            // EnumEmoticon.textToEmotion and appended; the delete button goes to
            // onEmoticonDeleteEvent.
            emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenuBase.EmoticonMenuListener() {


                @Override
                public void onExpressionClicked(EnumEmoticon emoticon) {
                    onEmoticonInputEvent(EnumEmoticon.textToEmotion(emoticon.getDesc(), activity));
                }


                @Override
                public void onDeleteImageClicked() {
                    onEmoticonDeleteEvent();
                }
            });
        }
    }

    public void onEmoticonInputEvent(CharSequence value) {
        // Appends at the end of the text, whatever the cursor position.
        inputEdit.append(value);
    }

    public void onEmoticonDeleteEvent() {
        if (!TextUtils.isEmpty(inputEdit.getText())) {
            // Only a down event of the delete key is dispatched, marked as coming from a soft
            // keyboard, so the EditText deletes as if that key were pressed; nothing is sent when
            // the text is empty.
            KeyEvent event = new KeyEvent(0, 0, 0,  KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            inputEdit.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The counter uses the trimmed length, while the enable check uses the raw length.
        // Example: 501 non-space characters show 501/500 and disable send, and "  hi " shows 2/500
        // and enables it because its raw length of 5 lies within 1..500.
        String content = editable.toString().trim();
        textLengthView.setText(content.length() + "/" + inputLimitMax);
        if (StringUtil.strNotNull(content)) {

            if (editable.length() >= inputLimitMin && editable.length() <= inputLimitMax) {
                if (sendButton != null) {
                    sendButton.setEnabled(true);
                }
            } else {
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
            }
        } else {

            if (sendButton != null) {
                sendButton.setEnabled(false);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public interface IdeaEditClickListener {
        /**
         * The boolean carries the public-visibility flag and the String carries the typed text.
         */
        void onIdearSendClick(boolean type, String content);
    }

    @Override
    public void dismiss() {
        // The keyboard and the panel are hidden first, and the dialog closes 100 ms later.
        hideKeyboard();
        closeEmoticonMenu();
        AQUtility.postDelayed(new Runnable() {
            @Override
            public void run() {
                superDismiss();

            }
        }, 100);

    }

    /**
     * Calls DialogFragment.dismiss directly; calling dismiss() from the delayed runnable would
     * re-enter the override and post again without end.
     */
    private void superDismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_emoticon: {

                toggleEmoticonButton();
                break;
            }
            case R.id.ll_all_visibility:

                // Icon, text, color and selected flag switch together; the selected flag is what
                // send reports as the public choice.
                if (allVisibilityText.getText().toString().equals(ALL_VISIBILITY)) {
                    lockIcon.setImageResource(R.drawable.icon_lock_close);
                    allVisibilityText.setText(UN_ALL_VISIBILITY);
                    allVisibilityText.setTextColor(Color.parseColor("#888888"));
                    allVisibilityText.setSelected(false);
                } else {
                    lockIcon.setImageResource(R.drawable.icon_lock_open);
                    allVisibilityText.setText(ALL_VISIBILITY);
                    allVisibilityText.setTextColor(Color.parseColor("#63a6f5"));
                    allVisibilityText.setSelected(true);
                }
                break;
            case R.id.button_send:
                // Checks run on the untrimmed text in this order: empty, digits only, emoticons
                // only. Only text that passes all three reaches the listener, and then the dialog
                // closes.
                String content = inputEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    SolviRoToast.showToast("发送内容不能为空");
                } else if (StringUtil.isJustNum(content)) {
                    SolviRoToast.showToast("发送内容不能为纯数字");
                } else if (StringUtil.isJustEmoji(content)) {
                    SolviRoToast.showToast("发送内容不能为纯表情");
                } else {
                    ideaEditClickListener.onIdearSendClick(allVisibilityText.isSelected(), inputEdit.getText().toString());
                    dismiss();
                }
                break;
            // A click landing on the input area itself closes the dialog.
            case R.id.ll_input:
                dismiss();
                break;

        }
    }


    /**
     * In both branches the input area's height is locked before the swap and freed 500 ms later,
     * so it does not resize while one input goes away and the other appears; the panel itself
     * appears after a further 100 ms.
     */
    private void toggleEmoticonButton() {
        if (emoticonMenu == null) {
            return;
        }
        if (emoticonMenu.getVisibility() == View.VISIBLE) {
            lockContentHeight();//锁定内容高度
            showKeyboard();
            closeEmoticonMenu();
            unlockContentHeightDelayed();//延迟释放内容高度
        } else {
            lockContentHeight();//锁定内容高度
            hideKeyboard();
            showEmoticonMenu(true);
            unlockContentHeightDelayed();//延迟释放内容高度
        }

    }



    /**
     * 锁定编辑内容的高度。
     *
     */
    final void lockContentHeight() {
        if (inputLayout == null) {
            return;
        }

        // Pins the height at its current pixel value and drops the weight to 0, so the
        // LinearLayout no longer gives it the free space; other parent layout types are left
        // unchanged.
        if (inputLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout
                    .getLayoutParams();
            params.height = inputLayout.getHeight();
            params.weight = 0.0F;//锁定
        } else {
            System.out.println("--->EmoticonInputMenu 根布局不是LinearLayout");
        }
    }

    /**
     * 释放编辑内容的高度。
     *
     */
    final void unlockContentHeightDelayed() {
        if (inputEdit == null || inputLayout == null) {
            return;
        }

        AQUtility.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Restores weight 1 so the area takes the remaining space again; the cast assumes
                // the same LinearLayout params that lockContentHeight checks for.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
                params.weight = 1.0F;
            }
        }, 500L);

    }

    /**
     * 关闭表情菜单
     */
    final void closeEmoticonMenu() {
        if (emoticonMenu == null || emoticonButton == null) {
            return;
        }

        // Takes effect at once, unlike showEmoticonMenu, which waits 100 ms.
        emoticonMenu.setVisibility(View.GONE);
        emoticonButton.setImageResource(R.drawable.emoticon_btn_normal);
    }

    public void showEmoticonMenu(final boolean withAnimation) {

        if (emoticonMenu == null || emoticonButton == null) {
            return;
        }

        // Sizing and showing run 100 ms later, after the keyboard hide posted just before in
        // toggleEmoticonButton.
        AQUtility.postDelayed(new Runnable() {
            public void run() {

                setEmotionHeight();

                emoticonMenu.setVisibility(View.VISIBLE);
                emoticonButton.setImageResource(R.drawable.emoticon_btn_pressed);
            }
        }, 100);
    }

    //设置表情高度和软键盘一致
    final void setEmotionHeight() {
        if (emoticonMenu == null) {
            return;
        }

        int inputHeight = getSavedSoftInputHeight();
        // Saved heights of 50 px or less, including the default of 0 when nothing is saved, fall
        // back to 260 dp. Example: a saved 820 gives an 820 px panel, and with nothing saved at
        // density 3 it is 780 px.
        if (inputHeight <= 50) {
            inputHeight = DensityUtil.dip2px(activity, DEFAULT_EMOTICON_MENU_HEIGHT);
        }
        System.out.println("-->设置表情键盘高度=" + inputHeight);
        ViewGroup.LayoutParams params = emoticonMenu.getLayoutParams();
        params.height = inputHeight;
        emoticonMenu.setLayoutParams(params);
    }

    /**
     * 获取键盘弹出高度。未显示键盘，则等于0
     */
    private int getSupportSoftInputHeight() {
        if (activity == null) {
            return DensityUtil.dip2px(activity, 100);
        }
        Rect r = new Rect();
        inputLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = ScreenUtil.getDisplayHeight();
        // Example: a screen height of 1920 and a frame bottom of 1000 give 920; on SDK 20+ a 120
        // px button bar reduces that to 800, which is saved because it is over 50.
        int softInputHeight = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= 20) {
            // When SDK Level >= 20, the softInputHeight may contain the height of softButtonsBar (if has)
            if (softInputHeight > 0) {
                softInputHeight = softInputHeight - getSoftButtonsBarHeight();
            }
            System.out.println("--->减去虚拟按键，获得键盘高度=" + softInputHeight + ",其中底部虚拟按键高度=" + getSoftButtonsBarHeight());
        }

        if (softInputHeight > 50) {
            ConfigService.saveValue("config_soft_input_height", softInputHeight);
        }

        return softInputHeight;
    }

    public int getSavedSoftInputHeight() {
        // Returns 0 when nothing has been saved; both the layout listener and
        // getSupportSoftInputHeight write this key.
        int inputHeight = ConfigService.getIntValue("config_soft_input_height", 0);
        return inputHeight;
    }

    /**
     * 底部虚拟按键栏的高度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        // Only called from the SDK 20+ branch, where getRealMetrics (API 17) is available.
        if (activity == null) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        //这个方法获取可能不是真实屏幕的高度
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        //获取当前屏幕的真实高度
        int realHeight = metrics.heightPixels;
        // Example: a real height of 2040 and a usable height of 1920 give a 120 px bar; equal
        // heights give 0.
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    private boolean isSoftInputShown() {
        // True when the measured height is positive; measuring may also save that height.
        return getSupportSoftInputHeight() > 0;
    }

    public void hideKeyboard() {
        hideKeyboard(0);
    }

    public void hideKeyboard(long delay) {
        if (inputEdit == null) {
            return;
        }

        // Posted even with a delay of 0, so the hide runs after the current call returns.
        AQUtility.postDelayed(new Runnable() {
            public void run() {
                inputManager.hideSoftInputFromWindow(
                        inputEdit.getWindowToken(), 0);
            }
        }, delay);
    }

    public void showKeyboard() {
        showKeyboard(0);
    }

    public void showKeyboard(long delay) {

        if (inputEdit == null) {
            return;
        }
        // Focus is taken immediately, and the showSoftInput call is deferred by delay ms.
        inputEdit.requestFocus();
        AQUtility.postDelayed(new Runnable() {
            public void run() {
                inputManager.showSoftInput(inputEdit, 0);
            }
        }, delay);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the dialog starts: it clears the default window background and lays the
        // window out across the whole screen, anchored at the bottom.
        Window window = getDialog().getWindow();
        // 一句话去掉Dialog默认的padding
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

        @SuppressWarnings("deprecation")
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // -1 is MATCH_PARENT, for width here and height below.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
    }

    public void setIdeaEditClickListener(PopupWindowIdeaEdit.IdeaEditClickListener ideaEditClickListener) {
        this.ideaEditClickListener = ideaEditClickListener;
    }
}
