/*
 * Gives the app's support fragments shared helpers: a Handler routed to handleMessage, login and
 * visitor state kept through ReaderApplication and ConfigService, toasts, a loading view, list
 * styles, toolbar sizing under the status bar and keyboard hiding. The handler is built in
 * onCreate, so it is null before that call. onDestroy flags the fragment as destroyed, cancels
 * syncThread and clears queued handler work. The toast, navigation and login-screen helpers check
 * isAdded() and do nothing while the fragment is detached, while the logout calls run regardless.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements Handler.Callback {
    /**
     * Built in onCreate with this fragment as callback, so every message sent to it reaches
     * handleMessage.
     */
    public Handler handler;

    public int openBookVersion;

    /**
     * Values for setListViewStyle's style argument; any other value leaves the list as it was.
     */
    public int STYLE_LIGHT_BROWN = 1;
    public int STYLE_WHITE = 2;
    public int STYLE_GREY = 3;

    /**
     * Set to true once onDestroy runs and never reset, so work that finishes later can tell the
     * fragment is gone.
     */
    public boolean onDestory;

    private SimpleDraweeView draweeView;

    private DraweeController draweeController;

    /**
     * Subclasses keep their running request here so onDestroy can cancel it.
     */
    protected StringSyncThread syncThread;
    /**
     * Found by setLoadingView and null until then, which makes loading and disLoading do nothing.
     */
    public View loadingView;
    protected ErrorView errorView;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
    }

    public void onDestroy() {
        super.onDestroy();
        this.onDestory = true;
        cancelThread(this.syncThread);
        if (this.handler != null) {
            // A null token removes every pending callback and message, so nothing posted earlier
            // runs after the fragment is destroyed.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // By default no message is handled; subclasses override this to act on what they post to
        // handler.
        return false;
    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    /**
     * Keeps the visitor flag in two places: in ConfigService under "visiterLogin", and in
     * ReaderApplication, where isVisitorLogin reads it.
     */
    public void setVisitorLoginInfo(boolean isVisitor) {
        if (isVisitor) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }
    }

    protected void setVisitorLogin(JSONObject result) {
        // The visitor flag is set before the server result is passed to login; setNormLogin
        // follows the same order with the flag cleared.
        setVisitorLoginInfo(true);
        ReaderApplication.getInstance().login(result);
    }

    protected boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    public boolean isLogin() {
        return ReaderApplication.getInstance().userIsLogin();
    }

    protected void setNormLogin(JSONObject result) {
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(result);
    }

    public void cancelThread(StringSyncThread thread) {
        // A null thread, as when no request was started, is skipped.
        if (thread != null) {
            thread.cancel(true);
        }
    }

    protected void setLoadingView(View pageContainer) {
        loadingView = pageContainer.findViewById(R.id.loading_view);
    }

    public void setListViewStyle(ListView lv, int style) {
        // Light brown paints the background, cache hint and a 1-pixel divider in light brown;
        // white and grey both drop the divider and use the white selector, differing only in a
        // white versus a transparent background.
        if (style == STYLE_LIGHT_BROWN) {
            lv.setBackgroundResource(R.color.light_brown);
            lv.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.light_brown));
            lv.setDivider(ContextCompat.getDrawable(getContext(), R.color.light_brown_divider));
            lv.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_light_brown));
            lv.setDividerHeight(1);
        } else if (style == STYLE_WHITE) {
            lv.setDivider(null);
            lv.setBackgroundResource(R.color.white);
            lv.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
            lv.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.white));
        } else if (style == STYLE_GREY) {
            lv.setDivider(null);
            lv.setBackgroundResource(R.color.transparent);
            lv.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
            lv.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * 显示一个Toast
     *
     * @param msgId
     */
    protected void showToastIfRunningForeground(final int msgId) {
        // This tests the whole app's foreground state, not this fragment's; showToast then adds
        // its own isAdded check.
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(msgId);
        }
    }

    /**
     * 显示一个Toast
     *
     * @param msgStr
     */
    protected void showToastIfRunningForeground(final String msgStr) {
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(msgStr);
        }
    }

    /**
     * 显示一个Toast
     *
     * @param msgId
     */
    public void showToast(final int msgId) {
        showToast(msgId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast
     *
     * @param msgStr
     */
    public void showToast(final String msgStr) {
        showToast(msgStr, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast
     *
     * @param msgId
     */
    protected void showToastCenter(final int msgId) {
        showToastCenter(msgId, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast
     *
     * @param msgStr
     */
    protected void showToastCenter(final String msgStr) {
        showToastCenter(msgStr, Toast.LENGTH_SHORT);
    }

    /**
     * 显示一个Toast
     *
     * @param msgId
     */
    protected void showToastCenter(final int msgId, int duration) {
        // Uses the activity as context, which is null for a detached fragment, hence the guard;
        // the toast is centred with no offset.
        if (isAdded()) {
            Toast toast = Toast.makeText(getActivity(), msgId, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    /**
     * 显示一个Toast
     *
     * @param msgStr
     */
    protected void showToastCenter(final String msgStr, int duration) {
        if (isAdded()) {
            Toast toast = Toast.makeText(getActivity(), msgStr, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    protected void showToast(final String msgStr, int duration) {
        if (isAdded()) {
            // Built on the application context rather than the activity, but still shown only
            // while the fragment is added.
            Toast.makeText(ReaderApplication.getContext(), msgStr, duration).show();
        }
    }

    protected void showToast(final int msgId, int duration) {
        if (isAdded()) {
            Toast.makeText(ReaderApplication.getContext(), msgId, duration).show();
        }
    }

    /** A comic of a home shelf (OnShelfViewClickListener): its detail page. */
    public void onComicViewItemClick(int comicId) {
        // A detached fragment has no activity to build the intent from.
        if (!isAdded()) return;
        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
        // The id travels under the extra key "comicId".
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }

    public void loading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void disLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 强制登出，并去登录
     */
    public void forceLogOutAndToLogin() {
        // Logout happens even when the fragment is detached; only the launch of the login screen
        // needs isAdded().
        ReaderApplication.getInstance().logout();
        if (isAdded()) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
    }

    protected void forceLogOutAndToLoginKeepBookMark() {
        // Same as forceLogOutAndToLogin except that logout is called with true.
        ReaderApplication.getInstance().logout(true);
        if (isAdded()) {
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
    }

    public void forceLogOutAndToLoginKeepBookMark(int requestCode) {
        ReaderApplication.getInstance().logout(true);
        if (isAdded()) {
            // The login screen's result comes back to this fragment's onActivityResult under
            // requestCode.
            startActivityForResult(new Intent(getContext(), UserLoginActivity.class), requestCode);
        }
    }

    public void setToolBarHeight(View container, View toolbar) {
        // Below API 19 the whole method does nothing.
        if (Build.VERSION.SDK_INT >= 19) {
            if (container == null || toolbar == null) {
                return;
            }

            // The container stops padding for the status bar, so the toolbar takes that space
            // itself as top padding.
            container.setFitsSystemWindows(false);


            int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            toolbar.setPadding(0, statusHeight, 0, 0);

            // Example: a toolbar_height of 144px and a 72px status bar give a toolbar 216px tall
            // with 72px top padding, so its content sits just below the status bar.
            int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);

            // The container's type picks the LayoutParams class; any other container type keeps
            // the toolbar's current params.
            if (container instanceof LinearLayout) {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        toolbarHeight + statusHeight));
            } else if (container instanceof RelativeLayout) {
                toolbar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        toolbarHeight + statusHeight));
            } else if (container instanceof FrameLayout) {
                toolbar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        toolbarHeight + statusHeight));
            } else if (container instanceof CoordinatorLayout) {
                toolbar.setLayoutParams(new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        toolbarHeight + statusHeight));
            }
        }
    }


    public void setToolBarHeight(View container, View toolbar, String title) {
        if (container == null || toolbar == null) {
            return;
        }
        // Sizing always takes the status-bar padding path; after that the back image, if there is
        // one, is wired to the host activity's onBackPressed.
        setToolBarHeight(container, toolbar);
        View backImageView = toolbar.findViewById(R.id.img_toolbar_back);
        if (backImageView != null) {
            backImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        }
        TextView titleText = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
        if (titleText != null) {
            titleText.setText(title);
        }
    }



    public void hideKeybord() {
        View view = getActivity().getWindow().getCurrentFocus();
        // There is nothing to hide when no view has focus or the focused view is not attached to a
        // window.
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }
}
