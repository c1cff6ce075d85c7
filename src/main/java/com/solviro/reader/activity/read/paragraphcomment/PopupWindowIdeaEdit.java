/*
 * A full-window popup for writing a comment on a paragraph, or a reply, with an emoticon panel, a
 * visibility toggle and a send button. The constructor inflates the layout, binds the views and
 * attaches a global-layout listener to the input area. That listener works out whether the soft
 * keyboard is open from the visible window frame, then pads the input area or dismisses the popup.
 * toggleEmoticonButton swaps the keyboard and the emoticon panel, freezing the input area's height
 * during the swap and restoring it 500 ms later. showAtLocation and dismiss both notify the
 * PopWindowListener, so it has to be set before either is called.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own TextWatcher to drive the length counter and the send button. It is also the
 * click handler for the emoticon button, the visibility row, the send button and the outside area.
 */
public class PopupWindowIdeaEdit extends PopupWindow implements TextWatcher, View.OnClickListener{

	//回复
	public static final int TYPE_REPLY = 101;
	//评论
	public static final int TYPE_COMMENT = 102;


	/** 主视图 */
	View contentView;

	Activity activity;

	/**
	 * Obtained after initView; the posted runnables in showKeyboard and hideKeyboard use it.
	 */
	InputMethodManager inputManager;
	private boolean isPublic;
	/**
	 * The label text doubles as the toggle state: onClick compares the current label with this
	 * value to decide which way to flip.
	 */
	private final String ALL_VISIBILITY = "所有人可见";
	private final String UN_ALL_VISIBILITY = "仅自己可见";
	private PopWindowListener showListener;

	/** 默认表情键盘的高度 */
	private static final int DEFAULT_EMOTICON_MENU_HEIGHT = 260;

	//输入框最小值
	private int inputLimitMin = 1;
	//输入框最大值
	private int inputLimitMax = 500;

	/**
	 * The layout listener passes true when it finds the keyboard open and false when it finds it
	 * closed.
	 */
	private KeyBroadListener keyBroadListener;

	/**
	 * initEmoj adds exactly one group before handing the list to the panel.
	 */
	List<EmoticonGroup> emoticonGroups = new ArrayList<>();

	View visibilityLayout;
	LinearLayout editLayout;
	View inputLayout;
	ImageView closeButton;
	EmoticonMenu emoticonMenu;
	Button sendButton;
	EditText ideaEditText;
	TextView textLengthView;
	ImageView emoticonButton;
	TextView paragraphView;
	ImageView lockIcon;
	TextView visibilityText;
	View outsideLayout;
	private IdeaEditClickListener ideaEditClickListener;


	/**
	 * Width and height match the parent, so the outside layout covers the screen and a tap on it
	 * dismisses. Focusable lets the EditText take input. ADJUST_RESIZE shrinks the window for the
	 * keyboard, which is the change that getWindowVisibleDisplayFrame measures.
	 */
	public PopupWindowIdeaEdit(Activity context) {
		super();
		this.activity = context;
		this.contentView = View.inflate(activity, R.layout.read_pop_idea_edit_view, null);
		setContentView(contentView);
		// 设置动画效果
		setAnimationStyle(R.style.anim_idea_edit_popwindow);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

		// 设置背景
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Must run before addKeyboardListener, which attaches to the inputLayout found here; if
		// inputLayout were null no listener would be added.
		initView(contentView);
		inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		addKeyboardListener();

		// Setting empty text fires afterTextChanged once, so the counter starts at "0/500" and
		// send starts disabled.
		ideaEditText.setText("");
	}

	private void addKeyboardListener() {
		if (activity != null) {
			if (inputLayout != null){
				inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Runs on every layout pass of the input area, not only on keyboard
						// changes.
						boolean newShown = isSoftInputShown();
						if (newShown) {
							keyboardShown = true;
							// The bottom padding is 100 dp plus the button bar plus the toolbar.
							// For example, 100 dp = 300 px at 3x density, with a 120 px bar and a
							// 150 px toolbar, gives 570 px.
							int height = getSoftButtonsBarHeight()+ activity.getResources().getDimensionPixelSize(R.dimen.toolbar_height);
							if (keyBroadListener != null) {
								keyBroadListener.hideKeyBroad(true);
							}
							inputLayout.setPadding(0,0,0, DensityUtil.dip2px(activity,100) + height);
						}else{
							if (keyBroadListener != null) {
								keyBroadListener.hideKeyBroad(false);
							}
							keyboardShown = false;
							if (emoticonMenu == null) {
								return;
							}
							// With the keyboard closed and no emoticon panel in its place, the
							// popup dismisses itself only when half the measured gap exceeds 100
							// dp, i.e. a gap above 600 px at 3x density.
							if (emoticonMenu.getVisibility() == View.GONE) {
								// 判断逻辑：弹出键盘一定大于表情布局
								inputLayout.setPadding(0,0,0,0);
								if (getSupportSoftInputHeight() / 2 > DensityUtil.dip2px(activity,100)) {
									dismiss();
								}
							}else{
								// The emoticon panel is standing in for the keyboard, so the
								// padding is cleared but the popup stays open.
								inputLayout.setPadding(0,0,0,0);
							}
						}
					}

				});
			}

		}
	}

	private void initView(View view) {
		visibilityLayout = view.findViewById(R.id.ll_all_visibility);
		editLayout = (LinearLayout) view.findViewById(R.id.ll_edit_layout);
		inputLayout = view.findViewById(R.id.ll_input);
		closeButton = (ImageView) view.findViewById(R.id.iv_close);
		emoticonMenu = (EmoticonMenu) view.findViewById(R.id.emoticon_menu);
		sendButton = (Button) view.findViewById(R.id.button_send);
		ideaEditText = (EditText)view.findViewById(R.id.et_idea_edit);
		textLengthView = (TextView)view.findViewById(R.id.tv_text_length);
		emoticonButton = (ImageView)view.findViewById(R.id.button_emoticon);
		paragraphView = (TextView)view.findViewById(R.id.tv_paragraph);
		emoticonButton.setOnClickListener(this);
		lockIcon = (ImageView)view.findViewById(R.id.iv_lock);
		outsideLayout = view.findViewById(R.id.layout_outside);
		visibilityText = (TextView)view.findViewById(R.id.tv_all_visibility);
		// These three views share onClick, which tells them apart by id.
		view.findViewById(R.id.ll_all_visibility).setOnClickListener(this);
		view.findViewById(R.id.button_send).setOnClickListener(this);
		view.findViewById(R.id.layout_outside).setOnClickListener(this);
		initEmoj();
		visibilityText.setText(ALL_VISIBILITY);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ideaEditText.addTextChangedListener(this);
		// Touching the text reopens the keyboard when the flag says it is hidden; returning false
		// lets normal cursor placement still happen.
		ideaEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!keyboardShown) {
					showKeyboard();
				}
				return false;
			}
		});

		// The panel starts hidden, so the first tap on the emoticon button takes one of the show
		// branches.
		if (emoticonMenu != null) {
			emoticonMenu.setVisibility(View.GONE);
		}
	}





	/**
	 * @param paragraphContent 段落内容
	 */
	public void setContent(int type, String ideaHint, String paragraphContent){
		// Clears any earlier draft, which also re-disables send through afterTextChanged.
		ideaEditText.setText("");
		// Reply mode makes the visibility row INVISIBLE, which keeps its space, and uses the
		// caller's hint; a null hint becomes empty.
		if (type== TYPE_REPLY) {
			visibilityLayout.setVisibility(View.INVISIBLE);
			if (ideaEditText != null) {
				ideaEditText.setHint(ideaHint == null ? "" : ideaHint);
			}
			if (paragraphView != null && !TextUtils.isEmpty(paragraphContent)) {
				// Both branches convert the text the same way and differ only in buffer type,
				// which is EDITABLE when the text contains emoji.
				if (EnumEmoticon.hasEmoji(paragraphContent)) {
					paragraphView.setText(EnumEmoticon.textToEmotion(paragraphContent, activity),
							TextView.BufferType.EDITABLE);
				} else {
					paragraphView.setText(EnumEmoticon.textToEmotion(paragraphContent, activity),
							TextView.BufferType.NORMAL);
				}
			}
		}else {
			// Comment mode resets the toggle to the everyone-visible, selected state, whatever an
			// earlier use left behind, because send reports visibilityText.isSelected().
			lockIcon.setImageResource(R.drawable.icon_lock_open);
			visibilityText.setText(ALL_VISIBILITY);
			visibilityText.setTextColor(Color.parseColor("#63a6f5"));
			visibilityText.setSelected(true);
			visibilityLayout.setVisibility(View.VISIBLE);
			if (ideaEditText != null) {
				ideaEditText.setHint("记录一下此刻的想法…");
			}
			if (paragraphView != null && !TextUtils.isEmpty(paragraphContent)) {
				paragraphView.setText(EnumEmoticon.textToEmotion(paragraphContent, activity),
						TextView.BufferType.NORMAL);
			}
		}
	}

	private void initEmoj() {
		EmoticonGroup g0 = new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0());
		emoticonGroups.add(g0);
		if (emoticonMenu != null) {
			emoticonMenu.init(emoticonGroups);
		}
		setListener();
	}


	protected void setListener() {
		if (emoticonMenu != null) {
			emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenu.OnEmoticonMenuListener() {
				/*
			   * 表情的输入事件
			   */
				@Override
				public void onEmoticonInputEvent(CharSequence emoticon) {
					PopupWindowIdeaEdit.this.onEmoticonInputEvent(emoticon);
				}

				/*
				 * 表情的删除事件
				 */
				@Override
				public void onEmoticonDeleteEvent() {
					PopupWindowIdeaEdit.this.onEmoticonDeleteEvent();
				}
			});
		}
	}


	/**
	 * Inserts at the selection start, so an emoticon lands at the cursor rather than at the end.
	 */
	public void onEmoticonInputEvent(CharSequence emoticon) {
		int index = ideaEditText.getSelectionStart(); // 获取当前光标的位置
		ideaEditText.getText().insert(index, emoticon);
	}


	/**
	 * Sends a synthetic DEL key event so the EditText deletes as if backspace were pressed; on
	 * empty text nothing is sent.
	 */
	public void onEmoticonDeleteEvent() {
		if (!TextUtils.isEmpty(ideaEditText.getText())) {
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
					KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			ideaEditText.dispatchKeyEvent(event);
		}
	}



	/**
	 * Notifies the listener and hides the keyboard at once. The real window dismissal runs 100 ms
	 * later, and the panel is hidden after 200 ms.
	 */
	@Override
	public void dismiss() {
		showListener.ideaEditPopWindowShow(inputLayout, false);
		hideKeyboard();
		closeEmoticonMenu();
		AQUtility.postDelayed(new Runnable() {
			@Override
			public void run() {
				PopupWindowIdeaEdit.super.dismiss();
			}
		}, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.button_emoticon://表情
				toggleEmoticonButton();
				break;
			case R.id.ll_all_visibility://点击可见
				if (visibilityText.getText().toString().equals(ALL_VISIBILITY)) {
					lockIcon.setImageResource(R.drawable.icon_lock_close);
					visibilityText.setText(UN_ALL_VISIBILITY);
					visibilityText.setTextColor(Color.parseColor("#888888"));
					visibilityText.setSelected(false);

				}else{
					lockIcon.setImageResource(R.drawable.icon_lock_open);
					visibilityText.setText(ALL_VISIBILITY);
					visibilityText.setTextColor(Color.parseColor("#63a6f5"));
					visibilityText.setSelected(true);
				}
				break;
			case R.id.button_send://发送
				// Checks run in order (empty, digits only, emoticons only); each failure shows a
				// toast and returns, leaving send enabled.
				String content = ideaEditText.getText().toString();
				if (TextUtils.isEmpty(content)) {
					SolviRoToast.showToast("发送内容不能为空");
					return;
				}
				if (StringUtil.isJustNum(content)) {
					SolviRoToast.showToast("发送内容不能为纯数字");
					return;
				}
				if (StringUtil.isJustEmoji(content)) {
					SolviRoToast.showToast("发送内容不能为纯表情");
					return;
				}
				// true means everyone-visible. Send is then disabled so a second tap does nothing
				// until the next text change re-enables it.
				ideaEditClickListener.onIdearSendClick(visibilityText.isSelected(), ideaEditText.getText().toString());
				sendButton.setEnabled(false);
				break;
			case R.id.layout_outside:
				dismiss();
				break;
		}

	}


	/** 表情按钮的单击事件*/
	private void toggleEmoticonButton() {
		// Three cases: the panel is open and is swapped for the keyboard; the keyboard is open and
		// is swapped for the panel; or neither is open and the panel simply appears without a
		// height lock.
		int softInputHeight = getSupportSoftInputHeight();
		if (emoticonMenu == null) {
			return;
		}
		if (emoticonMenu.getVisibility() == View.VISIBLE) {
			lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
			showKeyboard();
			closeEmoticonMenu();
			unlockContentHeightDelayed();
		} else if (softInputHeight > 0) {
			lockContentHeight();
			showEmoticonMenu(true);
			hideKeyboard();
			unlockContentHeightDelayed();// 延迟一定时间后解锁内容高度，显示软件盘的高度可能是跳闪的
		} else {
			showEmoticonMenu(true);
			hideKeyboard();
		}
	}



	/**
	 * Lets lockContentHeight save the original params only once, even if it runs twice before an
	 * unlock.
	 */
	private boolean contentHeightLocked;
	private int unlockedHeight;
	private float unlockedWeight;

	/** 锁定内容高度，防止跳闪 */
	final void lockContentHeight() {
		if (inputLayout == null) {
			return;
		}
		if (!(inputLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
			System.out.println("--->EmoticonInputMenu 根布局不是LinearLayout");
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
		if (!contentHeightLocked) {
			unlockedHeight = params.height;
			unlockedWeight = params.weight;
			contentHeightLocked = true;
		}
		// Pinning the current pixel height and dropping the weight keeps the area from jumping
		// while one input surface replaces the other.
		params.height = inputLayout.getHeight();// 把当前的高度限制住
		params.weight = 0.0F;// 一旦锁定内容的高度，就不需要再保留weight属性，可以让键盘显示时，内容还能被压缩
	}

	/** 解锁内容高度，因为键盘可能弹出一段时间后才完全隐藏，这里延迟一段时间再解锁；否则可能会出现跳闪的现象 */
	final void unlockContentHeightDelayed() {
		if (ideaEditText == null || inputLayout == null){
			return;
		}
		AQUtility.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Restores only if still locked, so when two unlocks overlap the second finds the
				// flag cleared and does nothing.
				if (inputLayout != null && contentHeightLocked){
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
					params.height = unlockedHeight;
					params.weight = unlockedWeight;
					contentHeightLocked = false;
					inputLayout.requestLayout();
				}
			}
		}, 500L);
	}

	/** 延迟关闭表情键盘 */
	final void closeEmoticonMenu() {
		// The 200 ms delay gives the keyboard time to start hiding before the panel goes.
		AQUtility.postDelayed(new Runnable() {

			@Override
			public void run() {
				showEmoticonMenu(false);
			}
		}, 200);
	}



	/** 显示或隐藏表情键盘 */
	public void showEmoticonMenu(boolean show) {
		if (emoticonMenu == null || emoticonButton == null) {
			return;
		}
		// Even with zero delay the visibility change is posted, so it runs after the current event
		// has been handled.
		AQUtility.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (emoticonMenu == null)
					return;
				if (show) {
					setEmotionHeight();
					emoticonMenu.setVisibility(View.VISIBLE);
				} else {
					emoticonMenu.setVisibility(View.GONE);
				}
			}
		}, 0L);
	}

	/** 设置表情键盘高度 */
	final void setEmotionHeight() {
		if (emoticonMenu == null){
			return;
		}
		// A saved height of 50 px or less counts as never recorded and falls back to 260 dp, e.g.
		// 780 px at 3x density.
		int softInputHeight = getSavedSoftInputHeight();
		if (softInputHeight <= 50) {
			softInputHeight = DensityUtil.dip2px(activity, DEFAULT_EMOTICON_MENU_HEIGHT);
		}
		System.out.println("-->设置表情键盘高度=" + softInputHeight);
		ViewGroup.LayoutParams params = emoticonMenu.getLayoutParams();
		params.height = softInputHeight;
		emoticonMenu.setLayoutParams(params);
	}

	/**
	 * 获取当前软键盘的高度（单位：像素）
	 */
	private int getSupportSoftInputHeight() {
		// Keyboard height is the screen height minus the bottom of the visible frame. For example,
		// 1920 − 1100 = 820 px, minus a 126 px button bar gives 694. With no gap the result is 0,
		// which isSoftInputShown reads as closed.
		if (activity == null){
			return DensityUtil.dip2px(activity, 100);
		}
		Rect r = new Rect();
		inputLayout.getWindowVisibleDisplayFrame(r);
		// 获取屏幕的高度
		int screenHeight = ScreenUtil.getDisplayHeight();
		// 计算键盘高度
		int _softButtonsBarHeight = screenHeight - r.bottom;
		if (android.os.Build.VERSION.SDK_INT >= 20) {
			// API Level 20及以上时减去底部虚拟按键栏的高度（如果有的话）
			if (_softButtonsBarHeight > 0) {
				// The bar is subtracted only from a positive gap, so a closed keyboard can still
				// give a negative result.
				_softButtonsBarHeight -= getSoftButtonsBarHeight();
			}
			System.out.println("--->减去虚拟按键，获得键盘高度=" + _softButtonsBarHeight + ",其中底部虚拟按键高度=" + getSoftButtonsBarHeight());
		}
		return _softButtonsBarHeight;
	}

	/** 获取保存的键盘高度（单位：像素） */
	public int getSavedSoftInputHeight() {
		// Returns 0 when nothing has been stored under this key, which setEmotionHeight treats as
		// unset.
		return ConfigService.getIntValue("config_soft_input_height", 0);
	}


	/** 底部虚拟按键栏的高度 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private int getSoftButtonsBarHeight() {
		// The bar height is the real display height minus the usable height, e.g. 2040 − 1920 =
		// 120 px, and 0 when they match. getRealMetrics needs API 17, hence the annotation.
		if (activity == null){
			return  0;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		// 这个方法获取可能不是真实屏幕的高度
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		// 获取当前屏幕的真实高度
		activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		if (realHeight > usableHeight) {
			return realHeight - usableHeight;
		} else {
			return 0;
		}
	}

	/** 软件盘是否显示出来了 */
	private boolean isSoftInputShown() {
		return getSupportSoftInputHeight() > 0;
	}


	/**
	 * Set by showKeyboard, hideKeyboard and the layout listener; read by the touch listener and by
	 * show().
	 */
	boolean keyboardShown;//软键键盘是否正在显示
	/** 隐藏键盘 */
	public void hideKeyboard() {
		hideKeyboard(0L);
	}

	/** 隐藏键盘 */
	public void hideKeyboard(long delayMillis) {
		// The flag is cleared immediately, before the posted hide actually runs.
		keyboardShown = false;
		if (ideaEditText == null){
			return;
		}
		AQUtility.postDelayed(new Runnable() {

			@Override
			public void run() {
				inputManager.hideSoftInputFromWindow(ideaEditText.getWindowToken(), 0);
			}
		}, delayMillis);
	}


	/** 显示键盘 */
	public void showKeyboard() {
		showKeyboard(0L);
	}

	/** 显示键盘 */
	public void showKeyboard(long delayMillis) {
		keyboardShown = true;
		if (ideaEditText == null){
			return;
		}
		// Focus is taken synchronously; the showSoftInput call is posted and skipped if the
		// activity is finishing.
		ideaEditText.requestFocus();// 输入框获取焦点
		AQUtility.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!activity.isFinishing()) {
					if (ideaEditText != null) {
						inputManager.showSoftInput(ideaEditText, InputMethodManager.SHOW_FORCED);
					}
				}
			}
		}, delayMillis);
	}


	public void setIdeaEditClickListener(IdeaEditClickListener ideaEditClickListener) {
		this.ideaEditClickListener = ideaEditClickListener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString().trim();
		// The counter shows the trimmed length while the range check uses the untrimmed length; "
		// ab " shows 2/500 but is checked as 5.
		textLengthView.setText(content.length()+"/"+inputLimitMax);
		if (StringUtil.strNotNull(content)) { //输入的不为空

			// The range is inclusive, from 1 to 500, so 501 characters disable send.
			if (s.length()>=inputLimitMin&&s.length()<=inputLimitMax) { //输入的字数在限制范围内
				if (sendButton != null) {
					sendButton.setEnabled(true);
				}
			}else{
				if (sendButton != null) {
					sendButton.setEnabled(false);
				}
			}
		}else{//如果输入的为空,设置为不可点击
			if (sendButton != null) {
				sendButton.setEnabled(false);
			}
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The keyboard request is scheduled 100 ms ahead, so it runs after the window below has
		// been shown.
		showListener.ideaEditPopWindowShow(inputLayout, true);
		showKeyboard(100L);
		super.showAtLocation(parent, gravity, x,y);
	}

	/**
	 * Re-opens the keyboard after 600 ms with the height locked if the flag says it was showing;
	 * otherwise hides it.
	 */
	public void show(){
		if (keyboardShown) {
			lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪。
			showKeyboard(600L);
			unlockContentHeightDelayed();
		}else{
			hideKeyboard();
		}
	}


	/**
	 * 键盘显示隐藏回调
	 */
	public interface KeyBroadListener{
		public void hideKeyBroad(boolean hidden);
	}

	public void setOnKeyBroadListener(KeyBroadListener keyBroadListener) {
		this.keyBroadListener = keyBroadListener;
	}

	public interface IdeaEditClickListener{

		public void onIdearSendClick(boolean visibility, String content);

	}

	public void setWindowShowListener(PopWindowListener showListener) {
		this.showListener = showListener;
	}

	public interface PopWindowListener {
		void ideaEditPopWindowShow(View root, boolean show);
	}

}
