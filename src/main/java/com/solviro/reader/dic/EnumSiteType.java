/*
 * Gives each site a code from 1 to 5, a name prefix and a domain suffix, which join into the
 * site's domain. getEnum never returns null.
 */
package com.solviro.reader.dic;

/**
 * 站点类型. desc + "." + domain is the brand domain the hosts are built on (SolviRoApi.BRAND_DOMAIN),
 * e.g. HEI_YAN gives apk1.solviro.example.
 */
public enum EnumSiteType {
	HEI_YAN(1, "solviro", "example"),
	RUO_CHU(2, "solviro-rc", "example"),
	/**
	 * For example, RUO_CHU joins as "solviro-rc" + "." + "example" = "solviro-rc.example".
	 */
	SN_DREAM(3, "solviro-sn", "example"),
	RUO_XIA(4, "solviro-rx", "example"),
	ZHANG_WEN(5, "solviro-zw", "example");
	
	private int value;
	private String desc;
	private String domain;
	
	private EnumSiteType(int value, String desc, String domain) {
		this.value = value;
		this.desc = desc;
		this.domain = domain;
	}

	public int getValue() {
		return value;
	}

	public String getDesc() {
		return desc;
	}

	public String getDomain() {
		return domain;
	}
	
	public static EnumSiteType getEnum(int value) {
		// getEnum(2) returns RUO_CHU. A code of 0 or 6 gives HEI_YAN.
		for (int i = 0; i < EnumSiteType.values().length; i++) {
			if (EnumSiteType.values()[i].getValue() == value) {
				return EnumSiteType.values()[i];
			}
		}
		// An unknown value falls back to HEI_YAN, so the hosts built from it are never null.
		return HEI_YAN;
	}
}
