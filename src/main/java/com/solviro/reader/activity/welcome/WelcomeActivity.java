/*
 * Shows the launch screen, puts a privacy dialog in front of the first start, then schedules the
 * move to the home screen while refreshing cached version data. onCreate sets up the views and
 * calls initDialog. Accepting the dialog, or any later start, reaches checkStartPage.
 * checkStartPage posts a delayed goToMainActivity and starts a /version fetch, and mHandler saves
 * the reply under "new_version" for the next launch to show an opening image. Splash-ad callbacks
 * and the onStop/onResume pair can send the user home sooner, and goToMainActivity finishes this
 * activity.
 */
package com.solviro.reader.activity.welcome;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.young.YoungHomeActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NewVersionBean;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.utils.HandlerUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.PermissionUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TransformUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.dialog.PrivacyDialog;
import com.alrizo.adsdk.adv.splash.AdSplash;
import com.alrizo.adsdk.adv.splash.AdSplashListener;
import com.alrizo.jysdk.adv.AdvError;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelcomeActivity extends BaseFragmentActivity implements Handler.Callback, AdSplashListener {
    private static final String TAG = "WelcomeActivity";
    private static final int MSG_GO_MAIN = 1;
    private static final int REQUEST_CODE_PERMISSION = 8;
    private static final int WHAT_VERSION_NEW = 1;
    private static final int CHECK_START_IMAGE = 1;
    private static final int AD_TIME_OUT = 2000;
    /**
     * Filled by onADTick with the remaining whole seconds.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private RelativeLayout defaultView;
    private ImageView imgShelfAd;
    private TextView skipView;

    private final String permissionWrite = Manifest.permission.WRITE_EXTERNAL_STORAGE;//写存储
    private final String permissionRead = Manifest.permission.READ_EXTERNAL_STORAGE;//读存储
    private final String permissionPhone = Manifest.permission.READ_PHONE_STATE;//手机状态
    private final String[] permissions = new String[]{
            permissionWrite,
            permissionRead,
            permissionPhone
    };
    private boolean isRequireCheck = true; // 是否需要系统权限检测

    private String webTitle = "";
    private FrameLayout AdContentView;

    /**
     * Built with the StringSyncThread in checkStartPage; whatever msg.obj holds is cast to String
     * and cached as "new_version". The message's what value is not checked.
     */
    private final Handler mHandler;
    {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ConfigService.saveValue("new_version", (String) msg.obj);
                return true;
            }
        });
    }
    private AlertDialog dialogPermission;
    private RelativeLayout rl_bottom;
    private StringSyncThread versionCheck;
    /**
     * True from onPause until onResume; onADDismissed reads it so it does not start the home
     * screen while this activity is in the background.
     */
    boolean paused;
    /**
     * True while the privacy dialog is up, so onResume will not skip past it.
     */
    boolean isPrivacyShow;

    private int TimeMaxLong = 3;
    /**
     * Set in onStop, so coming back to this screen goes straight home instead of waiting for the
     * delayed post.
     */
    private boolean mForceGoMain;
    private boolean mHasLoaded;
    private PrivacyDialog privacyDialog;

    {
        isPrivacyShow = false;
    }

    @Override
    public void setReadMode() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.welcome);

        // Runs for API level 27 and above.
        if (Build.VERSION.SDK_INT > 26) {
            closeAndroidPDialog();
        }
        defaultView = (RelativeLayout) findViewById(R.id.layout_default);
        skipView = (TextView) findViewById(R.id.skip_view);
        AdContentView = (FrameLayout) findViewById(R.id.splash_container);
        imgShelfAd = (ImageView) findViewById(R.id.img_start);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        // The address lookup runs off the main thread because it is network I/O; its result is
        // only logged.
        new Thread() {
            @Override
            public void run() {
                String ip = HttpUtils.getInetAddress("apk1." + Constants.SITE_DOMAIN);
                LogUtil.logd(TAG, "ip=" + ip);
            }
        }.start();
        // goToMainActivity reads a different key, "config_young_mode_n", which this line leaves
        // alone.
        ConfigService.remove("config_young_mode");
        initDialog();
    }

    private void initDialog() {
        // The default of true makes a missing flag count as a first start.
        boolean showDialog = ConfigService.getBooleanValue("config_is_first_start", true);
        if (showDialog) {
            showPrivacyDialog();
        } else {
            checkPermissions();
        }
    }

    /**
     * Uses reflection to make the PackageParser$Package String constructor accessible and to set
     * mHiddenApiWarningShown to true on the current ActivityThread. Each step has its own try
     * block, so a failure in the first still lets the second run.
     */
    private void closeAndroidPDialog() {
        try {
            Class PackageParser$Package = Class.forName("android.content.pm.PackageParser$Package");
            Class[] pram = new Class[1];
            pram[0] = String.class;
            PackageParser$Package.getDeclaredConstructor(pram).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // On the first resume mForceGoMain is false, so this just resets it. After an onStop it
        // goes home at once, unless the privacy dialog is still waiting for an answer.
        if (mForceGoMain && !isPrivacyShow) {
            // Drops any queued /version reply on mHandler before leaving.
            mHandler.removeCallbacksAndMessages(null);
            goToMainActivity();
        } else {
            mForceGoMain = false;
        }
    }

    private void showPrivacyDialog() {
        // Prevents a second dialog if this is reached again while one is showing.
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        }
        privacyDialog = new PrivacyDialog(this);
        privacyDialog.setClickListener((new PrivacyDialog.OnPrivacyDialogClickListener() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onSureClick() {
                // The flag is saved before the third-party SDKs start, so later launches go
                // straight to checkPermissions.
                ConfigService.saveValue("config_is_first_start", false);
                ReaderApplication.getInstance().initThirdPartySdkAfterPrivacy();
                isPrivacyShow = false;
                checkPermissions();
            }
        }));
        // Set before show so an onStop/onResume while the dialog is visible cannot force
        // navigation.
        isPrivacyShow = true;
        privacyDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        LogUtil.logd("welcome", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        mForceGoMain = true;
        LogUtil.logd("welcome", "onStop");
    }

    private void gotoHomeDelayed(long delay) {
        // Goes through HandlerUtils, so HandlerUtils.clear() in the ad callbacks and onDestroy is
        // what can drop this post.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                goToMainActivity();
            }
        }, delay);
    }

    private void initJYAd() {
        try {
            // This activity is the listener, and skipView is handed to the ad for its countdown
            // and skip control.
            new AdSplash(this, AdContentView, skipView, "YOUR_AD_POSITION_ID", this, 0);
        } catch (Exception e) {
            LogUtil.logd("welcome", "jy_sdk_catch:" + e.toString());
        }
    }

    @Override
    public void onADPresent() {
        // Clears HandlerUtils, which holds the delayed home post, so the timer does not end the ad
        // early.
        HandlerUtils.clear();
        skipView.setVisibility(View.VISIBLE);
        LogUtil.logd("welcome", "onADPresent");
    }

    @Override
    public void onADTick(long l) {
        LogUtil.logd("welcome", "onADTick");
        // The value is divided by 1000 and rounded; for example 2600 becomes 2.6, rounds to 3, and
        // shows the skip text with 3.
        skipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
    }

    @Override
    public void onADClicked() {
        LogUtil.logd("welcome", "onADClicked");
    }

    @Override
    public void onADExposure() {
        HandlerUtils.clear();
        LogUtil.logd("welcome", "onADExposure");
    }

    @Override
    public void onADDismissed() {
        LogUtil.logd("welcome", "onADDismissed");
        // While paused, navigation is left to onResume, which sees mForceGoMain after onStop.
        if (paused) return;
        goToMainActivity();
    }

    @Override
    public void onError(AdvError advError) {
        LogUtil.logd("welcome", "onError:" + advError.toString());
        // Waits 1.5 s before going home rather than jumping at once.
        gotoHomeDelayed(1500);
    }

    private void getServiceAd() {
        if (!isNetworkConnected()) return;
        // 读取广告数据
        String url;
        // Huawei-operated builds use a different endpoint.
        if (ReaderApplication.getInstance().isHuawei_operate()) {
            url = "/hw/home/dialog";
        } else {
            url = "/recommend/shelfs?shelfs=APP_WELCOME_SOLVIRO";
        }
        NetModel netModel = new NetModel();
        Map<String, String> map = new HashMap<>(16);
        netModel.doGet(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                onShelfAdCallBack(result);
            }

            @Override
            public void onFail(String error) {
                // 读取接口数据失败
                ConfigService.saveValue("config_start_image_welcome", "");
            }
        });
    }

    /**
     * Walks result → data[0] → BaseShelf.list → first item, and stores its bookName in webTitle.
     * If result is false or any array is missing or empty, webTitle keeps its old value.
     */
    final void onShelfAdCallBack(JSONObject result) {
        if (JsonUtil.getBoolean(result, "result")) {
            JSONArray data = JsonUtil.getJSONArray(result, "data");
            if (data != null && data.length() > 0) {
                JSONObject shelfJson = JsonUtil.getJSONObject(data, 0);
                BaseShelf shelf = new BaseShelf(shelfJson);
                JSONArray contents = shelf.list;
                if (contents != null && contents.length() > 0) {
                    String imgUrl = contents.optJSONObject(0).optString("imageUrl");
                    if (!StringUtil.strNotNull(imgUrl)) {
                        contents.optJSONObject(0).optString("iconUrlSmall");
                    }
                    contents.optJSONObject(0).optString("url");
                    webTitle = contents.optJSONObject(0).optString("bookName");
                }
            }
        }
    }

    /**
     * Goes straight to checkStartPage; no permission request is made here.
     */
    final void checkPermissions() {
        checkStartPage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions1, @NonNull int[] grantResults) {
        // Only replies to request code 8 are handled here; any other code goes to the superclass.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // A missing grant opens the explanation dialog; otherwise startup continues.
            if (PermissionUtils.lacksPermissions(permissions1)) {
                showMissingPermissionDialog();
            } else {
                checkStartPage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions1, grantResults);
        }
    }

    // 显示缺失权限提示
    private void showMissingPermissionDialog() {
        // With both permissions missing the text is the header, "1." storage, "\n2." phone info,
        // then the closing warning. With only phone missing it becomes the header plus "1." phone
        // info.
        StringBuilder sb = new StringBuilder();
        String blank = "为了您更好的使用APP，需要获取权限：\n";
        if (PermissionUtils.lacksPermissions(permissionRead)) {
            sb.append(blank);
            blank = "";
            sb.append(blank).append("1.读写手机存储");
        }
        if (PermissionUtils.lacksPermissions(permissionPhone)) {
            if (sb.length() == 0) {
                sb.append(blank);
                sb.append("1.获取手机信息");
            } else {
                sb.append("\n2.获取手机信息");
            }
        }
        sb.append(("\n\n拒绝后将无法使用部分功能"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(sb.toString());
        builder.setNegativeButton("暂不开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMainActivity();
            }
        });
        builder.setPositiveButton("授予权限", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        // Cannot be dismissed, so the user must pick home or settings.
        builder.setCancelable(false);
        dialogPermission = builder.create();
        dialogPermission.show();
    }

    private void checkStartPage() {
        // A fallback so the app moves on even if no ad callback ever fires.
        gotoHomeDelayed(4000);
        ReaderApplication.getInstance().setDeviceInfo();
        String newVersion = ConfigService.getStringValue("new_version");
        // With no cached reply there is no image to show, so only the fetch starts.
        if (TextUtils.isEmpty(newVersion)) {
            versionCheck = new StringSyncThread(mHandler, "/version", WHAT_VERSION_NEW);
            versionCheck.execute();
        } else {
            NewVersionBean versionBean = (NewVersionBean) JsonUtil.JsonToBean(newVersion, NewVersionBean.class);
            // Shows the image only when the cached JSON parses and holds an openAd with a
            // non-empty adimg.
            if (versionBean != null && versionBean.getOpenAd() != null && !TextUtils.isEmpty(versionBean.getOpenAd().getAdimg())) {
                imgShelfAd.setVisibility(View.VISIBLE);
                Glide.with(this).load(versionBean.getOpenAd().getAdimg()).apply(TransformUtil.getImageOptions(1)).into(imgShelfAd);
            }
            // Fetches again so the cache is fresh for the next launch.
            versionCheck = new StringSyncThread(mHandler, "/version", WHAT_VERSION_NEW);
            versionCheck.execute();
        }
    }

    // 启动应用的设置界面
    final void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI opens this app's own details page.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    final void goToMainActivity() {
        // The young-mode flag picks which home screen to open; either way this activity finishes
        // so Back does not return here.
        if (ConfigService.getBooleanValue("config_young_mode_n")) {
            startActivity(new Intent(this, YoungHomeActivity.class));
            this.finish();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending HandlerUtils posts, including the delayed home jump, and cancels the
        // version thread so neither runs after the activity is gone.
        HandlerUtils.clear();
        cancelThread(versionCheck);
    }

}
