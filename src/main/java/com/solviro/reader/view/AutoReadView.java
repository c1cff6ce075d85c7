/*
 * Wires three buttons and a speed label from an inflated layout and turns button clicks into calls
 * on one listener interface. The child views are found only in onFinishInflate, so the view must
 * come from a layout holding those ids. Built with new, it has no children and setSpeed does
 * nothing.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;

/**
 * 自动阅读时的底部菜单：减速、加速、退出自动阅读，点击交给 IAutoReadViewListener。
 */
public class AutoReadView extends LinearLayout implements View.OnClickListener {

    private TextView textView_speed;
    private IAutoReadViewListener listener;

    public AutoReadView(Context context) {
        super(context);
    }

    public AutoReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoReadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All three buttons share this view as their listener, and onClick tells them apart by id;
        // findViewById returns null if the layout lacks an id, and this call would then throw.
        findViewById(R.id.auto_read_slow_down).setOnClickListener(this);
        findViewById(R.id.auto_read_speed_up).setOnClickListener(this);
        findViewById(R.id.auto_read_quit).setOnClickListener(this);
        textView_speed = (TextView) findViewById(R.id.auto_read_speed);
    }

    public void setIAutoReadViewListener(IAutoReadViewListener listener) {
        this.listener = listener;
    }

    /**
     * 显示当前的自动阅读速度
     */
    public void setSpeed(int speed) {
        // Null until inflation finishes, so an early call is dropped, not remembered.
        if (textView_speed != null) {
            textView_speed.setText(String.valueOf(speed));
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored; ids other than the three buttons fall through
        // the switch unhandled.
        if (listener == null) return;
        switch (v.getId()) {
            case R.id.auto_read_slow_down:
                listener.onClickAutoSlowDown();
                break;
            case R.id.auto_read_speed_up:
                listener.onClickAutoSpeedUp();
                break;
            case R.id.auto_read_quit:
                listener.onClickAutoQuit();
                break;
        }
    }

    public interface IAutoReadViewListener {
        void onClickAutoSlowDown();

        void onClickAutoSpeedUp();

        void onClickAutoQuit();
    }
}
