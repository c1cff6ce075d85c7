/*
 * Maps bracketed emoticon tags to drawables, splits them into a small and a large group, and finds
 * tags in text. hasEmoji and textToEmotion both scan the text with one bracket pattern and keep
 * only matches that getEmoByDesc knows. textToEmotion lays an image span over each known tag, so
 * the tag text stays in the string underneath.
 */
package com.solviro.reader.dic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.solviro.reader.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Emoticons. In text an emoticon is written as its desc, e.g. "[微笑]"; textToEmotion shows each
 * such desc as its image. Group 0 holds the small emoticons, group 1 the big ones.
 */
public enum EnumEmoticon {
	SMILE(0, "[微笑]", R.drawable.emoticon_smile, 0),
	LAUGH(1, "[大笑]", R.drawable.emoticon_laugh, 0),
	CRY(2, "[流泪]", R.drawable.emoticon_cry, 0),
	ANGRY(3, "[生气]", R.drawable.emoticon_angry, 0),
	SURPRISE(4, "[惊讶]", R.drawable.emoticon_surprise, 0),
	SHY(5, "[害羞]", R.drawable.emoticon_shy, 0),
	GOOD(6, "[点赞]", R.drawable.emoticon_good, 0),
	LOVE(7, "[爱心]", R.drawable.emoticon_love, 0),
	BIG_HAPPY(100, "[开心]", R.drawable.emoticon_big_happy, 1),
	BIG_SAD(101, "[难过]", R.drawable.emoticon_big_sad, 1),
	BIG_COME_ON(102, "[加油]", R.drawable.emoticon_big_come_on, 1),
	BIG_THANKS(103, "[谢谢]", R.drawable.emoticon_big_thanks, 1);

	/**
	 * 表情组的显示方式
	 */
	public enum EmoticonType {
		NORMAL,	//小表情，可插入文字中
		BIG		//大表情
	}

	/**
	 * Matches "[", then one or more characters that are not brackets, then "]". "[]" does not
	 * match, and in "[[微笑]]" only the inner "[微笑]" matches.
	 */
	private static final Pattern EMOTICON_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	private int value;
	private String desc;
	private int res_url;
	/**
	 * Holds 0 or 1 and decides which list getEmotionGroup puts the emoticon in.
	 */
	private int group;

	private EnumEmoticon(int value, String desc, int res_url, int group) {
		this.value = value;
		this.desc = desc;
		this.res_url = res_url;
		this.group = group;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	public int getRes_url() {
		return res_url;
	}

	public static List<EnumEmoticon> getEmotionGroup_0() {
		return getEmotionGroup(0);
	}

	public static List<EnumEmoticon> getEmotionGroup_1() {
		return getEmotionGroup(1);
	}

	/**
	 * Returns a new list in declaration order on each call. Group 0 gives the eight constants
	 * SMILE to LOVE, group 1 gives the four BIG_ ones, and any other group gives an empty list.
	 */
	private static List<EnumEmoticon> getEmotionGroup(int group) {
		List<EnumEmoticon> list = new ArrayList<EnumEmoticon>();
		for (EnumEmoticon emoticon : EnumEmoticon.values()) {
			if (emoticon.group == group) {
				list.add(emoticon);
			}
		}
		return list;
	}

	/**
	 * An unknown desc returns null.
	 */
	public static EnumEmoticon getEmoByDesc(String desc) {
		for (EnumEmoticon emoticon : EnumEmoticon.values()) {
			// An exact string comparison, brackets included. "微笑" without brackets gives null, and
			// so does a null desc.
			if (emoticon.getDesc().equals(desc)) {
				return emoticon;
			}
		}
		return null;
	}

	/**
	 * Whether the text holds at least one known emoticon.
	 */
	public static boolean hasEmoji(String text) {
		if (text == null) {
			return false;
		}
		Matcher matcher = EMOTICON_PATTERN.matcher(text);
		// An unknown tag does not stop the scan. For "[abc][微笑]" the first match fails the lookup
		// and the second returns true.
		while (matcher.find()) {
			if (getEmoByDesc(matcher.group()) != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows every known emoticon desc in the text as its image, sized to the line height.
	 * Unknown "[...]" stays as text. A null text gives an empty string.
	 */
	public static CharSequence textToEmotion(String text, Context context) {
		if (text == null) {
			return "";
		}
		SpannableString spannable = new SpannableString(text);
		// 18 scaled pixels, cut to an int. With a scaledDensity of 2.75, 2.75 × 18 = 49.5 gives 49
		// px. scaledDensity includes the user's font scale, so the images grow with the text size.
		int size = (int) (context.getResources().getDisplayMetrics().scaledDensity * 18);
		Matcher matcher = EMOTICON_PATTERN.matcher(text);
		while (matcher.find()) {
			EnumEmoticon emoticon = getEmoByDesc(matcher.group());
			if (emoticon == null) {
				continue;
			}
			Drawable drawable = context.getResources().getDrawable(emoticon.getRes_url());
			// ImageSpan draws the drawable within its bounds, so without this call the image would
			// have no size.
			drawable.setBounds(0, 0, size, size);
			// The span covers the whole tag. In "你好[微笑]" it spans characters 2 to 6.
			// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the image.
			spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}
}
