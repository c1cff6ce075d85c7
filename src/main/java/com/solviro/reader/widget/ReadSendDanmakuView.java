/*
 * Input bar that hands trimmed text to its listener when send is tapped and reports taps on close.
 * The child views are found in onFinishInflate, so the bar must be inflated from a layout holding
 * editText_danmaku, button_send and close.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.solviro.reader.R;

/**
 * 发送弹幕(章评)的输入条：输入框、发送、关闭，发送的文字交给 IReadSendDanmakuViewListener。
 */
public class ReadSendDanmakuView extends LinearLayout implements View.OnClickListener {

    private EditText editText;
    private IReadSendDanmakuViewListener listener;

    public ReadSendDanmakuView(Context context) {
        super(context);
    }

    public ReadSendDanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadSendDanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        editText = (EditText) findViewById(R.id.editText_danmaku);
        // This view is the click listener for both buttons and tells them apart by id in onClick.
        findViewById(R.id.button_send).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public void setListener(IReadSendDanmakuViewListener listener) {
        this.listener = listener;
    }

    /**
     * 空白内容不发送；发送后清空输入框
     */
    @Override
    public void onClick(View v) {
        // Without a listener, taps do nothing and the typed text stays.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.button_send:
                // Because of trim the listener gets the text without leading or trailing spaces,
                // and input made only of spaces counts as empty.
                String content = editText.getText().toString().trim();
                if (content.length() > 0) {
                    listener.clickSend(content);
                    // Cleared only after clickSend returns.
                    editText.setText("");
                }
                break;
            case R.id.close:
                listener.clickClose();
                break;
        }
    }

    public interface IReadSendDanmakuViewListener {
        void clickSend(String content);

        void clickClose();
    }
}
