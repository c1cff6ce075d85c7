/*
 * Loads a server-defined list of recommended apps into a ListView and handles taps on them.
 * onCreateView builds the list and calls search, which starts a StringSyncThread for the shelf
 * path from getAppsUrl. The reply arrives in handleMessage, which parses it into AppItems and
 * appends them to AppAdapter. A tap opens a Huawei app page by list position, asks before
 * downloading a link containing .apk, or opens any other link in WebActivity. The search thread is
 * cancelled when the fragment is destroyed.
 */
package com.solviro.reader.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.CommonUtils;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppWallFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private final static String TAG = "AppWallFragment";
    /**
     * Request code passed to StringSyncThread along with the url; handleMessage does not check it
     * and treats any message as the app list reply.
     */
    private final int REQUEST_SEARCH = 1;
    private View rootView;
    private ListView appListView;
    private AppAdapter appAdapter;
    private LayoutInflater inflater;
    /**
     * Set in onAttach; used as context for the adapter and for alert toasts.
     */
    private Activity mActivity;
    /**
     * Kept so onDestroy can cancel an unfinished request; stays null if search returned before
     * starting a thread.
     */
    private StringSyncThread searchSyncThread;
    private DisplayImageOptions displayImageOptions;
    /**
     * Package names looked up by list position in Huawei mode, so entry i belongs to row i of the
     * server list; filled in onCreate, before any view or tap exists.
     */
    private List<String> pageNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageNames = new ArrayList<>();
        pageNames.add("com.ruochu.reader");
        pageNames.add("com.ruoxia.reader");
        pageNames.add("com.langdu.langduReader.app");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelThread(searchSyncThread);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_app_wall, null);
        // Stored for AppAdapter.getView, which inflates rows with it.
        this.inflater = inflater;
        setupViews();
        setupListeners();
        // Each new view triggers a fresh request, whose results go to the adapter just created in
        // setupViews.
        search();
        return rootView;
    }

    private void setupViews() {
        setLoadingView(rootView);
        appListView = (ListView) rootView.findViewById(R.id.appList);
        appListView.setFooterDividersEnabled(true);
        appListView.setBackgroundResource(R.color.white);
        appListView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
        appListView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.white));
        appAdapter = new AppAdapter(mActivity, R.layout.app_recommend_item);
        appListView.setAdapter(appAdapter);
    }

    private void setupListeners() {
        appListView.setOnItemClickListener(this);
    }

    public void alert(String s) {
        Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only HEI_YAN gets its own shelf; RUO_CHU, RUO_XIA and every other site type use the same
     * ruochu shelf path. The format strings have no specifiers, so String.format returns them
     * unchanged, and the result is a relative path handed to StringSyncThread.
     */
    private String getAppsUrl() {
        String path;
        if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
            path = String.format("/ios/shelf/get?shelf=android_app_coper");
        } else if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            path = String.format("/ios/shelf/get?shelf=android_app_coper_ruochu");
        } else if (Constants.SITE_TYPE == EnumSiteType.RUO_XIA) {
            path = String.format("/ios/shelf/get?shelf=android_app_coper_ruochu");
        } else {
            path = String.format("/ios/shelf/get?shelf=android_app_coper_ruochu");
        }
        return path;
    }

    public void search() {
        // Without a network the loading view is hidden and a toast is shown using the application
        // context, and no request is made.
        if (!isNetworkConnected()) {
            Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            showLoading(false);
            return;
        }
        // A rapid repeat call exits here without touching the loading view or starting a second
        // thread.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        showLoading(true);
        // The thread gets the handler field so its reply is delivered back to handleMessage.
        searchSyncThread = new StringSyncThread(handler, getAppsUrl(), REQUEST_SEARCH);
        searchSyncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction the reply is dropped and false returned, leaving views untouched.
        if (onDestory) return false;
        showLoading(false);
        String result = (String) msg.obj;
        LogUtil.logd("handleMessage", result);
        JSONObject jsonObj = JsonUtil.getJSONObject(result);

        // Success is the boolean under "result", not "status"; when it is false nothing is added,
        // though loading was already hidden above.
        boolean status = JsonUtil.getBoolean(jsonObj, "result");
        if (status) {
            JSONArray paramsArray = JsonUtil.getJSONArray(jsonObj, "data");
            List<AppItem> appItems = new ArrayList<AppItem>();
            // Each entry maps name to name, content to desc, url to apk and imgUrl to img; an
            // entry with name "A" and url "x.apk" becomes an AppItem named "A" whose apk is
            // "x.apk".
            for (int i = 0; i < paramsArray.length(); i++) {
                JSONObject appJSONObj = JsonUtil.getJSONObject(paramsArray, i);
                LogUtil.logd(TAG, "appJSONObj=" + appJSONObj);
                String name = JsonUtil.getString(appJSONObj, "name");
                String desc = JsonUtil.getString(appJSONObj, "content");
                String apk = JsonUtil.getString(appJSONObj, "url");
                String img = JsonUtil.getString(appJSONObj, "imgUrl");
                AppItem appItem = new AppItem(name, desc, img, apk);
                appItems.add(appItem);
            }
            // Items are appended to what the adapter already holds, in server order.
            appAdapter.setData(appItems);
        }
        return true;
    }

    private void showLoading(boolean b) {
        // loadingView belongs to the base fragment and may be null, in which case nothing changes.
        if (loadingView != null) {
            loadingView.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        final AppItem appItem = appAdapter.getItem(position);
        if (appItem != null && appItem.apk != null) {

            // In Huawei operate mode the link itself is not used; the package name at the same
            // position in pageNames opens the app detail page instead.
            if (ReaderApplication.getInstance().isHuawei_operate()) {

                HWUtils.goHWAppDetail(getActivity(), pageNames.get(position));
                return;
            }

            if (appItem.apk.contains(".apk") || appItem.apk.contains(".APK")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Download starts only from the positive button; the negative button has
                        // no listener and just closes the dialog.
                        downloadAPK(appItem.apk);
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.setTitle(R.string.dialog_title);
                // Falls back to a generic phrase when StringUtil.strNotNull rejects the name.
                builder.setMessage("确认下载 \"" + ((appItem != null && StringUtil.strNotNull(appItem.name)) ? appItem.name : "该应用") + "\" 吗？");
                builder.show();
            } else {
                // Links without .apk open in WebActivity with a fixed download title.
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("loadUrl", appItem.apk);
                intent.putExtra("title", "应用下载");
                startActivity(intent);
            }

        }
    }

    /**
     * User SD card directory from ReaderApplication as target; a new APKDownloadManager per call,
     * started at once.
     */
    final void downloadAPK(String apkUrl) {
        String destDir = ReaderApplication.getInstance().getUserSdCardPath();
        APKDownloadManager downloader = new APKDownloadManager(getActivity(), apkUrl, destDir);
        downloader.download();
    }

    public class AppAdapter extends BaseAdapter {

        /**
         * Starts empty and only grows through setData; getCount and getItem read it directly, so
         * getItem throws for a position outside it.
         */
        private List<AppItem> mAppItemList;
        private int res;

        public AppAdapter(Context context, int resource) {
            this.res = resource;
            mAppItemList = new ArrayList<AppItem>();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtil.logd("adapter", "getView.............................");
            AppItem item = getItem(position);
            ViewCache viewCache;
            // Rows are inflated once and reused; the ViewCache in the tag spares repeated
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(res, null);
                viewCache = new ViewCache();
                viewCache.pic = (ImageView) convertView.findViewById(R.id.pic);
                viewCache.name = (TextView) convertView.findViewById(R.id.name);
                viewCache.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(viewCache);
            } else {
                viewCache = (ViewCache) convertView.getTag();
            }
            viewCache.name.setText(item.name);
            viewCache.desc.setText(item.desc);
            ImageLoader.getInstance().displayImage(item.img, viewCache.pic, ImageLoaderOptUtils.getAppOpt());
            return convertView;
        }

        @Override
        public int getCount() {
            return mAppItemList.size();
        }

        public void setData(List<AppItem> items) {
            mAppItemList.addAll(items);
            // notifyDataSetChanged makes the ListView query getCount and getView again.
            notifyDataSetChanged();
        }

        @Override
        public AppItem getItem(int position) {
            return mAppItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids do not tell rows apart; onItemClick works by
            // position instead.
            return 0;
        }

        class ViewCache {
            public ImageView pic;
            public TextView name;
            public TextView desc;
        }
    }

    public class AppItem {
        public String name;
        public String desc;
        public String img;
        public String apk;

        AppItem(String name, String desc, String img, String apk) {
            this.name = name;
            this.desc = desc;
            this.img = img;
            this.apk = apk;
        }
    }
}
