/*
 * Shows a fixed list of recommended apps, each row with an image, name and description, and opens
 * the tapped item's link in WebActivity. onCreate builds one hard-coded AppItem, binds it through
 * AppAdapter and sets the click handler. AppAdapter reuses rows by storing a ViewCache in each
 * row's tag. downloadAPK passes a url and the user's SD card directory to APKDownloadManager.
 */
package com.solviro.reader.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AppActivity extends BaseFragmentActivity {

    /**
     * Backs both the adapter and the click handler, which read items by the same position.
     */
    List<AppItem> appItems = new ArrayList<AppItem>();

    /**
     * Set in onCreate; AppAdapter inflates rows with it, so getView relies on onCreate having run
     * first.
     */
    private LayoutInflater layoutInflater;
    public ListView lv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.action_recommend));
        layoutInflater = getLayoutInflater();
        lv = (ListView) findViewById(R.id.list);

        // Third argument is the icon image url, fourth is the page url opened on tap.
        appItems.add(new AppItem("360手机助手", "数十万款Android软件和游戏供您下载，360安全中心检测全方位安全保障", "http://img.readerapp.example/_assets/client/apps_360.png"
                , "http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box"));

        lv.setAdapter(new AppAdapter(this, R.layout.app_recommend_item, appItems));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items without a link are ignored on tap; the link is passed to WebActivity under
                // "loadUrl" together with the recommend title.
                if (appItems != null && appItems.get(position).apk != null) {
                    Intent intent = new Intent(AppActivity.this, WebActivity.class);
                    intent.putExtra("loadUrl", appItems.get(position).apk);
                    intent.putExtra("title", getString(R.string.action_recommend));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Target directory is the user SD card path from ReaderApplication; a new APKDownloadManager
     * is created per call and started immediately.
     */
    final void downloadAPK(String apkUrl) {

        String destDir = ReaderApplication.getInstance().getUserSdCardPath();
        APKDownloadManager downloader = new APKDownloadManager(AppActivity.this, apkUrl, destDir);
        downloader.download();
    }

    public class AppAdapter extends ArrayAdapter<AppItem> {

        private int res;

        public AppAdapter(Context context, int resource, List<AppItem> objects) {
            super(context, resource, objects);
            this.res = resource;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AppItem appItem = getItem(position);
            ViewCache viewCache;
            // A recycled row already carries its ViewCache in the tag, so findViewById runs only
            // once per inflated row.
            if (convertView != null) {
                viewCache = (ViewCache) convertView.getTag();
            } else {
                convertView = layoutInflater.inflate(res, null);
                viewCache = new ViewCache();
                viewCache.pic = (ImageView) convertView.findViewById(R.id.pic);
                viewCache.name = (TextView) convertView.findViewById(R.id.name);
                viewCache.desc = (TextView) convertView.findViewById(R.id.desc);
                convertView.setTag(viewCache);
            }
            viewCache.name.setText(appItem.name);
            viewCache.desc.setText(appItem.desc);
            // ImageLoader loads the icon asynchronously into the cached ImageView using the shared
            // app image options.
            ImageLoader.getInstance().displayImage(appItem.img, viewCache.pic, ImageLoaderOptUtils.getAppOpt());
            return convertView;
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
