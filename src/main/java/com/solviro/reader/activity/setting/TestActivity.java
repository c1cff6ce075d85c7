/*
 * Debug menu with four rows: toggle log saving, share the log file for the current date, delete
 * all log files, and open NetTestActivity. The first row's label reflects the current state and is
 * rewritten in the array the adapter shows on each toggle, while the new state goes to LogUtil and
 * is saved through ConfigService. Deletion runs on a worker thread and reports back through the
 * activity's handler, where handleMessage shows a toast on success.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.cache.LogFileCache;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

import java.io.File;

public class TestActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private final String TXT_OPEN_LOG = "\u5f00\u542f\u65e5\u5fd7";
    private final String TXT_CLOSE_LOG = "\u5173\u95ed\u65e5\u5fd7";
    /**
     * The adapter is built over this same array, so replacing data[0] and calling
     * notifyDataSetChanged changes the first row's label.
     */
    private String[] data = new String[]{this.TXT_OPEN_LOG, "\u53d1\u9001\u65e5\u5fd7", "\u6e05\u7a7a\u65e5\u5fd7", "\u7f51\u7edc\u68c0\u6d4b"};
    private ArrayAdapter adapter;
    /**
     * Tags the delete result message; handleMessage compares msg.what against the same number.
     */
    private final int WHAT_DELETE_LOG = 5875454;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        this.listView = (ListView) findViewById(R.id.listView_test);
        // Logging counts as on only when both the debug and the save flags are set; otherwise the
        // row offers to turn it on.
        if (LogUtil.isDebug() && LogUtil.isSaveLog()) {
            this.data[0] = this.TXT_CLOSE_LOG;
        } else {
            this.data[0] = this.TXT_OPEN_LOG;
        }
        this.adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, this.data);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the onDestory flag is set, the message is dropped and false returned, so a late
        // delete result shows no toast.
        if (this.onDestory) {
            return false;
        }
        // arg1 is 1 only when deleteAllLogFile returned true; a failed delete shows nothing.
        if (msg.what == 5875454 && msg.arg1 == 1) {
            Toast.makeText(this, "\u6e05\u7406\u65e5\u5fd7\u6587\u4ef6\u6210\u529f", 0).show();
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (position) {
            case 0:
                // The label, not LogUtil, picks the direction: the close label means logging is
                // on, so both flags go off, otherwise both go on. In-memory flags change first,
                // then the same values are saved under config_debug and config_save_log.
                if (this.TXT_CLOSE_LOG.equals(this.data[0])) {
                    this.data[0] = this.TXT_OPEN_LOG;
                    LogUtil.setSaveLog(false);
                    LogUtil.setDebug(false);
                    this.adapter.notifyDataSetChanged();
                    ConfigService.saveValue("config_debug", Boolean.valueOf(false));
                    ConfigService.saveValue("config_save_log", Boolean.valueOf(false));
                    return;
                }
                this.data[0] = this.TXT_CLOSE_LOG;
                LogUtil.setSaveLog(true);
                LogUtil.setDebug(true);
                this.adapter.notifyDataSetChanged();
                ConfigService.saveValue("config_debug", Boolean.valueOf(true));
                ConfigService.saveValue("config_save_log", Boolean.valueOf(true));
                return;
            case 1: {
                // Only the file for the current date is shared; when it does not exist a long
                // toast is shown instead.
                File file = new File(LogFileCache.getLogFilePathFromDate());
                if (file.exists()) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // The file is attached as a file Uri with a wildcard type, and the user picks
                    // the receiving app from a chooser.
                    intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                    intent.setType("*/*");
                    startActivity(Intent.createChooser(intent, "Share"));
                    return;
                }
                Toast.makeText(this, "\u5f53\u5929\u65e5\u5fd7\u6587\u4ef6\u4e0d\u5b58\u5728\uff0c\u8bf7\u786e\u8ba4\u5df2\u5f00\u542f\u65e5\u5fd7\u529f\u80fd", 1).show();
                return;
            }
            case 2:
                // Deleting may touch many files, so it runs off the UI thread; the result is
                // posted to the handler instead of touching views from here.
                new Thread() {
                    public void run() {
                        Message message = Message.obtain();
                        message.what = WHAT_DELETE_LOG;
                        message.arg1 = LogFileCache.deleteAllLogFile() ? 1 : 0;
                        TestActivity.this.handler.sendMessage(message);
                    }
                }.start();
                return;
            case 3:
                Intent intent = new Intent(this, NetTestActivity.class);
                startActivity(intent);
                return;
            default:
                return;
        }
    }
}
