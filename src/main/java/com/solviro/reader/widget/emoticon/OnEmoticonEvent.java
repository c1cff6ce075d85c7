/*
 * Callback for emoticon input: either a text to insert or one deletion.
 */
package com.solviro.reader.widget.emoticon;

/**
 * 表情面板的输入事件：点了一个表情或删除键
 */
public interface OnEmoticonEvent {

	void onEmoticonInputEvent(CharSequence str);

	void onEmoticonDeleteEvent();
}
