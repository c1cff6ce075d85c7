/*
 * Base activity that sets a shared shell layout containing a toolbar, a content frame and stubs
 * for loading, empty and network-error views. It then places the subclass's getLayoutId() layout
 * in the frame. onCreate fixes the order: status bar styling, shell layout, stub lookup, content
 * inflation, ButterKnife binding, the subclass's initView and initData, and finally read mode. A
 * static isActive flag shared by all subclasses tracks when the app leaves and returns to the
 * foreground and fires the onAppToBack and onBackToApp hooks. Night read mode covers the window
 * with a full-screen overlay added through WindowManager.
 */
package com.solviro.reader.mvp.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;

import java.util.List;

public abstract class SolviroBaseFragmentActivity extends FragmentActivity {

  @BindView(R.id.img_toolbar_back)
  View ivBack;

  @BindView(R.id.text_toolbar_title)
  TextView textToolbarTitle;

  @BindView(R.id.root)
  View root;
  @BindView(R.id.toolbar)
  View toolBar;
  @BindView(R.id.iv_rule)
  View lemonRule;
  FrameLayout contentLayout;
  Unbinder unbinder;
  private ViewStub loadingViewViewStub;
  private ViewStub emptyViewViewStub;
  private ViewStub netErrorViewStub;
  private View loadingView;
  private View emptyView;
  private View netErrorView;
  private ImageView imgEmpty;
  private TextView textEmptyText;
  /**
   * Set to true in onDestroy so subclasses can check whether this activity has been destroyed.
   */
  protected boolean onDestory = false;
  /**
   * 应用是否在前端
   */
  public static boolean isActive = true;
  /**
   * Night-mode overlay, created on the first night() call and reused on later day and night
   * switches.
   */
  public TextView modeView;
  public WindowManager windowManager;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    SolviroStatusBarUtils.setStatusBarLightMode(this, false);
    SolviroStatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.toolbar_color));
    super.onCreate(savedInstanceState);
    windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    // The stubs and fl_content live in the shell layout, so setContentView must come before
    // initStubView and setBaseContentView. Binding comes after both, so ButterKnife finds views in
    // the shell and in the subclass layout.
    setContentView(R.layout.lemon_base_activity);
    initStubView();
    setBaseContentView();
    unbinder = ButterKnife.bind(this);
    initView();
    initData();
    // Read mode is applied last here and again in every onResume, so a mode saved while this
    // activity was hidden takes effect on return.
    setReadMode();
  }

  private void initStubView() {
    loadingViewViewStub = (ViewStub) findViewById(R.id.stub_loading);
    emptyViewViewStub = (ViewStub) findViewById(R.id.stub_empty);
    netErrorViewStub = (ViewStub) findViewById(R.id.stub_net_error);
  }

  private void setBaseContentView() {
    // Inflated without a parent, so explicit MATCH_PARENT params are given when it is added to the
    // frame.
    View childView = LayoutInflater.from(this).inflate(getLayoutId(), null);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.MATCH_PARENT);
    contentLayout = (FrameLayout) findViewById(R.id.fl_content);
    contentLayout.addView(childView, params);
  }

  @Override
  public void onStart() {
    super.onStart();
    // On every start, makes the first child of the window's content view fit system windows and
    // requests insets again; if there is no child, this is only printed.
    ViewGroup parent = ((ViewGroup) getWindow().findViewById(android.R.id.content));
    View mChildView = parent.getChildAt(0);
    if (mChildView != null) {
      mChildView.setFitsSystemWindows(true);
      ViewCompat.requestApplyInsets(mChildView);
    } else {
      System.out.println("--->mChildView == null");
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    onDestory = true;
    if (unbinder != null) {
      unbinder.unbind();
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    setReadMode();
    // A false value means some onStop saw the app leave the foreground. The first resume after
    // that resets the flag and fires onBackToApp once.
    if (!isActive) {
      isActive = true;
      //从后台切换到了前台
      onBackToApp();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Checked on each stop, so moving between this app's own activities does not mark the app as
    // backgrounded while one of them is in the foreground.
    if (!isAppOnForeground()) {
      //app 进入后台
      //全局变量isActive = false 记录当前已经进入后台
      isActive = false;
      onAppToBack();
    }
  }

  protected void onAppToBack() {

  }

  protected void onBackToApp() {

  }

  /**
   * 程序是否在前台运行
   */
  public boolean isAppOnForeground() {
    // Scans the running processes for one whose name equals this package name and whose importance
    // is IMPORTANCE_FOREGROUND. A null process list counts as background.
    ActivityManager activityManager = (ActivityManager) getApplicationContext()
        .getSystemService(Context.ACTIVITY_SERVICE);

    String packageName = "";
    if (getApplicationContext() != null) {
      packageName = getApplicationContext().getPackageName();
    }
    List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
    if (appProcesses == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
      if (appProcess.processName.equals(packageName)
          && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        return true;
      }
    }
    return false;
  }


  public abstract int getLayoutId();

  public abstract void initView();

  public abstract void initData();


  protected void setToobarTitle(String title) {
    // Does nothing when the title view is unbound, as before ButterKnife.bind or after unbind.
    if (textToolbarTitle != null) {
      textToolbarTitle.setText(title);
    }
  }

  /** 设置规则按钮是否可见
   */
  public void setRuleVisible(boolean visible) {
    // lemonRule is bound in onCreate, so this must be called after binding and before onDestroy
    // unbinds it.
    lemonRule.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  public void setToolBarVisible(boolean visible) {
    toolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  protected void onActivityBack() {
  }

  protected void forceLogOutAndToLogin() {
    // Logs out through the application and then opens the login screen; this activity itself is
    // not finished.
    ReaderApplication.getInstance().logout();
    startActivity(new Intent(this, UserLoginActivity.class));
  }

  public void setToolBarHeight(View layout,
      final View toolbarView, boolean statusVisible) {
    // From KitKat on, statusVisible true adds the application's status bar height as top padding
    // and to the toolbar height, and false makes layout fit system windows with no extra height.
    // Example: toolbar_height 48px and a status bar of 24px give a 72px toolbar with 24px top
    // padding. The params class follows layout's type; any other layout type leaves the toolbar
    // params unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      layout.setFitsSystemWindows(!statusVisible);
      int stateH = ReaderApplication.getInstance().getStatusBarHeight();
      if (!statusVisible) {
        stateH = 0;
      }
      toolbarView.setPadding(0, stateH, 0, 0);
      int dimension = (int) getResources().getDimension(R.dimen.toolbar_height);
      if (layout instanceof LinearLayout) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dimension + stateH);
        toolbarView.setLayoutParams(params);
      } else if (layout instanceof RelativeLayout) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dimension + stateH);
        toolbarView.setLayoutParams(params);
      } else if (layout instanceof FrameLayout) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension + stateH);
        toolbarView.setLayoutParams(params);
      } else if (layout instanceof ConstraintLayout) {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension + stateH);
        toolbarView.setLayoutParams(params);
      }
    }
  }


  protected void popupInputMethodWindow(int de) {
    // Forces the soft keyboard open for the decor view after de milliseconds, posted on a Handler
    // bound to the calling thread's looper.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
          imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
        }
      }
    }, de);
  }

  /**
   * 设置阅读模式
   */
  public void setReadMode() {
    // 2 selects night; any other value, including the default 1 when the key is unset, selects
    // day.
    int read_model = ConfigService.getIntValue("config_read_model", 1);
    if (read_model == 2) {
      night();
    } else {
      day();
    }
  }

  /**
   * 昼
   */
  private void day() {
    // Removing an overlay that was never added, or is null, throws; the exception is swallowed so
    // day() can run on every resume.
    try {
      windowManager.removeView(modeView);
    } catch (Exception e) {
    }

  }

  /**
   * 夜
   */
  private void night() {
    // Adding the overlay while it is already attached throws and is swallowed, so repeated resumes
    // in night mode keep a single overlay.
    if (modeView == null) {
      modeView = new TextView(this);
      modeView.setBackgroundColor(0x70000000);
    }
    // The not-focusable and not-touchable flags let focus and touches pass through the overlay to
    // the activity beneath it.
    WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.TYPE_APPLICATION,
        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        PixelFormat.TRANSLUCENT);
    try {
      windowManager.addView(modeView, params);
    } catch (Exception e) {
    }
  }

  // 强制隐藏软键盘
  public void hideKeybord() {
    View view = getWindow().getCurrentFocus();
    // The current focus and its window token are checked first because hiding the keyboard needs a
    // token from an attached view.
    if (view != null && view.getWindowToken() != null) {
      ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(),
          0);
    }
  }


  public void setEmptyText(String text) {
    // A ViewStub can be inflated only once, so each empty, error and loading helper inflates its
    // stub on first use and reuses the cached view after that.
    if (emptyView == null) {
      emptyView = emptyViewViewStub.inflate();
    }
    if (textEmptyText == null) {
      textEmptyText = (TextView) emptyView.findViewById(R.id.text_empty_notice);
    }
    textEmptyText.setText(text);
  }

  public void setEmptyImageResources(@DrawableRes int imgResId) {
    if (emptyView == null) {
      emptyView = emptyViewViewStub.inflate();
    }
    if (imgEmpty == null) {
      imgEmpty = (ImageView) emptyView.findViewById(R.id.img_shelf_empty);
    }
    imgEmpty.setImageResource(imgResId);
  }

  public void setNetErrorClickListener(View.OnClickListener listener) {
    if (netErrorView == null) {
      netErrorView = netErrorViewStub.inflate();
    }
    netErrorView.setOnClickListener(listener);
  }

  @OnClick(R.id.img_toolbar_back)
  public void onToolBarBackClickListener() {
    // Runs the onActivityBack hook before finishing.
    onActivityBack();
    finish();
  }

  @OnClick(R.id.iv_rule)
  public void onRuleClick() {}

  public void setErrorVisibility(int visibility) {
    // Even a call that hides the view inflates the stub first.
    if (netErrorView == null) {
      netErrorView = netErrorViewStub.inflate();
    }
    if (netErrorView != null) {
      netErrorView.setVisibility(visibility);
    }
  }

  public void setEmptyVisibility(int visibility) {
    if (emptyView == null) {
      emptyView = emptyViewViewStub.inflate();
    }
    if (emptyView != null) {
      emptyView.setVisibility(visibility);
    }
  }

  public void setLoadingVisibility(int visibility) {
    if (loadingView == null) {
      loadingView = loadingViewViewStub.inflate();
    }
    if (loadingView != null) {
      loadingView.setVisibility(visibility);
    }
  }

}
