/*
 * Runs a series of network checks on a background thread and shows each result line in a scrolling
 * text view. NetTestTask checks the connection state, times a name lookup for each host and times
 * one api request. It hands every line to show(), which stores the line in the activity's result
 * field, posts an AppendResultTask to the main thread and blocks until that task has run. Each
 * step checks the activity's onDestory flag, so the test stops early once the screen is closed.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.text.Layout;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.HttpUtils;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.concurrent.FutureTask;

/**
 * 网络检测: runs the network test (NetTestTask) off the main thread and prints its result
 * lines one by one (AppendResultTask).
 */
public class NetTestActivity extends BaseFragmentActivity {
    /**
     * Only written from AppendResultTask, which runs on the main thread.
     */
    TextView textView;
    /**
     * The line the test hands over next; AppendResultTask appends it on the main thread.
     */
    String result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "网络检测");
        textView = (TextView) findViewById(R.id.textView_net_test);
        // AppendResultTask scrolls the text view itself to keep the last line visible.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // A plain thread, not bound to the activity lifecycle. The task watches onDestory itself
        // and keeps a reference to the activity until it ends.
        new Thread(new NetTestTask(this)).start();
    }

    /**
     * The network test: connection state, name lookup of each of the app's hosts and one request to
     * the api, each with its time. Runs off the main thread; stops once the screen is closed.
     */
    static class NetTestTask implements Runnable {
        final NetTestActivity activity;

        NetTestTask(NetTestActivity nta) {
            activity = nta;
        }

        @Override
        public void run() {
            ReaderApplication application = ReaderApplication.getInstance();
            // Every show call is a checkpoint: false means the screen is gone or the hand-off
            // failed, and the test ends without doing more network work.
            if (!show(application.isNetworkConnected() ? "网络连接：" + application.getSubtype() : "网络连接：未连接")) {
                return;
            }
            String[] hosts = new String[]{SolviRoApi.SOLVIRO_HOST, "search." + SolviRoApi.BRAND_DOMAIN,
                    "review." + SolviRoApi.BRAND_DOMAIN, "barrage." + SolviRoApi.BRAND_DOMAIN};
            for (String host : hosts) {
                // The elapsed time covers only the lookup call. A null ip is reported as a failed
                // lookup but is still timed.
                long start = System.currentTimeMillis();
                String ip = HttpUtils.getInetAddress(host);
                long time = System.currentTimeMillis() - start;
                if (!show(host + (ip == null ? "  解析失败" : "  IP=" + ip) + "  耗时" + time + "毫秒")) {
                    return;
                }
            }
            String url = SolviRoApi.ANDROID_REQUEST_URL + "/version";
            long start = System.currentTimeMillis();
            // A null body is shown as a failed request; any non-null body counts as success,
            // whatever its content.
            String body = HttpUtils.doGet(url);
            long time = System.currentTimeMillis() - start;
            if (!show(url + (body == null ? "  请求失败" : "  请求成功") + "  耗时" + time + "毫秒")) {
                return;
            }
            // The return value is not checked because nothing follows this line.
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
            // Set before the task is posted, so AppendResultTask reads this line when it runs on
            // the main thread.
            activity.result = line;
            FutureTask<Void> task = new FutureTask<Void>(new AppendResultTask(this), null);
            // run() executes on the worker thread, so runOnUiThread always posts the task here
            // instead of running it at once.
            activity.runOnUiThread(task);
            try {
                // Blocks the worker until the append has run. An interruption, or an exception
                // thrown inside AppendResultTask, ends the test through the false return.
                task.get();
            } catch (Exception e) {
                return false;
            }
            // Checked again because the screen may have closed while the line was being appended.
            return !activity.onDestory;
        }

        /**
         * Appends the latest result line and keeps the last line visible.
         */
        static class AppendResultTask implements Runnable {
            final NetTestTask owner;

            AppendResultTask(NetTestTask outer) {
                this.owner = outer;
            }

            @Override
            public void run() {
                // Skipped once the activity is destroyed, since it may still be posted after the view is
                // gone.
                if (!this.owner.activity.onDestory) {
                    this.owner.activity.textView.append(this.owner.activity.result + '\n');
                    // getLayout is null before the view has been laid out. The line is still
                    // appended; only the scroll is skipped.
                    Layout layout = this.owner.activity.textView.getLayout();
                    if (layout != null) {
                        // Distance the text overflows the view; example: last line bottom 900, view height
                        // 600, so scroll to 300 plus the bottom padding.
                        int scrollHeight = layout.getLineTop(this.owner.activity.textView.getLineCount()) - this.owner.activity.textView.getHeight();
                        if (scrollHeight > 0) {
                            this.owner.activity.textView.scrollTo(0, this.owner.activity.textView.getCompoundPaddingBottom() + scrollHeight);
                        } else {
                            // Text that fits the view is kept scrolled to the top.
                            this.owner.activity.textView.scrollTo(0, 0);
                        }
                    }
                }
            }
        }
    }
}
