/*
 * Fetches one third-party image ad and keeps what is needed to show and track it. initAd posts a
 * device, app and impression description built by getAdRequestParams. From the reply it reads the
 * first seatbid, first bid and first image. The image and click URLs go into ConfigService and the
 * image is cached as start.png, while view and click tracking URLs go into this instance's lists.
 * The host later reads getImageUrl and getClickUrl and calls onEventShow and onEventClick, which
 * send a GET for each tracking URL and ignore the answer; a failed request clears both stored
 * URLs.
 */
package com.solviro.reader.activity.welcome;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.util.AppUtil;
import com.solviro.reader.util.BitmapUtil;
import com.solviro.reader.util.DeviceUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.ScreenUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomAdService {

    private Context context;

    public static final String CONFIG_KEY_IMAGE_URL= "config_key_image_url";
    public static final String CONFIG_KEY_CHECK_URL= "config_key_check_url";

    /**
     * Bid endpoint that each ad request is posted to.
     */
    private final String REQUEST_URL = "https://bid.ruisizt.com/api?accid=YOUR_ACCOUNT_ID";
    /**
     * Sent as the impression tagid and used as the prefix of the impression id.
     */
    private final String TAG_ID = "10111";

    /**
     * The tracking lists live only in memory, unlike the image and click URLs in ConfigService, so
     * a new instance sends no tracking until its own request has succeeded.
     */
    List<String> viewCheckUrl;

    List<String> clickCheckUrl;

    public CustomAdService(Context context) {
        this.context = context;

        clickCheckUrl = new ArrayList<>();
        viewCheckUrl = new ArrayList<>();
    }

    public void initAd() {
        requestThirdPartAd();
    }

    private void requestThirdPartAd(){

        AdRequestBean params = getAdRequestParams();
        NetModel netModel = new NetModel();
        netModel.doPostData(REQUEST_URL, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                // A missing or empty array at any level ends handling silently, before anything is
                // saved, so values stored by an earlier request stay in place.
                JSONArray array = JsonUtil.getJSONArray(json,"seatbid");
                if (array == null || array.length() == 0) {
                    return;
                }
                JSONObject seatbidObject = JsonUtil.getJSONObject(array,0);
                JSONArray bidArray = JsonUtil.getJSONArray(seatbidObject,"bid");
                if (bidArray == null || bidArray.length() == 0) {
                    return;
                }
                JSONObject bidObject = JsonUtil.getJSONObject(bidArray,0);
                JSONArray imageArray = JsonUtil.getJSONArray(bidObject,"images");
                if(imageArray == null || imageArray.length() == 0){
                    return;
                }
                JSONObject imageObject = JsonUtil.getJSONObject(imageArray,0);
                String imgUrl = JsonUtil.getString(imageObject,"url");
                // The click URL is read from the bid itself, not from the image entry.
                String checkUrl = JsonUtil.getString(bidObject,"click_url");

                // Both URLs are saved before the download begins, so the stored image URL can
                // point to an image not yet written to start.png.
                ConfigService.saveValue(CONFIG_KEY_IMAGE_URL,imgUrl);
                ConfigService.saveValue(CONFIG_KEY_CHECK_URL,checkUrl);

                if(!TextUtils.isEmpty(imgUrl)){
                    // The download is asynchronous; only a completed load writes start.png, and
                    // the other callbacks do nothing.
                    ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            BitmapUtil.saveBitmap(loadedImage,"start.png");
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }

                JSONArray checkViewArray = JsonUtil.getJSONArray(bidObject,"check_views");
                if(checkViewArray != null) {
                    // Entries are appended in reply order; empty ones are skipped later by
                    // checkView.
                    for (int i = 0; i < checkViewArray.length(); i++) {
                        String viewCheckUrl = JsonUtil.getString(checkViewArray,i);
                        CustomAdService.this.viewCheckUrl.add(viewCheckUrl);
                    }
                }

                JSONArray checkClickArray = JsonUtil.getJSONArray(bidObject,"check_clicks");
                if(checkClickArray != null) {
                    for (int i = 0; i < checkClickArray.length(); i++) {
                        String clickCheckUrl = JsonUtil.getString(checkClickArray,i);
                        CustomAdService.this.clickCheckUrl.add(clickCheckUrl);
                    }
                }
            }
            @Override
            public void onFail(String msg) {
            // On failure both stored values are reset to empty, so callers of getImageUrl and
            // getClickUrl do not pick up an earlier ad.
            ConfigService.saveValue(CONFIG_KEY_IMAGE_URL,"");
            ConfigService.saveValue(CONFIG_KEY_CHECK_URL,"");
            }
        });
    }

    public String getImageUrl(){
       return ConfigService.getStringValue(CONFIG_KEY_IMAGE_URL);
    }

    public String getClickUrl(){
        return ConfigService.getStringValue(CONFIG_KEY_CHECK_URL);
    }

    public void onEventShow(){
        // Every stored view tracker is sent on each call, so calling twice reports the impression
        // twice.
        for (int i = 0; i < viewCheckUrl.size(); i++) {
            String url = viewCheckUrl.get(i);
            checkView(url);
        }
    }

    public void onEventClick(float x,float y){
        // Each click tracker gets the tap position filled in before it is sent.
        for (int i = 0; i < clickCheckUrl.size(); i++) {
            String url = clickCheckUrl.get(i);
            checkClick(replaceTouchPoint(x,y,url));
        }
    }

    private void checkView(String url){
        // Null or empty URLs are skipped without a request.
        if(TextUtils.isEmpty(url)){
            return;
        }
        // A GET with no parameters; the result is ignored in both callbacks.
        new NetModel().doGet(url, new HashMap<String, String>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {

            }
            @Override
            public void onFail(String msg) {

            }
        });
    }
    private void checkClick(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        new NetModel().doGet(url, new HashMap<String, String>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {

            }
            @Override
            public void onFail(String msg) {

            }
        });
    }

    // fills the touch position macros of a click tracking url
    public String replaceTouchPoint(float x,float y , String url){
        // Down and up macros receive the same point, e.g. x=120.5, y=300.0 turns
        // "?dx=__DOWN_X__&uy=__UP_Y__" into "?dx=120.5&uy=300.0".
        if (url.contains("__DOWN_X__")) {
            url = url.replace("__DOWN_X__", x + "");
        }
        if (url.contains("__DOWN_Y__")) {
            url = url.replace("__DOWN_Y__", y + "");
        }
        if (url.contains("__UP_X__")) {
            url = url.replace("__UP_X__", x + "");
        }
        if (url.contains("__UP_Y__")) {
            url = url.replace("__UP_Y__", y + "");
        }
        return url;
    }

    /**
     * Builds the request body: device details, one native impression and the app's package and
     * version name.
     */
    private AdRequestBean getAdRequestParams(){
        String connectiontype = DeviceUtil.getNetType(context);
        String carrier = DeviceUtil.getNetExtraInfo(context);

        AdRequestBean adRequestBean = new AdRequestBean();
        AdRequestBean.DeviceBean device = new AdRequestBean.DeviceBean();
        String android_id =  "";
        // The Android ID is read only after the user has accepted the privacy terms; otherwise an
        // empty string is sent.
        if(ReaderApplication.getInstance().hasAgreePrivacy()){
            android_id = Settings.System.getString(context.getContentResolver(),  Settings.Secure.ANDROID_ID);
        }
        device.setAndroid_id(android_id);
        device.setConnectiontype(connectiontype);
        device.setCarrier(carrier);
        device.setDevicetype("phone");
        device.setH(ScreenUtil.getDisplayHeight());
        device.setW(ScreenUtil.getDisplayWidth());
        device.setMake(Build.BRAND);
        device.setModel(Build.MODEL);
        device.setOs("android");
        device.setOsv(Build.VERSION.RELEASE);

        String imei = ReaderApplication.getInstance().getImei("");
        device.setImei(imei);

        // Request id is a fresh MD5 of a random UUID joined with a random double, so each request
        // gets a new id.
        String rid = MD5.MD5(UUID.randomUUID().toString() + Math.random());

        // Impression id is the tag id followed by the current epoch millis and the integer part of
        // Math.random().
        String impId = TAG_ID+System.currentTimeMillis()+(int)(Math.random());
        List<AdRequestBean.ImpBean> impList = new ArrayList<>();
        AdRequestBean.ImpBean imp = new AdRequestBean.ImpBean();
        AdRequestBean.ImpBean.NativeBean nativeBean = new AdRequestBean.ImpBean.NativeBean();
        // The allowed styles and the bid floor of 300 are sent as given.
        List<String>strings = Arrays.asList("1", "2", "3", "4");
        nativeBean.setAllowstyle(strings);
        imp.setNativeX(nativeBean);
        imp.setBidfloor(300);
        imp.setTagid(TAG_ID);
        imp.setId(impId);
        impList.add(imp);

        adRequestBean.setId(rid);
        adRequestBean.setDevice(device);
        adRequestBean.setImp(impList);

        AdRequestBean.App app = new AdRequestBean.App();
        String bundle = AppUtil.getPackageName(context);
        app.setBundle(bundle);
        String ver = AppUtil.getVersionName(context);
        app.setVer(ver);

        adRequestBean.setApp(app);

        return adRequestBean;
    }
}
