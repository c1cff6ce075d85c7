/*
 * Bottom panel shown while reading aloud: a speed slider, a row of voice labels and a quit button,
 * all of which report through ITTSViewListener. onFinishInflate looks up the child views by id, so
 * the view must be inflated from a layout containing them before setTTSSpeed or the voice methods
 * are called. initOnlineTTSVoice builds one TextView per voice with the voice as its tag, and
 * refreshVoice then colours the label whose tag is the current voice. A speed is reported only
 * when the user lets go of the slider.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.EnumTTSVoice;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音朗读时的底部菜单：语速(1-9)、发音人、退出朗读，操作交给 ITTSViewListener。
 * 发音人是一排文字，选中的用 selectedColor 显示。
 */
public class TTSView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Upper bound of the slider. The slider runs from 0 to 9, and 0 is reported as 1.
     */
    private static final int MAX_SPEED = 9;

    private SeekBar seekBar_speed;
    private LinearLayout layout_voice;
    /**
     * Labels built by the last init call, in list order. refreshVoice only colours these.
     */
    private List<TextView> voiceViews = new ArrayList<>();
    private EnumTTSVoice voice;
    private int selectedColor = Color.BLACK;
    private int unSelectedColor = Color.parseColor("#666666");
    private ITTSViewListener listener;

    public TTSView(Context context) {
        super(context);
    }

    public TTSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TTSView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        seekBar_speed = (SeekBar) findViewById(R.id.seekBar_tts_speed);
        seekBar_speed.setMax(MAX_SPEED);
        seekBar_speed.setOnSeekBarChangeListener(this);
        layout_voice = (LinearLayout) findViewById(R.id.layout_tts_voice);
        findViewById(R.id.tts_quit).setOnClickListener(this);
    }

    public void setITTSViewListener(ITTSViewListener listener) {
        this.listener = listener;
    }

    public void setTTSSpeed(int speed) {
        // Moves the slider only. The listener is not called, because speed is reported in
        // onStopTrackingTouch alone.
        seekBar_speed.setProgress(speed);
    }

    /**
     * 离线发音人与在线发音人显示方式相同
     */
    public void initOfflineTTSVoice(List<EnumTTSVoice> list) {
        initOnlineTTSVoice(list);
    }

    public void initOnlineTTSVoice(List<EnumTTSVoice> list) {
        // Old labels are removed, so calling this again replaces the row instead of adding to it.
        layout_voice.removeAllViews();
        voiceViews.clear();
        for (EnumTTSVoice item : list) {
            TextView textView = new TextView(getContext());
            textView.setText(item.getName());
            textView.setGravity(Gravity.CENTER);
            // The tag carries the voice for onClick and is compared by reference in refreshVoice.
            textView.setTag(item);
            textView.setOnClickListener(this);
            // A width of 0 with weight 1 spreads the labels evenly across the row.
            layout_voice.addView(textView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            voiceViews.add(textView);
        }
        refreshVoice();
    }

    public void setTTSVoice(EnumTTSVoice voice) {
        this.voice = voice;
        refreshVoice();
    }

    public void setTTSSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        refreshVoice();
    }

    public void setTTSUnSelectedColor(int unSelectedColor) {
        this.unSelectedColor = unSelectedColor;
        refreshVoice();
    }

    private void refreshVoice() {
        for (TextView textView : voiceViews) {
            // Enum constants are single instances, so == on the tag is enough. If voice is null or
            // not in the list, every label gets unSelectedColor.
            textView.setTextColor(textView.getTag() == voice ? selectedColor : unSelectedColor);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks do nothing.
        if (listener == null) return;
        // The quit button is recognised by its id. Voice labels are never given an id, so they are
        // recognised by their tag instead.
        if (v.getId() == R.id.tts_quit) {
            listener.onClickTTSQuit();
        } else if (v.getTag() instanceof EnumTTSVoice) {
            // This only reports the choice. The highlight does not move until setTTSVoice is
            // called.
            listener.onClickTTSVoice((EnumTTSVoice) v.getTag());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 松手时才改变语速，语速最小为1
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // For example, a slider left at 0 reports speed 1, and a slider at 9 reports 9.
        int speed = Math.max(1, seekBar.getProgress());
        if (listener != null) {
            listener.onChangeTTSSpeed(speed);
        }
    }

    public interface ITTSViewListener {
        void onChangeTTSSpeed(int speed);

        void onClickTTSVoice(EnumTTSVoice enumTTSVoice);

        void onClickTTSQuit();
    }
}
