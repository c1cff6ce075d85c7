/*
 * Runs the young-mode home screen, which holds three tab fragments in one container and switches
 * between them by hiding and showing, never by replacing. initData binds ShelfCheckService and
 * registers for the "intent_filter_service_check_young" broadcast. Once the service connects, the
 * check is started through its CheckBinder, and the broadcast can then start, stop or restart it.
 * An EventClick bus event can force the first tab. The back key is offered to the shelf fragment
 * first, then to a download-in-progress dialog, then to a double-press exit. onDestroy undoes
 * everything initData set up.
 */
package com.solviro.reader.activity.young;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.service.ChapterDownloadService;
import com.solviro.reader.service.ShelfCheckService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.ItemsView;
import com.solviro.reader.widget.TabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoungHomeActivity extends SolviroBaseFragmentActivity implements ItemsView.IItemsViewListener {
    private static final String TAG = "YoungHomeActivity";
    @BindView(R.id.tab_layout) TabView tabLayout;

    /**
     * Positions are fixed by initFragment: 0 store, 1 shelf, 2 mine. clickItem, ClickEvent and
     * onKeyDown index this list by tab tag, so tab tags must match these positions.
     */
    private List<Fragment> list = new ArrayList<>();
    /**
     * Time of the back press that last showed the exit toast. It starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;

    /**
     * Set only when onServiceConnected receives a CheckBinder, and never cleared afterwards. It is
     * null until the asynchronous bind completes, which is why every use is null-checked.
     */
    ShelfCheckService.CheckBinder checkBinder;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (checkBinder != null) {
                checkBinder.stopCheck();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored and leaves checkBinder null.
            if (service instanceof ShelfCheckService.CheckBinder) {
                checkBinder = (ShelfCheckService.CheckBinder) service;
                checkBinder.startCheck();
            }
        }
    };

    private BroadcastReceiver homeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logd(TAG, intent.toString());
            // A missing extra falls back to NONE's value. An unknown value gives null and is
            // dropped. NONE reaches the switch but matches no case, so it does nothing.
            int t = intent.getIntExtra("type", EnumServiceType.NONE.getValue());
            EnumServiceType type = EnumServiceType.getEnum(t);
            if (type == null) {
                return;
            }
            System.out.println("--->广播=" + type);
            switch (type) {
                // START and RESTART behave the same here: both call restartCheck.
                case START:
                    if (null != checkBinder) {
                        checkBinder.restartCheck();
                    } else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
                case STOP:
                    if (null != checkBinder) {
                        checkBinder.stopCheck();
                    } else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
                case RESTART:
                    if (null != checkBinder) {
                        checkBinder.restartCheck();
                    } else {
                        LogUtil.logd(TAG, "ShelfCheckService还没有绑定");
                    }
                    break;
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_young_home;
    }

    @Override
    public void initView() {
        setToolBarVisible(false);
        // Fragments must exist before the tab listener can fire clickItem, which indexes the list.
        initFragment();
        tabLayout.setListener(this);
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // BIND_AUTO_CREATE creates the service if needed. The connection callback arrives later,
        // so broadcasts received before then only log.
        bindService(new Intent(this, ShelfCheckService.class), connection, Context.BIND_AUTO_CREATE);
        registerReceiver(homeReceiver, new IntentFilter("intent_filter_service_check_young"));
    }

    private void initFragment() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        list.add(new YoungBookStoreFragment());
        list.add(new YoungBookShelfFragment());
        list.add(new YoungMineFragment());
        // All three fragments are added once and kept, so switching tabs preserves their state.
        // commitAllowingStateLoss avoids an exception if the state has already been saved.
        tx.add(R.id.layout_home_contaner, list.get(0)).show(list.get(0));
        tx.add(R.id.layout_home_contaner, list.get(1)).hide(list.get(1));
        tx.add(R.id.layout_home_contaner, list.get(2)).hide(list.get(2));
        tx.commitAllowingStateLoss();
    }

    @Override
    public void clickItem(int tag, View v) {
        // The tag must be 0 to 2; any other value makes list.get(tag) throw.
        tabLayout.setTabSelected(tag);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // For example, tag 1 hides fragments 0 and 2 and then shows the shelf.
        for (int i=0; i < list.size(); i++) {
            if (tag != i) {
                tx.hide(list.get(i));
            }
        }
        tx.show(list.get(tag));
        tx.commitAllowingStateLoss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ClickEvent(EventClick event) {
        // Only TO_YOUNG_BOOK_STORE is handled; it selects tab 0 as if that tab were clicked, with
        // no view.
        if (event.type == EventClick.TO_YOUNG_BOOK_STORE) {
            clickItem(0, null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The shelf fragment gets the back press first; when its onBack returns true, nothing
            // else happens.
            Fragment f = list.get(tabLayout.getTabSelected());
            if ((f instanceof YoungBookShelfFragment) && ((YoungBookShelfFragment) f).onBack()) {
                return true;
            }
            // The positive button only dismisses the dialog. The negative button finishes and then
            // terminates the whole process.
            if(isDownloadServiceRunning()){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setPositiveButton("等待下载完成",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
                builder.setNegativeButton("不等了",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        finish();
                        System.exit(0);
                    }
                });
                builder.setTitle(this.getString(R.string.dialog_title_friendly));
                builder.setMessage("下载任务进行中，您要等待下载完成吗？");
                builder.show();
                return true;
            }else{
                // Double-press rule: a first press at 10000 ms sets exitTime. A second press at
                // 11500 (1500 ≤ 2000) finishes; one at 12500 shows the toast again.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(ReaderApplication.getContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                    return true;
                } else {
                    // After finish the code falls through, so super.onKeyDown still handles the
                    // key.
                    finish();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scans up to 200 running services and matches them against ChapterDownloadService by exact
     * class name.
     */
    public boolean isDownloadServiceRunning() {
        ActivityManager activityManager =
                (ActivityManager)this.getSystemService(
                        Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(200);
        // An empty list means no download service, so it returns false.
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++)
        {
            if (serviceList.get(i).service.getClassName().
                    equals(ChapterDownloadService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors initData: unbinds the service, drops the receiver and leaves the event bus.
        unbindService(connection);
        unregisterReceiver(homeReceiver);
        EventBus.getDefault().unregister(this);
    }
}
