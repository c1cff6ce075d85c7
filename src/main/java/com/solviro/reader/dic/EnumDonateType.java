package com.solviro.reader.dic;

import com.solviro.reader.R;

/**
 * Kinds of donations (打赏) to a book: price in coins per unit, the unit and item words, and
 * the small and large icons.
 */
public enum EnumDonateType {
	/**
	 * The price is coins per unit, so three FISH cost 3 × 500 = 1500. Every constant passes the
	 * same drawable for both the small and the large icon, and uses the same word for clazz and
	 * desc.
	 */
	CRAP(1, "捧场", 100, "个", "捧场", R.drawable.comic_donate_crap_b, R.drawable.comic_donate_crap_b),
	FISH(2, "小鱼干", 500, "条", "小鱼干", R.drawable.comic_donate_fish_b, R.drawable.comic_donate_fish_b),
	SEAFOOD(3, "海鲜大餐", 1000, "份", "海鲜大餐", R.drawable.comic_donate_seafood_b, R.drawable.comic_donate_seafood_b),
	WHALE(4, "鲸鱼", 10000, "头", "鲸鱼", R.drawable.comic_donate_whale_b, R.drawable.comic_donate_whale_b);

	/**
	 * Codes run 1 to 4, and getEnum maps a code back to its constant.
	 */
	private int value;
	private String desc;
	/**
	 * The per-unit cost; a total for n units is n × price, for example 2 WHALE cost 20000.
	 */
	private int price;
	private String unit;
	private String clazz;
	private int resId;
	private int largeResId;

	private EnumDonateType(int value, String desc, int price, String unit, String clazz, int resId, int largeResId) {
		this.value = value;
		this.desc = desc;
		this.price = price;
		this.unit = unit;
		this.clazz = clazz;
		this.resId = resId;
		this.largeResId = largeResId;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	public int getPrice() {
		return price;
	}

	public String getUnit() {
		return unit;
	}

	public String getClazz() {
		return clazz;
	}

	public int getResId() {
		return resId;
	}

	public int getLargeResId() {
		return largeResId;
	}

	/**
	 * An unknown value returns null.
	 */
	public static EnumDonateType getEnum(int value) {
		// getEnum(3) returns SEAFOOD. A code outside 1 to 4, such as 0, returns null, so callers
		// must check the result before reading price or icons.
		for (int i = 0; i < EnumDonateType.values().length; i++) {
			if (EnumDonateType.values()[i].getValue() == value) {
				return EnumDonateType.values()[i];
			}
		}
		return null;
	}
}
