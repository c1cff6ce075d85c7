package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 网络检测: runs the network test (NetTestActivity$1) off the main thread and prints its result
 * lines one by one (NetTestActivity$1$1).
 */
public class NetTestActivity extends BaseFragmentActivity {
    TextView textView;
    /**
     * The line the test hands over next; NetTestActivity$1$1 appends it on the main thread.
     */
    String result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_test);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "网络检测");
        textView = (TextView) findViewById(R.id.textView_net_test);
        // NetTestActivity$1$1 scrolls the text view itself to keep the last line visible.
        textView.setMovementMethod(new ScrollingMovementMethod());
        new Thread(new NetTestActivity$1(this)).start();
    }
}
