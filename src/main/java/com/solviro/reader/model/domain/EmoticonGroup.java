/*
 * Bundles emoticons with a group icon and a kind; icon and list are fixed at construction, while
 * the kind starts as NORMAL and can change.
 */
package com.solviro.reader.model.domain;

import com.solviro.reader.dic.EnumEmoticon;

import java.util.List;

/**
 * 一组表情：在表情面板底部显示的图标和组内的表情
 */
public class EmoticonGroup {

	private int icon;//组图标
	private List<EnumEmoticon> emoticons;
	private EnumEmoticon.EmoticonType type = EnumEmoticon.EmoticonType.NORMAL;

	public EmoticonGroup(int icon, List<EnumEmoticon> emoticons) {
		this.icon = icon;
		// The list is stored as passed, not copied, so later changes to it show through.
		this.emoticons = emoticons;
	}

	public int getIcon() {
		return icon;
	}

	public List<EnumEmoticon> getEmoticons() {
		return emoticons;
	}

	public EnumEmoticon.EmoticonType getType() {
		return type;
	}

	public void setType(EnumEmoticon.EmoticonType type) {
		this.type = type;
	}
}
