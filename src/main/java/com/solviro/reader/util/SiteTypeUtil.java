/*
 * Picks per-site strings and vote types by switching on Constants.SITE_TYPE, which is fixed when
 * the app is built, and hands out the keys of outside SDKs. Most URL and action strings are a
 * shared base plus the site suffix, so builds for suffixed sites get their own cache keys and
 * broadcast actions.
 */
package com.solviro.reader.util;

import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * Values that differ between the sites of EnumSiteType.
 */
public class SiteTypeUtil {

	// Keys of outside SDKs (Umeng, Baidu TTS) are not part of the project; fill in real ones to use them.
	private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";
	private static final String UMENG_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
	private static final String BDTTS_APP_ID = "YOUR_BDTTS_APP_ID";
	private static final String BDTTS_API_KEY = "YOUR_BDTTS_API_KEY";
	private static final String BDTTS_SECRET_KEY = "YOUR_BDTTS_SECRET_KEY";

	/**
	 * Suffix that the other sites add to shelf ids and actions; HEI_YAN has none.
	 */
	private static String getSiteSuffix() {
		// Sites not listed here, HEI_YAN included, fall through to the empty suffix.
		switch (Constants.SITE_TYPE) {
		case RUO_CHU:
			return "_ruochu";
		case SN_DREAM:
			return "_sndream";
		case RUO_XIA:
			return "_ruoxia";
		case ZHANG_WEN:
			return "_zhangwen";
		default:
			return "";
		}
	}

	/**
	 * 书架顶部推荐, also the cache key of its reply
	 */
	public static String getShelfFirstRecommendUrl() {
		// For RUO_CHU this gives "/search/shelf?id=shelf_first_recommend_ruochu". For HEI_YAN the
		// id ends at "recommend".
		return "/search/shelf?id=shelf_first_recommend" + getSiteSuffix();
	}

	/**
	 * 章节尾部推荐
	 */
	public static String getChapterEndRecommendUrl() {
		return SolviRoApi.ANDROID_URL_READ_PARAGRAPH_END_AD + getSiteSuffix();
	}

	/**
	 * 支持票类型, null for a site without this vote
	 */
	public static EnumBookVoteType getVoteSupportType() {
		// Only four sites map to a type. Any other site gets null, so a caller must hide the vote
		// or skip the request.
		switch (Constants.SITE_TYPE) {
		case HEI_YAN:
			return EnumBookVoteType.SUPPORT;
		case RUO_CHU:
			return EnumBookVoteType.RUOCHUSUPPORT;
		case RUO_XIA:
			return EnumBookVoteType.RUOXIA_SUPPORT;
		case SN_DREAM:
			return EnumBookVoteType.SNDREAM_SUPPORT;
		default:
			return null;
		}
	}

	/**
	 * 钻石（月票）类型, null for a site without this vote
	 */
	public static EnumBookVoteType getVoteDiamondType() {
		switch (Constants.SITE_TYPE) {
		case HEI_YAN:
			return EnumBookVoteType.MONTHLY;
		case RUO_CHU:
			return EnumBookVoteType.RUOCHUMONTHLY;
		case RUO_XIA:
			return EnumBookVoteType.RUOXIA_MONTHLY;
		case SN_DREAM:
			return EnumBookVoteType.SNDREAM_MONTHLY;
		default:
			return null;
		}
	}

	/**
	 * Action of the broadcast that carries the WeChat pay result to MoneyActivity.
	 */
	public static String getWxPayIntentFilterAction() {
		// The sender and the receiver must both use this same string. The suffix keeps each
		// suffixed site's action distinct from HEI_YAN's.
		return "intent_filter_weixin_pay" + getSiteSuffix();
	}

	/**
	 * 分享书籍地址, the book id is appended
	 */
	public static String getShareBaseUrl() {
		// The trailing "/" lets callers append the id directly; for example, id 12 gives
		// WEB_SERVER_DOMAIN + "/web/book/12".
		return SolviRoApi.WEB_SERVER_DOMAIN + "/web/book/";
	}

	public static String getUMengAPPKey() {
		return UMENG_APP_KEY;
	}

	public static String getUMengSecret() {
		return UMENG_SECRET;
	}

	public static String getBDTTSAppId() {
		return BDTTS_APP_ID;
	}

	public static String getBDTTSApiKey() {
		return BDTTS_API_KEY;
	}

	public static String getBDTTSSecretKey() {
		return BDTTS_SECRET_KEY;
	}
}
