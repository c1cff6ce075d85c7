/*
 * Hosts the app's main tabbed screen: four fragments (store, shelf, discover, mine) are added once
 * to one container and swapped by hiding and showing them as tabs are clicked. At creation the
 * activity also binds ShelfCheckService, registers two broadcast receivers (service control and
 * tab red dots), and reads any deep-link or shared text file in the launching intent. It may show
 * a once-a-day recommendation dialog and check for app updates through a StringSyncThread whose
 * reply comes back through handleMessage. Background and foreground callbacks pause and resume the
 * shelf check. A chain of GuideBuilder overlays can walk the user across the tabs.
 */
package com.solviro.reader.activity.home;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.bookstorenew.BookStoreFragmentNew;
import com.solviro.reader.activity.home.discover.DiscoverFragment;
import com.solviro.reader.activity.home.mine.MineFragment;
import com.solviro.reader.activity.home.shelf.ShelfFragment;
import com.solviro.reader.activity.home.views.HomeShelfDialog;
import com.solviro.reader.activity.home.welfare.WelfareFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.BookmarkLocal;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.LocalBookmarkService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.service.ADService;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.EncrypAES;
import com.solviro.reader.util.Hex;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.guideComponent.DiscoverComp;
import com.solviro.reader.view.guideComponent.MineComp;
import com.solviro.reader.view.guideComponent.ShelfComp;
import com.solviro.reader.view.guideComponent.StoreComp1;
import com.solviro.reader.view.guideComponent.StoreComp2;
import com.solviro.reader.view.guideComponent.ToDiscoverComp;
import com.solviro.reader.view.guideComponent.ToMineComp;
import com.solviro.reader.view.guideComponent.ToShelfComp;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so StringSyncThread replies reach handleMessage, and
 * ItemsView.IItemsViewListener so tab clicks from TabView reach clickItem.
 */
public class HomeActivity extends BaseFragmentActivity implements Handler.Callback, ItemsView.IItemsViewListener {

    /**
     * Request code passed to forceLogOutAndToLoginKeepBookMark; onActivityResult matches it to
     * replay the pending deep link once login succeeds.
     */
    private static final int REQUEST_CODE_LOGIN = 744;
    private static final String TAG = "HomeActivity";
    //刚开启版本更新检测
    private static final int WHAT_VERSION_NEW = 1;
    /**
     * Only WHAT_VERSION_NEW is used to start a request in this class; the other codes are handled
     * in handleMessage but nothing here sends them.
     */
    private static final int WHAT_USER_INFO = 2;
    private static final int WHAT_AD_SHOW = 3;
    private static final int WHAT_TOP_ADVERTISE_SHOW = 5;

    private static final int WHAT_USE_WEB_TEMPATE = 6;

    /**
     * Its selected tab position is used directly as an index into list, so tab order and list
     * order must stay the same.
     */
    TabView tabLayout;

    BookStoreFragmentNew bookStoreFragment;
    ShelfFragment shelfFragment;
    private DiscoverFragment discoverFragment;
    private MineFragment mineFragment;
    private WelfareFragment welfareFragment;
    /**
     * Holds the four tab fragments in tab order: 0 store, 1 shelf, 2 discover, 3 mine. Filled once
     * by useNative and indexed by clickItem and onKeyDown.
     */
    private List<Fragment> list = new ArrayList<Fragment>();
    private View rootView;
    private StringSyncThread versioncheck;
    private StringSyncThread readEndAdcheck;
    /**
     * Time of the last first back press; a second press within 2000 ms of it finishes the
     * activity.
     */
    private long exitTime;
    private LayoutInflater layoutInflater;

    /**
     * When true, a successful login result also opens the invite screen. It starts false and
     * nothing in this class sets it.
     */
    private boolean clickLock = false;
    /**
     * Badge views inside tabLayout, shown or hidden by redDotReceiver; they are looked up in
     * onCreate before that receiver is registered.
     */
    View redDot_store;
    View redDot_shelf;
    View redDot_discover;
    View redDot_mine;

    /**
     * Shows or hides one tab badge per broadcast on "intent_filter_red_dot", choosing the badge
     * and visibility from the integer "type" extra.
     */
    private BroadcastReceiver redDotReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1; when getEnum returns null for an unknown value the
            // broadcast is ignored.
            EnumRedDotType enm = EnumRedDotType.getEnum(intent.getIntExtra("type", -1));
            if (enm != null) {
                switch (enm) {
                    case STORE_SHOW:
                        redDot_store.setVisibility(View.VISIBLE);
                        break;
                    case STORE_HIDE:
                        redDot_store.setVisibility(View.GONE);
                        break;
                    case SHELF_SHOW:
                        redDot_shelf.setVisibility(View.VISIBLE);
                        break;
                    case SHELF_HIDE:
                        redDot_shelf.setVisibility(View.GONE);
                        break;
                    case DISCOVER_SHOW:
                        redDot_discover.setVisibility(View.VISIBLE);
                        break;
                    case DISCOVER_HIDE:
                        redDot_discover.setVisibility(View.GONE);
                        break;
                    case MINE_SHOW:
                        redDot_mine.setVisibility(View.VISIBLE);
                        break;
                    case MINE_HIDE:
                        redDot_mine.setVisibility(View.GONE);
                        break;
                }
            }

        }
    };

    /**
     * Binder of the bound ShelfCheckService. It stays null until onServiceConnected runs, so every
     * user checks for null first.
     */
    ShelfCheckService.CheckBinder checkBinder;

    /**
     * Starts the shelf check as soon as the service binds and stops it if the connection is lost.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.logi(TAG, "onServiceDisconnected checkBinder");
            if (null != checkBinder) {
                checkBinder.stopCheck();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            LogUtil.logi(TAG, "onServiceConnected checkBinder");
            // The instanceof check keeps a binder of another type from being cast; in that case
            // checkBinder stays null and no check starts.
            if (service instanceof ShelfCheckService.CheckBinder) {
                checkBinder = (ShelfCheckService.CheckBinder) service;
                checkBinder.startCheck();
            }
        }
    };

    /**
     * 接收 ShelfCheckService 请求，判断是开始/停止/重启查询服务
     */
    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logd(TAG, intent.toString());
            // Without a "type" extra the value of NONE is used, and any value getEnum cannot map
            // makes the receiver return early.
            EnumServiceType enm = EnumServiceType.getEnum(intent.getIntExtra("type", EnumServiceType.NONE.getValue()));
            if (enm == null) {
                return;
            }
            System.out.println("--->广播=" + enm);
            switch (enm) {
                case STOP:
                    if (checkBinder != null) {
                        checkBinder.stopCheck();
                    } else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }

                    break;
                // START and RESTART behave the same and both call restartCheck; only STOP calls
                // stopCheck.
                case START:
                    if (checkBinder != null) {
                        checkBinder.restartCheck();
                    } else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }

                    break;
                case RESTART:
                    if (checkBinder != null) {
                        checkBinder.restartCheck();
                    } else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
            }

        }

    };

    /**
     * Single observer of this activity's pause, resume, stop and destroy; a later
     * setOnActivityListener call replaces the earlier one, and null turns the forwarding off.
     */
    private OnActivityListener onActivityListener;

    public void setOnActivityListener(OnActivityListener onActivityListener) {
        this.onActivityListener = onActivityListener;
    }


    /**
     * Setup order matters: the fragments must exist before any tab is selected, the badge views
     * must be found before the red-dot receiver can fire, and the service is bound only after its
     * control receiver is registered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The translucent status bar flag is added before super.onCreate and setContentView so the
        // window already has it when the layout is inflated; it exists from API 19.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initStatusBarHeight();
        EventBus.getDefault().register(this);

        rootView = findViewById(R.id.root);

        // Creates and attaches the four fragments first, because clickItem below hides and shows
        // entries of list and would fail on an empty list.
        useNative();

        layoutInflater = getLayoutInflater();
        tabLayout = (TabView) findViewById(R.id.tab_layout);
        tabLayout.setListener(this);
        // The "showShelf" extra opens the shelf tab (index 1) through clickItem so the fragments
        // really switch; otherwise only the store tab is marked selected, matching the fragment
        // useNative already shows.
        boolean showShelf = getIntent().getBooleanExtra("showShelf", false);
        int position = showShelf ? 1 : 0;
        if (showShelf) {
            clickItem(position, null);
        } else {
            tabLayout.setTabSelected(position);
        }

        // For the RUO_CHU site type the shelf tab is marked selected in TabView, but no fragment
        // transaction runs here, so the visible fragment is still whichever one was shown above.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            tabLayout.setTabSelected(1);
        }

        // Badges are looked up inside tabLayout; their ids must exist in the tab layout or
        // redDotReceiver will hit null views.
        redDot_store = tabLayout.findViewById(R.id.imageView_home_dote_store);
        redDot_shelf = tabLayout.findViewById(R.id.imageView_home_dote_shelf);
        redDot_discover = tabLayout.findViewById(R.id.imageView_home_dote_discover);
        redDot_mine = tabLayout.findViewById(R.id.imageView_home_dote_mine);

        // Handles a deep link or shared file that launched the activity; later intents arrive
        // through onNewIntent instead.
        handleScheme(getIntent());

        // Both receivers are unregistered and the service unbound in onDestroy, so these three
        // calls must stay paired with that method.
        registerReceiver(homeReceiver, new IntentFilter("intent_filter_service_check"));
        registerReceiver(redDotReceiver, new IntentFilter("intent_filter_red_dot"));

        Intent intent = new Intent(this, ShelfCheckService.class);
        // BIND_AUTO_CREATE creates the service if needed; the binder arrives later and
        // asynchronously in connection.onServiceConnected.
        bindService(intent, connection, BIND_AUTO_CREATE);


        ADService.getADfromSerice(this);

        // Returns early when offline, so a cold start without network never shows the
        // recommendation dialog.
        checkShelfDialog();

        //推送
        String regId = MiPushClient.getRegId(getApplicationContext());
        LogUtil.logd("flag", "-------------------mipush:" + regId);

        // Exactly one update path runs: HMSAgent's connect and update check when isHuawei_operate
        // is true, otherwise the app's own "/version" request.
        boolean operate = ReaderApplication.getInstance().isHuawei_operate();
        if (operate) {
            huaweiConnect();
        } else {
            initSyncThread();
        }

    }

    /**
     * Connects through HMSAgent and, once the onConnect callback fires, asks it to check for an
     * update; both result codes are only logged.
     */
    private void huaweiConnect() {
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                LogUtil.logi(TAG, "HMSAgent onConnect 已连接");
                HMSAgent.checkUpdate(HomeActivity.this, new CheckUpdateHandler() {
                    @Override
                    public void onResult(int rst) {
                        LogUtil.logi(TAG, "检测到新版本");
                    }
                });
            }
        });
    }

    /**
     * Asks the server for the home recommendation at most once per 24 hours; the timestamp is
     * saved only when a dialog is really shown.
     */
    private void checkShelfDialog() {
        if (!isNetworkConnected()) {
            return;
        }
        //时间记录
        long recTime = ConfigService.getLongValue("app_home_dialog_time");
        // 86400000 ms is 24 × 60 × 60 × 1000. With a record at time T the request runs again only
        // after T + 86400000; a stored 0 means never shown, so it runs at once.
        if (recTime == 0 || System.currentTimeMillis() > recTime + 86400000L) {
            new NetModel().doGet("/recommend/shelfs?shelfs=APP_HOME_DIALOG_SOLVIRO", new HashMap<>(16), new INetCallBack<JSONObject>() {
                @Override
                public void onSuccess(JSONObject jsonData) {
                    showShelfDialog(jsonData);
                }

                @Override
                public void onFail(String e) {

                }
            });
        }
    }


    /**
     * 处理广告
     */
    final void showShelfDialog(JSONObject rst) {

        // Only the HEI_YAN and RUO_CHU site types show this dialog; for any other site the
        // response is dropped and no timestamp is saved, so the request repeats on every creation.
        if (EnumSiteType.HEI_YAN != Constants.SITE_TYPE && EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
            return;
        }

        // The reply must carry "result" true and a non-empty "data" array; only the first shelf
        // and that shelf's first entry are used.
        if (!JsonUtil.getBoolean(rst, "result")) {
            return;
        }
        JSONArray parentArray = JsonUtil.getJSONArray(rst, "data");
        if (parentArray == null || parentArray.length() == 0) {
            return;
        }
        JSONObject js_shelf = JsonUtil.getJSONObject(parentArray, 0);

        BaseShelf baseShelf = new BaseShelf(js_shelf);

        JSONArray array = baseShelf.list;
        if (array == null || array.length() == 0) {
            return;
        }
        // "imageUrl" is preferred; when it is empty the entry's "iconUrlSmall" is used, and if
        // both are empty no dialog is shown.
        String iconUrlSmall = array.optJSONObject(0).optString("imageUrl");

        if (!StringUtil.strNotNull(iconUrlSmall)) {
            iconUrlSmall = array.optJSONObject(0).optString("iconUrlSmall");
        }
        // optString and optInt return "" and 0 for missing keys, and the click handler below
        // treats those values as "not set".
        final String url = array.optJSONObject(0).optString("url");
        final String bookName = array.optJSONObject(0).optString("bookName");
        final int bookId = array.optJSONObject(0).optInt("bookId");

        if (StringUtil.strIsNull(iconUrlSmall)) {
            return;
        }
        final HomeShelfDialog dialog = new HomeShelfDialog(this, iconUrlSmall);

        // The dialog is built but not shown while isActive is false, so a reply that arrives after
        // the user has left the screen shows nothing and leaves the time record unchanged.
        if (!isActive) {
            return;
        }

        //点击事件监听
        dialog.setSureListener(new HomeShelfDialog.SureListener() {
            @Override
            public void onSure() {

                // A url takes priority over bookId: a non-empty url opens the web page, otherwise
                // a non-zero bookId opens the book detail page, and with neither the click only
                // closes the dialog.
                if (!TextUtils.isEmpty(url)) {
                    ActivityUtils.showWeb(HomeActivity.this, url, "");
                } else if (bookId != 0) {
                    ActivityUtils.goBookDetailActivity(HomeActivity.this, bookId);

                }
                dialog.dismiss();
            }
        });

        dialog.show();
        // Recorded only after show(), starting the 24-hour wait that checkShelfDialog checks.
        ConfigService.saveValue("app_home_dialog_time", System.currentTimeMillis());

    }

    /**
     * Holds the guide overlay currently being built or shown; each guide step replaces it, and the
     * delayed show runnables read whatever it holds when they run.
     */
    Guide guide;

    /**
     * The intent is kept in newIntent so a deep link that first needs a login can be replayed from
     * onActivityResult.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("-->onNewIntent被调用");
        newIntent = intent;
        handleScheme(newIntent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Routes an intent's data URI. For the app schemes the "web"/"WebView" host opens
     * LotteryActivity (login required) and "webRead" opens a book's detail page; for other schemes
     * a "text/plain" intent is opened as a local book.
     */
    private void handleScheme(Intent intent) {
        if (intent == null) {
            LogUtil.logd(TAG, "--->intent == null");
            return;
        }
        LogUtil.logd(TAG, "--->getDataString=" + intent.getDataString());

        Uri uri = intent.getData();
        if (uri == null) {
            LogUtil.logd(TAG, "--->uri == null");
            return;
        }

        String scheme = uri.getScheme();
        String host = uri.getHost();
        int port = uri.getPort();
        String path = uri.getPath();
        System.out.println("--->scheme=" + scheme + ",host=" + host + ",port=" + port + ",path=" + path);

        // The scheme comparison is case-sensitive, but the "web"/"WebView" host check ignores case
        // while "webRead" must match exactly.
        if ("heiyanapp".equals(scheme) || "ruochuapp".equals(scheme) || "ruoxiaapp".equals(scheme)) {
            System.out.println("--->*****app");
            if ("web".equalsIgnoreCase(host) || "WebView".equalsIgnoreCase(host)) {
                // Without a login the user is sent to log in and this intent is handled again from
                // onActivityResult when the login returns resultCode 1.
                if (isLogin()) {
                    String rawUrl = uri.getQueryParameter("Url");
                    LogUtil.logd(TAG, "raw url=" + rawUrl);
                    if (StringUtil.strIsNull(rawUrl)) {
                        return;
                    }
                    String url = rawUrl;
                    String param = null;
                    // The "Url" parameter is split at "?", so "page?a=1&b=2" gives loadUrl "page"
                    // and param "a=1&b=2"; without a "?" param stays null, and text after a second
                    // "?" is dropped.
                    String[] arr = rawUrl.split("\\?");
                    if (arr.length > 1) {
                        url = arr[0];
                        param = arr[1];
                    }
                    LogUtil.logd(TAG, "url=" + url + ",param=" + param);
                    Intent aintent = new Intent(this, LotteryActivity.class);
                    aintent.putExtra("loadUrl", url);
                    aintent.putExtra("param", param);
                    startActivity(aintent);
                } else {
                    forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
                    Toast.makeText(this, R.string.login_please, Toast.LENGTH_SHORT).show();
                }
            }
            // This is a separate if, not else-if, so the host checks are independent; a "webRead"
            // URI with a missing or non-numeric bookId only logs the failure because parseInt
            // throws NumberFormatException.
            if ("webRead".equals(host)) {
                Log.i("webRead", "host");
                String bookId = uri.getQueryParameter("bookId");

                Log.i("webRead", "bookId=" + bookId);
                try {
                    ActivityUtils.goBookDetailActivity(this, Integer.parseInt(bookId));
                } catch (NumberFormatException e) {
                    LogUtil.logd(TAG, "invalid bookId=" + bookId);
                }
            }

        } else {
            System.out.println("--->type=" + intent.getType());
            // Only an intent whose type is exactly "text/plain" is opened; any other scheme or
            // type is ignored.
            if ("text/plain".equals(intent.getType())) {
                Intent aintent = new Intent(this, LocalReadActivity.class);
                aintent.putExtra("bookUri", uri.toString());
                // A saved bookmark for the same URI string adds its chapter and position so
                // reading resumes there; without one LocalReadActivity gets only the URI.
                BookmarkLocal mark = LocalBookmarkService.getBookmark(uri.toString());
                if (mark != null) {
                    aintent.putExtra("chapterId", mark.getChapterId());
                    aintent.putExtra("position", mark.getPosition());
                }
                startActivity(aintent);
            }
        }
    }

    /**
     * Works out the status bar height once and caches it in ConfigService; a cached 0 counts as
     * not cached, so each fallback runs only when the one before it gave 0.
     */
    private void initStatusBarHeight() {

        int statusBarHeight = ConfigService.getIntValue("config_status_bar_height");
        if (statusBarHeight == 0) {
            statusBarHeight = getStatusBarHeight_1();
            System.out.println("----->获得状态栏高度1=" + statusBarHeight);
            if (statusBarHeight == 0) {
                statusBarHeight = getStatusBarHeight_2();
                System.out.println("----->获得状态栏高度2=" + statusBarHeight);
                if (statusBarHeight == 0) {
                    // Last fallback: 15 dp turned into pixels for this screen's density, so the
                    // cached value is never 0.
                    statusBarHeight = DensityUtil.dip2px(this, 15);
                }
            }
            // Both branches hand the height to ReaderApplication, so other screens can read it
            // without asking the window again.
            ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight);
            ConfigService.saveValue("config_status_bar_height", statusBarHeight);
        } else {
            ReaderApplication.getInstance().setStatusBarHeight(statusBarHeight);
        }

    }

    /**
     * Reads the status_bar_height id from the internal R$dimen class by reflection and resolves it
     * to pixels; any exception is printed and 0 is returned.
     */
    public int getStatusBarHeight_1() {
        int result = 0;
        try {
            //获取status_bar_height资源的ID
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field value is turned into a string and back into an int through
            // StringUtil.str2Int before being used as a resource id.
            int x = StringUtil.str2Int(field.get(obj).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }

    /**
     * Top of the decor view's visible frame; this is 0 before the window is laid out, which is the
     * case while onCreate runs.
     */
    public int getStatusBarHeight_2() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * Builds the four tab fragments, reusing any that already exist, and adds them in one
     * transaction with only the store fragment visible.
     */
    private void useNative() {
        if (null == bookStoreFragment) {
            bookStoreFragment = new BookStoreFragmentNew();
        }
        // The "storeIndex" extra (default 0) goes to the store fragment as an argument and must be
        // set before the fragment is added.
        int index = getIntent().getIntExtra("storeIndex", 0);
        Bundle bundle1 = new Bundle();
        bundle1.putInt("storeIndex", index);
        bookStoreFragment.setArguments(bundle1);
        bookStoreFragment.setIUiListener(uiListener);
        if (null == shelfFragment) {
            shelfFragment = new ShelfFragment();
        }
        if (null == mineFragment) {
            mineFragment = new MineFragment();
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (null == discoverFragment) {
            discoverFragment = new DiscoverFragment();
        }

        // The order of these adds fixes the tab index of each fragment; clickItem, onKeyDown, the
        // guide steps and the "showShelf" shelf index 1 all rely on it.
        list.add(bookStoreFragment);
        list.add(shelfFragment);
        list.add(discoverFragment);
        list.add(mineFragment);

        // Every fragment is added now and later only hidden or shown, so each keeps its view and
        // state while switching tabs.
        fragmentTransaction.add(R.id.layout_home_contaner, list.get(0)).show(list.get(0));
        fragmentTransaction.add(R.id.layout_home_contaner, list.get(1)).hide(list.get(1));
        fragmentTransaction.add(R.id.layout_home_contaner, list.get(2)).hide(list.get(2));
        fragmentTransaction.add(R.id.layout_home_contaner, list.get(3)).hide(list.get(3));

        // commitAllowingStateLoss does not throw if state has already been saved, and the
        // transaction runs later, not right away.
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Starts the "/version" request; its reply comes back as WHAT_VERSION_NEW in handleMessage
     * through this activity's handler.
     */
    private void initSyncThread() {
        //版本号检测
        versioncheck = new StringSyncThread(this.handler, "/version", WHAT_VERSION_NEW);
        versioncheck.execute();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes what onCreate set up: the EventBus registration, both receivers and the service
     * binding. onDestory is then raised so a late reply to handleMessage does nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        unregisterReceiver(homeReceiver);
        unregisterReceiver(redDotReceiver);
        unbindService(connection);
        onDestory = true;

        // Cancels the version thread and readEndAdcheck; readEndAdcheck is never assigned in this
        // class, so it is null here.
        cancelThread(versioncheck);
        cancelThread(readEndAdcheck);

        if (null != onActivityListener) {
            onActivityListener.onActivityDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != onActivityListener) {
            onActivityListener.onActivityPause();
        }
    }

    /**
     * Forwards the lifecycle event to the registered OnActivityListener, if any, after the
     * superclass has run, like onPause and onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("checkStartPage", "checkStartPage:" + System.currentTimeMillis());
        if (null != onActivityListener) {
            onActivityListener.onActivityResume();
        }
        // Any exception from these two calls is printed and otherwise ignored, so onResume always
        // finishes.
        try {
            EncrypAES.test();
            Hex.test();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != onActivityListener) {
            onActivityListener.onActivityStop();
        }
    }


    /**
     * Handles replies from StringSyncThread: msg.obj is the response string parsed as JSON and
     * msg.what picks the branch. Returns false once the activity is destroyed and true otherwise.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory){
            return false;
        }
        String rst = (String) msg.obj;
        JSONObject js = JsonUtil.getJSONObject(rst);
        switch (msg.what) {
            case WHAT_VERSION_NEW:
                LogUtil.logd("WHAT_VERSION_NEW", rst);
                if (JsonUtil.getBoolean(js, "result")) {
                    openUpdateDialog(js);
                }
                break;
            case WHAT_USER_INFO:
                break;
            // "ad_exit" becomes true only when "result" is true and "message" equals the string
            // "true"; a missing message or a false result stores false.
            case WHAT_AD_SHOW:
                LogUtil.logd("WHAT_AD_SHOW", rst);
                if (JsonUtil.getBoolean(js, "result")) {
                    if (js.has("message")) {
                        if (JsonUtil.getString(js, "message").equals("true")) {
                            ConfigService.saveValue("ad_exit", true);
                        } else {
                            ConfigService.saveValue("ad_exit", false);
                        }
                    } else {
                        ConfigService.saveValue("ad_exit", false);
                    }

                } else {
                    ConfigService.saveValue("ad_exit", false);
                }
                break;
            // A reply with this code is only logged; no value is stored.
            case WHAT_TOP_ADVERTISE_SHOW:
                LogUtil.logd("WHAT_TOP_ADVERTISE_SHOW", rst);
                if (JsonUtil.getBoolean(js, "result")) {
                    if (js.has("message")) {
                        if (JsonUtil.getString(js, "message").equals("true")) {

                        }
                    }

                }
                break;
        }
        return true;
    }

    /**
     * Download link from the latest version reply, set by openUpdateDialog and read later by the
     * update dialogs' button handlers.
     */
    String apkUrl;

    /**
     * Compares the local version with the server's lowestVersionCode and versionCode. Below the
     * lowest it forces an update; below the latest it reminds the user on a growing interval;
     * otherwise it resets the reminder state.
     */
    public void openUpdateDialog(JSONObject rst) {

        long newTime = System.currentTimeMillis();
        // Stores the time of this version check; the forced dialog's exit button sets it back to
        // 0.
        ConfigService.saveValue("config_get_version_time_1", newTime);


        int updateRemindCount = ConfigService.getIntValue("config_update_remind_count_1");

        Long updateRemindTime = ConfigService.getLongValue("config_update_time_1");

        int serverVersionCode = JsonUtil.getInt(rst, "versionCode");
        int lowestVersionCode = JsonUtil.getInt(rst, "lowestVersionCode");
        int localVersionCode = ReaderApplication.getInstance().getVersionCode();
        apkUrl = JsonUtil.getString(rst, "apkUrl");
        // Forced wins over optional: a local version below lowestVersionCode always gets the
        // dialog that cannot be cancelled, whatever the reminder time is.
        if (localVersionCode < lowestVersionCode) {
            forceUpdateDialog("当前版本已不可用，请升级新版本。");
        } else if (localVersionCode < serverVersionCode) {

            // The optional prompt shows only when the next reminder time has passed; a stored 0
            // means it shows on the first check.
            if (newTime > updateRemindTime) {
                updateDialog(JsonUtil.getString(rst, "message"));
                // Reminder interval in hours: a count of 0 becomes 2 and is doubled, so the first
                // prompt waits 4 hours. Later prompts give 8, 16 and 32, and because 32 is not
                // below 24 the next one is fixed at 24 and stays there.
                if (updateRemindCount <= 0) {
                    updateRemindCount = 2;
                }
                if (updateRemindCount < 24) {
                    updateRemindCount *= 2;
                } else {
                    updateRemindCount = 24;
                }
                ConfigService.saveValue("config_update_remind_count_1", updateRemindCount);
                ConfigService.saveValue("config_update_time_1", newTime + (long) updateRemindCount * 60 * 60 * 1000);
            }
        } else {
            // On a current version the counter and next reminder time are reset, so a later
            // release starts again at the 4-hour interval.
            ConfigService.saveValue("config_update_remind_count_1", 0);
            ConfigService.saveValue("config_update_time_1", newTime);
        }
    }

    /**
     * Shows the optional update dialog. The server message is split on ASCII or full-width
     * semicolons and each part is put on its own line; an empty message shows nothing.
     */
    private void updateDialog(String message) {
        if (StringUtil.strIsNull(message)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        message.replace(";", "；");
        if (StringUtil.strNotNull(message)) {
            // Every ";" is first made into "；" so one split covers both forms: "a;b；c" becomes
            // three lines.
            String[] lineArray = message.replace(";", "；").split("；");
            for (int i = 0; i < lineArray.length; i++) {
                sb.append(lineArray[i]);
                if (i < lineArray.length) {
                    sb.append("\n");
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // On Wi-Fi the download starts at once; on mobile data a second dialog asks first;
                // with neither connection the click does nothing else.
                if (ReaderApplication.getInstance().isWifiConnected()) {
                    downloadAPK(apkUrl);
                } else if (ReaderApplication.getInstance().isMobileConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadAPK(apkUrl);
                                }
                            });
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.setTitle("温馨提示");
                    builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                    builder.show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(sb.toString());
        builder.show();
    }


    /**
     * Like updateDialog, but it cannot be dismissed: the message lines are built the same way, and
     * leaving the dialog either starts the download or exits the app.
     */
    private void forceUpdateDialog(String message) {
        if (StringUtil.strIsNull(message)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        message.replace(";", "；");
        if (StringUtil.strNotNull(message)) {
            String[] lineArray = message.replace(";", "；").split("；");
            for (int i = 0; i < lineArray.length; i++) {
                sb.append(lineArray[i]);
                if (i < lineArray.length) {
                    sb.append("\n");
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (ReaderApplication.getInstance().isWifiConnected()) {
                    downloadAPK(apkUrl);
                } else if (ReaderApplication.getInstance().isMobileConnected()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
                    builder.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadAPK(apkUrl);
                                }
                            });
                    // On mobile data, declining the download kills the app's process instead of
                    // going back to the dialog.
                    builder.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            });
                    builder.setTitle("温馨提示");
                    builder.setMessage("您正在使用移动网络，确定现在下载吗？");
                    builder.show();
                }
            }
        });

        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // -2 is DialogInterface.BUTTON_NEGATIVE. The launcher is brought up first, then
                // the process is killed, with the version check time cleared beforehand.
                if (which == -2) {
                    ConfigService.saveValue("config_get_version_time_1", 0L);
                    Intent home_intent = new Intent(Intent.ACTION_MAIN);
                    home_intent.addCategory(Intent.CATEGORY_HOME);
                    home_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(home_intent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }

            }
        });
        builder.setTitle(getString(R.string.find_new_version));
        builder.setMessage(sb.toString());
        // Back presses and outside touches do not close this dialog.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * Reused across clicks so a running download is not started twice; it is replaced only after
     * its isInTask flag is false.
     */
    private APKDownloadManager apkDownloadManager;

    /**
     * Starts a new APK download into the user's storage path unless the current manager still
     * reports a running task, in which case it only shows a toast.
     */
    final void downloadAPK(String url) {
        String msg;

        String savePath = ReaderApplication.getInstance().getUserSdCardPath();

        if (null == apkDownloadManager || !apkDownloadManager.isInTask) {
            apkDownloadManager = new APKDownloadManager(this, url, savePath);
            apkDownloadManager.download();
        } else {
            msg = "下载任务正在后台进行中";
            Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches tabs: hides every other fragment, shows the one at position, then asks that
     * fragment to refresh its data. position must be 0 to 3, since it indexes list.
     */
    @Override
    public void clickItem(int position, View view) {
        tabLayout.setTabSelected(position);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Hiding all others, not just the last one shown, keeps exactly one fragment visible even
        // if tabs were changed elsewhere.
        for (int i = 0; i < list.size(); i++) {
            if (position != i) {

                fragmentTransaction.hide(list.get(i));
            }
        }
        fragmentTransaction.show(list.get(position));
        fragmentTransaction.commitAllowingStateLoss();
        // Checks compare by identity with the stored fields; the shelf tab has no refresh call,
        // and the store fragment's onResume is called directly.
        if (list.get(position) == mineFragment) {//个人中心
            mineFragment.syncUserInfo();
        } else if (list.get(position) == discoverFragment) {//发现
            discoverFragment.syncSignInInfo();
        } else if (list.get(position) == bookStoreFragment) { //书城
            bookStoreFragment.onResume();
        }


    }

    /**
     * Swallows the Menu key. Back goes first to the visible fragment, then to a running-download
     * prompt, and only then to the press-twice-to-exit rule.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment is picked by the tab that TabView marks selected; if a fragment's
            // onBack returns true it used the press itself and nothing more happens.
            Fragment fragment = list.get(tabLayout.getTabSelected());
            if (fragment instanceof BaseNetListFragment) {
                if (((BaseNetListFragment) fragment).onBack()) {
                    return true;
                }
            } else if (fragment instanceof ShelfFragment) {
                if (((ShelfFragment) fragment).onBack()) {
                    return true;
                }
            }
            // While ChapterDownloadService runs, back asks whether to wait; choosing not to wait
            // finishes the activity and ends the process with System.exit.
            if (isDownloadServiceRunning()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("等待下载完成", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("不等了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        System.exit(0);
                    }
                });
                builder.setTitle(getString(R.string.dialog_title_friendly));
                builder.setMessage("下载任务进行中，您要等待下载完成吗？");
                builder.show();
                return true;
            } else {

                // Example: a first press at 10,000 ms shows the toast and stores 10,000; a second
                // at 11,500 ms (1,500 ms later) finishes, while one at 12,500 ms shows the toast
                // again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(ReaderApplication.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return true;
                } else {
                    finish();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pauses the shelf check while the app is in the background; it needs both the service's
     * isBind flag and a connected binder.
     */
    @Override
    public void onAppToBack() {
        LogUtil.logd(TAG, "onAppToBack");
        super.onAppToBack();
        if (ShelfCheckService.isBind && checkBinder != null) {
            checkBinder.stopCheck();
        }
    }

    /**
     * Restarts the check on return with the same guards as onAppToBack.
     */
    @Override
    public void onBackToApp() {
        LogUtil.logd(TAG, "onBackToApp");
        super.onBackToApp();
        if (ShelfCheckService.isBind && checkBinder != null) {
            checkBinder.restartCheck();
        }
    }

    /**
     * EventBus delivers on the main thread, so clickItem's fragment transaction may run here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toBookStore(EventClick click) {
        if (click.type == EventClick.TO_BOOK_STORE) {
            clickItem(0, null);
        } else if (click.type == EventClick.TO_BOOK_STORE_SELECTER) {
            clickItem(0, null);
            if (null != bookStoreFragment) {
                bookStoreFragment.setCurrentPage(0);
            }
        } else if (click.type == EventClick.close) {//关闭页面
            finish();
        }
    }


    /**
     * Given to the store fragment in useNative and to Tencent.onActivityResultData; only
     * onComplete does more than log, posting NoviceTaskShare(true) on EventBus.
     */
    IUiListener uiListener = new IUiListener() {

        @Override
        public void onCancel() {
            LogUtil.loge("flag", "--------novice----onCancel");
        }

        @Override
        public void onComplete(Object arg0) {
            LogUtil.loge("flag", "--------novice----onComplete");
            EventBus.getDefault().post(new NoviceTaskShare(true));
        }

        @Override
        public void onError(UiError arg0) {
            LogUtil.loge("flag", "--------novice----onError");
        }

    };

    /**
     * Latest intent from onNewIntent, held so it can be replayed after login; it is cleared once
     * used.
     */
    private Intent newIntent;

    /**
     * Two request codes are handled; results for any other code only reach the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("solviro", "HomeActivity : requestCode=" + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // Here resultCode 1 is treated as a successful login: the pending deep link is
                // replayed, from newIntent if one arrived, else from the launching intent.
                if (resultCode == 1) {
                    if (null != newIntent) {
                        handleScheme(newIntent);
                        newIntent = null;
                    } else {
                        handleScheme(getIntent());
                    }
                    if (clickLock) {
                        ActivityUtils.goInviteActivity(this);
                    }
                } else {
                    Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                break;
            // Results for request code 10103 are passed to Tencent.onActivityResultData, which
            // reports back through uiListener.
            case 10103:
                Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
                break;
        }
    }

    /**
     * Scans up to 200 running services returned by ActivityManager for one whose class name equals
     * ChapterDownloadService.
     */
    public boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = manager
                .getRunningServices(200);
        if (serviceList.size() <= 0) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {

            if (serviceList.get(i).service.getClassName().equals(ChapterDownloadService.class.getName())) {
                return true;
            }
        }

        return false;

    }

    /**
     * First guide step: highlights the fourth title of the store fragment's indicator and, when
     * dismissed, goes on to StoreGuideView1.
     */
    private void StoreGuideView() {
        View fragmentView = bookStoreFragment.getView();
        if (fragmentView == null) {
            return;
        }
        MagicIndicator magicIndicator = (MagicIndicator) fragmentView.findViewById(R.id.magic_indicator_book_store);
        LinearLayout ll_Title_Container = ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer();
        if (ll_Title_Container == null) {
            return;
        }
        // Index 3 is read below, so fewer than four titles (or no store view yet) quietly skip the
        // guide chain.
        if (ll_Title_Container.getChildCount() < 4) {
            return;
        }
        View storeTargetView = ll_Title_Container.getChildAt(3);

        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        builder.setTargetView(storeTargetView)
                // 设置蒙层透明度
                .setAlpha(220)
                // 高亮组件圆角
                .setHighTargetCorner(15)
                .setHighTargetPadding(10)
                .setHighTargetPaddingTop(-20)
                .setHighTargetPaddingBottom(40)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(0);
        // Dismissing this step starts the next one; the listener chain, not a caller, moves the
        // guide on.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                StoreGuideView1();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
            }
        });
        StoreComp1 storeComp1 = new StoreComp1();
        builder.addComponent(storeComp1);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        if (storeTargetView != null) {
            guide.show(this);
        }
    }

    /**
     * Second store step, on the same title as StoreGuideView; a mask click turns the store pager
     * to page 3 and dismissing goes on to ToShelfGuideView.
     */
    final void StoreGuideView1() {
        View fragmentView = bookStoreFragment.getView();
        if (fragmentView == null) {
            return;
        }
        MagicIndicator magicIndicator = (MagicIndicator) fragmentView.findViewById(R.id.magic_indicator_book_store);
        LinearLayout ll_Title_Container = ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer();
        if (ll_Title_Container == null) {
            return;
        }
        if (ll_Title_Container.getChildCount() < 4) {
            return;
        }
        View storeTargetView = ll_Title_Container.getChildAt(3);

        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        builder.setTargetView(storeTargetView)
                // 设置蒙层透明度
                .setAlpha(200)
                // 高亮组件圆角
                .setHighTargetCorner(15)
                .setHighTargetPaddingTop(-20)
                .setHighTargetPaddingBottom(35)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                ToShelfGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                bookStoreFragment.getViewPager().setCurrentItem(3);
            }
        });
        StoreComp2 storeComp2 = new StoreComp2();
        builder.addComponent(storeComp2);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        if (storeTargetView != null) {
            guide.show(this);
        }
    }

    /**
     * Points at the shelf tab by view id. A mask click switches to the shelf tab and its page 1,
     * which shelfGuideView then highlights after dismissal.
     */
    final void ToShelfGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        builder.setTargetViewId(R.id.guide_view_shelf)
                // 设置蒙层透明度
                .setAlpha(200)
                .setHighTargetPadding(-20)
                .setHighTargetPaddingBottom(35)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                shelfGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(1, tabLayout.getChildAt(1));
                shelfFragment.getViewPager().setCurrentItem(1);
            }
        });
        ToShelfComp toShelfComp = new ToShelfComp();
        builder.addComponent(toShelfComp);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    /**
     * Last step of the store-to-shelf chain: highlights title 1 of the shelf indicator, found from
     * rootView because the shelf fragment was just shown.
     */
    final void shelfGuideView() {
        GuideBuilder builder = new GuideBuilder();
        MagicIndicator magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_shelf);
        LinearLayout ll_Title_Container = ((CommonNavigator) magicIndicator.getNavigator()).getTitleContainer();
        if (ll_Title_Container == null) {
            return;
        }
        // At least three titles are required even though only index 1 is used.
        if (ll_Title_Container.getChildCount() < 3) {
            return;
        }
        View shelfTargetView = ll_Title_Container.getChildAt(1);

        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        builder.setTargetView(shelfTargetView)
                // 设置蒙层透明度
                .setAlpha(200)
                // 高亮组件圆角
                .setHighTargetCorner(15)
                .setHighTargetPaddingTop(-20)
                .setHighTargetPaddingBottom(35)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        ShelfComp shelfComp = new ShelfComp();
        builder.addComponent(shelfComp);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        // Showing waits 500 ms through the target view's queue, after the tab switch committed in
        // ToShelfGuideView's mask click has had time to run.
        shelfTargetView.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500);
    }

    /**
     * Points at the discover tab by view id; a mask click opens tab 2 and dismissal moves to
     * DiscoverGuideView.
     */
    private void ToDiscoverGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        builder.setTargetViewId(R.id.guide_view_discover)
                // 设置蒙层透明度
                .setAlpha(220)
                // 高亮组件圆角
                .setHighTargetCorner(30)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingBottom(20)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                DiscoverGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(2, tabLayout.getChildAt(2));
            }
        });
        ToDiscoverComp toDiscoverComp = new ToDiscoverComp();
        builder.addComponent(toDiscoverComp);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        guide.show(this);
    }

    /**
     * Highlights the discover fragment's discount block, found through rootView, with a 500 ms
     * delay so the tab switch from the previous step can take effect first.
     */
    final void DiscoverGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        View discoverView = rootView.findViewById(R.id.layout_discover_discount);
        builder.setTargetView(discoverView)
                // 设置蒙层透明度
                .setAlpha(220)
                // 高亮组件圆角
                .setHighTargetCorner(30)
                .setHighTargetPadding(-20)
                .setHighTargetPaddingTop(100)
                .setHighTargetPaddingBottom(100)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        DiscoverComp otherComponent = new DiscoverComp();
        builder.addComponent(otherComponent);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        discoverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500);

    }

    /**
     * Points at the mine tab view; a mask click opens tab 3 and dismissal moves to MineGuideView.
     * The show is delayed 500 ms through that view.
     */
    private void ToMineGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        View mineView = rootView.findViewById(R.id.guide_view_mine);
        builder.setTargetView(mineView)
                // 设置蒙层透明度
                .setAlpha(220)
                // 高亮组件圆角
                .setHighTargetCorner(30)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingBottom(20)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(1);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                MineGuideView();
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {
                clickItem(3, tabLayout.getChildAt(3));
            }
        });
        ToMineComp toMineComp = new ToMineComp();
        builder.addComponent(toMineComp);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        mineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                guide.show(HomeActivity.this);
            }
        }, 500);
    }

    /**
     * Last step of the mine chain: highlights the mine_money view, found through rootView, after
     * the same 500 ms delay.
     */
    final void MineGuideView() {
        GuideBuilder builder = new GuideBuilder();
        // 需要高亮提示的组件(可以设置组件Id或者target View,也可以不设置)
        View mineView = rootView.findViewById(R.id.mine_money);
        builder.setTargetView(mineView)
                // 设置蒙层透明度
                .setAlpha(220)
                // 高亮组件圆角
                .setHighTargetCorner(15)
                .setHighTargetPadding(-10)
                .setHighTargetPaddingTop(-25)
                .setHighTargetPaddingBottom(120)
                // 组件是否在与窗口同样大小的视图外绘制
                .setOverlayTarget(false)
                // 设置点击是否消费事件
                .setOutsideTouchable(false)
                // 高亮区域形状
                .setHighTargetGraphStyle(0);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.setOnMaskClickListener(new GuideBuilder.OnMaskClickListener() {
            @Override
            public void onMaskClick() {

            }
        });
        MineComp otherComponent = new MineComp();
        builder.addComponent(otherComponent);
        guide = builder.createGuide();
        guide.setShouldCheckLocInWindow(true);
        mineView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the shared guide field at run time, so it shows whichever
                // guide is stored then.
                if (guide!=null){
                    guide.show(HomeActivity.this);
                }
            }
        }, 500);
    }

    /**
     * Callbacks forwarded from this activity's onPause, onResume, onStop and onDestroy to the
     * object registered with setOnActivityListener.
     */
    public interface OnActivityListener {
        void onActivityPause();

        void onActivityResume();

        void onActivityStop();

        void onActivityDestroy();
    }
}
