package com.solviro.reader.activity.setting;

import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.concurrent.FutureTask;

/**
 * The network test: connection state, name lookup of each of the app's hosts and one request to
 * the api, each with its time. Runs off the main thread; stops once the screen is closed.
 */
class NetTestActivity$1 implements Runnable {
    final NetTestActivity activity;

    NetTestActivity$1(NetTestActivity nta) {
        activity = nta;
    }

    @Override
    public void run() {
        ReaderApplication application = ReaderApplication.getInstance();
        if (!show(application.isNetworkConnected() ? "网络连接：" + application.getSubtype() : "网络连接：未连接")) {
            return;
        }
        String[] hosts = new String[]{SolviRoApi.SOLVIRO_HOST, "search." + SolviRoApi.BRAND_DOMAIN,
                "review." + SolviRoApi.BRAND_DOMAIN, "barrage." + SolviRoApi.BRAND_DOMAIN};
        for (String host : hosts) {
            long start = System.currentTimeMillis();
            String ip = HttpUtils.getInetAddress(host);
            long time = System.currentTimeMillis() - start;
            if (!show(host + (ip == null ? "  解析失败" : "  IP=" + ip) + "  耗时" + time + "毫秒")) {
                return;
            }
        }
        String url = SolviRoApi.ANDROID_REQUEST_URL + "/version";
        long start = System.currentTimeMillis();
        String body = HttpUtils.doGet(url);
        long time = System.currentTimeMillis() - start;
        if (!show(url + (body == null ? "  请求失败" : "  请求成功") + "  耗时" + time + "毫秒")) {
            return;
        }
        show("检测完成");
    }

    /**
     * Hands one line to the screen and waits until it is shown, since the screen holds only the
     * latest line in result. Returns false once the screen is closed.
     */
    private boolean show(String line) {
        if (activity.onDestory) {
            return false;
        }
        activity.result = line;
        FutureTask<Void> task = new FutureTask<Void>(new NetTestActivity$1$1(this), null);
        activity.runOnUiThread(task);
        try {
            task.get();
        } catch (Exception e) {
            return false;
        }
        return !activity.onDestory;
    }
}
