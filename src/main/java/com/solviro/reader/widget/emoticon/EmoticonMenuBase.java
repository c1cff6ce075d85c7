/*
 * Base view for emoticon panels. It keeps a single EmoticonMenuListener, through which a panel
 * reports either a picked EnumEmoticon or a press of the delete key.
 */
package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solviro.reader.dic.EnumEmoticon;

/**
 * 表情面板的基类：保存点击表情和删除键的监听器
 */
public class EmoticonMenuBase extends LinearLayout {

	/**
	 * Null until set. Setting it again replaces the old listener, so only one listener is ever
	 * kept.
	 */
	protected EmoticonMenuListener listener;

	public EmoticonMenuBase(Context context) {
		super(context);
	}

	public EmoticonMenuBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnEmoticonMenuListener(EmoticonMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * 表情面板的点击事件
	 */
	public interface EmoticonMenuListener {

		/**
		 * 点了一个表情
		 */
		void onExpressionClicked(EnumEmoticon emoticon);

		/**
		 * 点了删除键
		 */
		void onDeleteImageClicked();
	}
}
