/*
 * Builds a comment input bar and an emoticon panel below it, and coordinates switching between the
 * soft keyboard and that panel. Picks from the panel are appended to the text box, or sent to it
 * as a delete key. The send button checks the trimmed length against min and max limits before
 * passing the text to OnInputMenuListener. Keyboard height is measured from the decor view's
 * visible frame, saved through ConfigService and reused to size the panel, so the panel matches
 * the keyboard. If a content view is bound, its LinearLayout height is pinned during each switch
 * and its weight is restored 100 ms later. init must run once to wire the panel's groups and
 * listener; later calls return at once.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 表情输入面板</br>
 * 布局文件layout_paragraph_comment_input_emoticon.xml中各控件的ID:</br>
 * input_menu 输入面板</br>
 * editText_comment 评论编辑框</br>
 * img_head 头像按钮</br>
 * button_emoticon 表情按钮</br>
 * button_send 发送按钮</br>
 * emoticon_menu 表情控制菜单</br>
 * 
 * </pre>
 */
public class EmoticonInputMenu extends LinearLayout implements
		View.OnClickListener {

	/**
	 * Height in dp, converted to px in setEmotionHeight() only when neither the measured nor the
	 * saved keyboard height is over 50 px.
	 */
	private static final int DEFAULT_EMOTICON_MENU_HEIGHT = 240;

	/**
	 * Set here only when the constructor context is an Activity, or later through init; without it
	 * the keyboard height falls back to a fixed 100dp.
	 */
	private Activity activity;
	private Context context;
	InputMethodManager inputManager;

	// View
	View contentView; // 主内容
	private LinearLayout inputPanel; // 输入面板
	private ImageView imageView_header; // 头像
	EditText editText; // 文本编辑框
	private ImageView imageView_emoticon; // 表情按钮
	private Button button_send; // 发送按钮
	EmoticonMenu emoticonMenu; // 表情控制菜单

	private LayoutInflater layoutInflater;
	/**
	 * Set at the end of init(Activity, List) so that any later call returns before touching the
	 * panel again.
	 */
	private boolean inited;

	// 可设置
	private OnInputMenuListener onInputMenuListener; // 发送按钮事件监听器
	/**
	 * Both limits are compared with the trimmed text and are inclusive: with the defaults, lengths
	 * 1 through 2000 pass.
	 */
	private int inputLimitMin = 1;
	private int inputLimitMax = 2000;
	private String tipsBeforeMax = "内容最多";
	private String tipsBeforeMin = "内容最少";
	private String tipsAfter = "字";
	/**
	 * When non-null these replace the built message; otherwise the max tip is tipsBeforeMax +
	 * inputLimitMax + tipsAfter, read at click time, e.g. "内容最多2000字".
	 */
	private String tipsMax;
	private String tipsMin;

	public EmoticonInputMenu(Context context) {
		super(context);
		initView(context);
	}

	public EmoticonInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Shared by both constructors: inflates the layout into this view, caches the children, wires
	 * the click, touch and text listeners, hides the panel and registers the layout listener.
	 */
	private void initView(Context context) {
		this.context = context;
		if (context instanceof Activity)
			activity = (Activity) context;

		layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(
				R.layout.layout_paragraph_comment_input_emoticon, this);

		imageView_header = (ImageView) findViewById(R.id.img_head);
		editText = (EditText) findViewById(R.id.editText_comment);
		imageView_emoticon = (ImageView) findViewById(R.id.button_emoticon);
		button_send = (Button) findViewById(R.id.button_send);
		emoticonMenu = (EmoticonMenu) findViewById(R.id.emoticon_menu);
		inputPanel = (LinearLayout) findViewById(R.id.input_menu);

		inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		imageView_emoticon.setOnClickListener(this);
		button_send.setOnClickListener(this);

		// 设置初始状态
		button_send.setEnabled(true);
		if (editText != null) {
			// 触摸事件
			editText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On finger lift, the content height is pinned while the panel closes, so the
					// keyboard can open without the content jumping. Returning false lets the
					// EditText still handle the touch itself (focus, cursor, keyboard).
					if (event.getAction() == MotionEvent.ACTION_UP) {
						lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪
						closeEmoticonMenu();
						unlockContentHeightDelayed();// 软件盘弹起后，释放内容高度
					}
					return false;
				}
			});
			// 文本改变监听
			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Send starts enabled even though the box is empty; only a text change toggles
					// it. The raw length is used here, so whitespace-only text enables the button
					// but then fails the trimmed min check in onClick.
					if (s.length() > 0) {
						button_send.setEnabled(true);
					} else {
						button_send.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}

		if (emoticonMenu != null) {
			emoticonMenu.setVisibility(View.GONE);
		}
		// 键盘显示和隐藏监听
		addKeyboardListener();
	}

	/**
	 * 给activity增加键盘监听<br>
	 * 布局变化时根据软键盘高度调整表情菜单高度
	 */
	private void addKeyboardListener() {
		// Runs only from initView, so an Activity passed later to init does not register this
		// listener.
		if (activity == null) {
			return;
		}

		final View decorView = activity.getWindow().getDecorView();
		if (decorView == null) {
			return;
		}
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Each global layout pass re-measures the keyboard, which also saves any
						// height over 50 px. A positive result resizes the panel; a result under
						// 100 takes the fallback path in setEmotionHeight(int).
						int height = getSupportSoftInputHeight();
						if (height > 0) {
							setEmotionHeight(height);
						}
					}
				});
	}

	/********************************** API ********************************************/
	/**
	 * 初始化<br>
	 * 未指定表情组时使用默认表情组.
	 */
	public void init(Activity activity, List<EmoticonGroup> groups) {
		if (inited) {
			return;
		}
		if (activity != null) {
			this.activity = activity;
		}

		// A null list becomes a single default group with the smile icon. An empty, non-null list
		// is passed on unchanged.
		if (groups == null) { // 默认表情
			groups = new ArrayList<EmoticonGroup>();
			groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
		}

		if (emoticonMenu != null) {
			emoticonMenu.init(groups);
		}

		setListener();
		inited = true;
	}

	/**
	 * 初始化<br>
	 * 使用默认表情组.
	 */
	public void init(Activity activity) {
		init(activity, null);
	}

	public void init(List<EmoticonGroup> groups) {
		init(null, groups);
	}

	public void init() {
		init(null, null);
	}

	protected void setListener() {
		if (emoticonMenu != null) {
			emoticonMenu.setOnEmoticonMenuListener(new OnEmoticonEvent() {

				public void onEmoticonInputEvent(CharSequence str) {
					EmoticonInputMenu.this.onEmoticonInputEvent(str);
				}

				public void onEmoticonDeleteEvent() {
					EmoticonInputMenu.this.onEmoticonDeleteEvent();
				}
			});
		}
	}

	/********************************** 接口方法 ********************************************/

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_emoticon:
			toggleEmoticonButton();
			break;
		case R.id.button_send:
			// Trimmed before the checks and before it reaches the listener: "  hi " becomes "hi",
			// length 2, which passes min 1.
			String str = editText.getText().toString().trim();
			if (str.length() > inputLimitMax) {
				Toast.makeText(ReaderApplication.getContext(),
						tipsMax == null ? tipsBeforeMax + inputLimitMax
								+ tipsAfter : tipsMax, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (str.length() < inputLimitMin) {
				Toast.makeText(ReaderApplication.getContext(),
						tipsMin == null ? tipsBeforeMin + inputLimitMin
								+ tipsAfter : tipsMin, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			if (onInputMenuListener != null) {
				onInputMenuListener.clickSendButton(str);
			}
			break;
		}
	}

	/**
	 * 触发发送 click 发送按钮
	 */
	public void performSend() {
		// Goes through performClick, so the same length checks and toasts apply as for a real tap.
		// It does nothing while the button is disabled, i.e. after the text was cleared.
		if (button_send != null && button_send.isEnabled()) {
			button_send.performClick();
		}
	}

	/**
	 * 监听表情输入事件
	 */
	public void onEmoticonInputEvent(CharSequence str) {
		editText.append(str);
	}

	/**
	 * 监听表情删除事件
	 */
	public void onEmoticonDeleteEvent() {
		if (!TextUtils.isEmpty(editText.getText())) {
			// A DEL key flagged as coming from the soft keyboard is handled by the EditText like a
			// backspace. It is skipped when the box is empty.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0,
					0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			editText.dispatchKeyEvent(event);
		}
	}

	/********************************** 内部方法 ********************************************/

	/**
	 * 关闭表情菜单
	 */
	final void closeEmoticonMenu() {
		if (emoticonMenu == null || imageView_emoticon == null) {
			return;
		}
		emoticonMenu.setVisibility(View.GONE);
		imageView_emoticon.setImageResource(R.drawable.emoticon_btn_normal);
	}

	/**
	 * 显示表情菜单 <br>
	 * hideKeyboard为true时先隐藏软键盘
	 */
	public void showEmoticonMenu(boolean hideKeyboard) {
		if (emoticonMenu == null || imageView_emoticon == null) {
			return;
		}
		if (hideKeyboard) {
			hideKeyboard(); // 隐藏软键盘
		}
		// The panel is sized before it becomes visible, so it appears at the keyboard height
		// rather than at its previous size.
		setEmotionHeight();
		emoticonMenu.setVisibility(View.VISIBLE);
		imageView_emoticon.setImageResource(R.drawable.emoticon_btn_pressed);
	}

	private void toggleEmoticonButton() {
		if (emoticonMenu == null)
			return;
		// Visible panel: pin the content, close the panel, raise the keyboard, unpin. Hidden panel
		// with the keyboard up: the same pinning wraps the keyboard-to-panel swap. With no
		// keyboard the panel just opens, since nothing resizes under it.
		if (emoticonMenu.getVisibility() == View.VISIBLE) {
			// 即将隐藏
			lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪
			closeEmoticonMenu();
			showKeyboard(); // 显示软键盘
			unlockContentHeightDelayed();// 软件盘弹起后，释放内容高度
		} else {
			// 即将显示
			if (isSoftInputShown()) {
				// 软键盘已显示
				lockContentHeight();// 显示软件盘时，锁定内容高度，防止跳闪
				hideKeyboard(); // 隐藏软键盘
				showEmoticonMenu(true); // 显示表情菜单
				unlockContentHeightDelayed();// 软件盘弹起后，释放内容高度
			} else {
				showEmoticonMenu(true);
			}
		}
	}

	public void hideKeyboard(long delayMilis) {
		if (editText == null) {
			return;
		}
		// 隐藏软件盘
		postDelayed(new Runnable() {
			public void run() {
				if (inputManager != null) {
					inputManager.hideSoftInputFromWindow(
							editText.getWindowToken(), 0);
				} else {
					System.out.println("--> hideKeyboard inputManager=null");
				}
			}
		}, delayMilis);
	}

	public void hideKeyboard() {
		hideKeyboard(0);
	}

	public void showKeyboard(long delay) {
		if (editText == null) {
			return;
		}
		// Focus is requested right away, before the post, so showSoftInput later targets a focused
		// view.
		editText.requestFocus();
		postDelayed(new Runnable() {
			public void run() {
				if (inputManager != null) {
					inputManager.showSoftInput(editText, 0);
				} else {
					System.out.println("--> showKeyboard inputManager=null");
				}
			}
		}, delay);
	}

	public void showKeyboard() {
		showKeyboard(0);
	}

	/**
	 * 没有软键盘则返回0
	 * 
	 * @return 软键盘高度
	 */
	private int getSupportSoftInputHeight() {
		// Without an activity a fixed 100dp is returned, so isSoftInputShown() reports true in
		// that case.
		if (activity == null) {
			return DensityUtil.dip2px(context, 100f);
		}
		Rect r = new Rect();
		// r will be populated with the coordinates of your view
		// that area still visible.
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

		int screenHeight = activity.getWindow().getDecorView().getRootView()
				.getHeight();
		// The keyboard height is the root view height minus the bottom of the visible frame, e.g.
		// 1920 - 1100 = 820 px, which becomes 700 px after a 120 px button bar is subtracted
		// below.
		int softInputHeight = screenHeight - r.bottom;

		// From API 20 the gap also covers the navigation button bar, so that bar is subtracted,
		// but only when the gap is positive.
		if (Build.VERSION.SDK_INT >= 20) {
			// When SDK Level >= 20 (Android L), the softInputHeight will
			// contain the height of softButtonsBar (if has)
			if (softInputHeight > 0) {
				softInputHeight = softInputHeight - getSoftButtonsBarHeight();
			}
			System.out.println("--->减去虚拟按键，获得键盘高度="
					+ softInputHeight + ",其中底部虚拟按键高度="
					+ getSoftButtonsBarHeight());
		}

		// 保存有效的软键盘高度
		if (softInputHeight > 50)
			ConfigService.saveValue("config_soft_input_height", softInputHeight);

		// Only values over 50 px were persisted above, so a small leftover gap never overwrites a
		// good saved height. The returned value itself may still be small.
		return softInputHeight;
	}

	public int getSavedSoftInputHeight() {
		int value = ConfigService.getIntValue("config_soft_input_height", 0);
		return value;
	}

	@TargetApi(17)
	final int getSoftButtonsBarHeight() {
		if (activity == null)
			return 0;
		// The bar height is the real display height minus the usable height, e.g. 2040 - 1920 =
		// 120 px; 0 when they are equal. getRealMetrics needs API 17.
		DisplayMetrics metrics = new DisplayMetrics();
		// this will give us the height of the screen including our application
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int usableHeight = metrics.heightPixels;
		// this will give us the height of the screen without our application,
		// which means it includes the soft buttons bar
		activity.getWindowManager().getDefaultDisplay()
				.getRealMetrics(metrics);
		int realHeight = metrics.heightPixels;
		if (realHeight > usableHeight)
			return realHeight - usableHeight;
		else
			return 0;
	}

	/**
	 * Any positive measurement counts as shown, including the 100dp fallback used when there is no
	 * activity.
	 */
	private boolean isSoftInputShown() {
		return getSupportSoftInputHeight() > 0;
	}

	/**
	 * 绑定到主内容<br>
	 * 切换软键盘和表情菜单时用此来锁定内容布局高度
	 * 
	 * @param contentView
	 */
	public void bindToContent(View contentView) {
		// Locking only acts when this view's layout params are LinearLayout.LayoutParams;
		// otherwise lockContentHeight prints a note and returns.
		this.contentView = contentView;
	}

	/**
	 * 锁定内容高度，防止跳闪
	 */
	final void lockContentHeight() {
		if (contentView == null) {
			return;
		}
		if (!(contentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
			System.out.println("--->EmoticonInputMenu 根布局不是LinearLayout");
			return;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// The current pixel height is fixed and the weight dropped to 0, so the keyboard or panel
		// can change size without the content reflowing until the weight is restored.
		params.height = contentView.getHeight();
		params.weight = 0.0F;
	}

	/**
	 * 延迟100ms后释放锁定内容高度，自动填补剩余部分
	 */
	final void unlockContentHeightDelayed() {
		if (editText == null || contentView == null) {
			return;
		}
		// Weight is restored after 100ms, when the keyboard or menu has settled, letting the
		// content fill the remaining space again; params that are not LinearLayout's are left as is.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;
				}
			}
		}, 100L);
	}

	/**
	 * 设置表情菜单高度,自动取键盘高度,没有取到则取保存的高度,如果都没有则默认240dp
	 */
	private void setEmotionHeight() {
		if (emoticonMenu == null) {
			return;
		}
		// Fallback order: a measured value over 50 px, then a saved one over 50, then 240dp. For
		// example, measured 0 and saved 0 give dip2px(240).
		int height = getSupportSoftInputHeight();
		if (height <= 50) {
			height = getSavedSoftInputHeight();
		}
		if (height <= 50) {
			height = DensityUtil.dip2px(getContext(),
					DEFAULT_EMOTICON_MENU_HEIGHT); // 默认是240dp
		}
		System.out.println("-->设置表情键盘高度=" + height);
		emoticonMenu.getLayoutParams().height = height;

		emoticonMenu.getPagerView().requestLayout();
	}

	private void setEmotionHeight(int height) {
		if (emoticonMenu == null) {
			return;
		}
		// Heights under 100 are remeasured first, then read from the saved value when the new
		// measurement is exactly 0. A result still at or below 0 defers to setEmotionHeight() on
		// the next message. A remeasured 60 px is used as it is.
		if (height < 100) {
			height = getSupportSoftInputHeight();
			if (height == 0)
				height = getSavedSoftInputHeight();
			if (height <= 0) {
				// 设置为键盘相同高度
				emoticonMenu.post(new Runnable() {
					public void run() {
						setEmotionHeight();
					}
				});
				return;
			}

		}

		emoticonMenu.getLayoutParams().height = height;
		// 重新计算高度
		emoticonMenu.requestLayout();
		// Both the panel and this view are re-laid out, so the input row moves to sit above the
		// new panel height.
		this.requestLayout();
	}

	/**
	 * 返回时拦截<br>
	 * 在 Activity#onBackPressed() 中调用
	 * 
	 * @return true 则拦截成功
	 */
	public boolean interceptBackPress() {
		// isShown is true only when the panel and all its ancestors are visible and attached, so a
		// panel hidden by a gone parent does not consume the back press.
		if (emoticonMenu != null && emoticonMenu.isShown()) {
			closeEmoticonMenu();
			return true;
		}
		return false;
	}

	/*************************** 重载 *******************************/

	public void setHint(CharSequence hint) {
		if (editText != null)
			editText.setHint(hint);
	}

	public void setHint(int stringResId) {
		if (editText != null) {
			editText.setHint(getContext().getString(stringResId));
		}
	}

	public void setText(String text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	public void setText(int stringId) {
		if (editText != null) {
			editText.setText(getResources().getString(stringId));
		}
	}

	public void clearText() {
		if (editText != null) {
			editText.setText(null);
		}
	}

	public String getEditTextString() {
		if (editText != null) {
			return editText.getText().toString();
		}
		return "";
	}

	public CharSequence getEditTextCharSeq() {
		if (editText != null) {
			return editText.getText();
		}
		return "";
	}

	public String getHint() {
		if (editText != null) {
			return editText.getHint().toString();
		}
		return "";
	}

	/**
	 * 请求焦点到输入框
	 */
	public void requestFocusEditText() {
		// The panel is closed even when there is no edit text; closeEmoticonMenu checks its own
		// views for null.
		if (editText != null) {
			editText.requestFocus();
		}
		closeEmoticonMenu(); // 关闭表情菜单
	}

	public ImageView getImageView_emoticon() {
		return imageView_emoticon;
	}

	public ImageView getEmoticonButton() {
		return imageView_emoticon;
	}

	public ImageView getHeaderView() {
		return imageView_header;
	}

	public EditText getEditText() {
		return editText;
	}

	public boolean isInited() {
		return inited;
	}

	public EmoticonMenu getEmoticonMenu() {
		return emoticonMenu;
	}

	/**
	 * 设置发送事件监听器
	 * 
	 * @param listener
	 */
	public void setOnInputMenuListener(OnInputMenuListener listener) {
		this.onInputMenuListener = listener;
	}

	/**
	 * 设置文本最大输入限制
	 */
	public void setMaxInputLimit(int maxLimit) {
		// The default max tip is built at click time, so a new limit shows up in the next toast
		// unless setTipsMax set fixed text.
		this.inputLimitMax = maxLimit;
	}

	public void setMinInputLimit(int minLimit) {
		this.inputLimitMin = minLimit;
	}

	public void setTipsMax(String tipsMax) {
		this.tipsMax = tipsMax;
	}

	public void setTipsMin(String tipsMin) {
		this.tipsMin = tipsMin;
	}

	/************************* 接口 ************************/

	/**
	 * 发送按钮事件监听器
	 */
	public interface OnInputMenuListener {
		/**
		 * Receives the trimmed text, and only after both length limits pass.
		 */
		void clickSendButton(String idea);
	}

}
