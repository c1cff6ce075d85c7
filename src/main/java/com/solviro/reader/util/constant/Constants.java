/*
 * Holds the app's fixed request paths, web page URLs, config keys and message codes, mostly built
 * from SolviRoApi values when the class loads. Relative paths and absolute URLs sit side by side.
 * Values built on WEB_SERVER_DOMAIN, the review and barrage bases or the image host are used as
 * they are.
 */
package com.solviro.reader.util.constant;

import com.solviro.reader.dic.EnumSiteType;

/**
 * Older constant holder. The site and hosts come from SolviRoApi; paths starting with "/" are
 * relative and get SolviRoApi.ANDROID_REQUEST_URL in front from the request classes.
 */
public class Constants {

    /**
     * Fixed per build. SiteTypeUtil switches on it to pick suffixes and vote types.
     */
    public static final EnumSiteType SITE_TYPE = SolviRoApi.SITE_TYPE;
    public static final String SITE_DOMAIN = SolviRoApi.BRAND_DOMAIN;
    public static final String ANDROID_REQUEST_URL = SolviRoApi.ANDROID_REQUEST_URL;
    /**
     * Image paths from the server are relative ("/..."), so they are appended directly.
     */
    public static final String IMG_SERVER_DOMAIN = SolviRoApi.HTTPS + "img." + SolviRoApi.BRAND_DOMAIN;

    //阅读页文字区域的偏移，由阅读页按 dimen 设置
    public static int offx;
    /**
     * Plain static fields with no synchronization; every reader sees whatever value was last
     * stored.
     */
    public static int offy;

    //外部存储上的应用目录名
    public static final String CONFIG_FOLDER = "solviro";
    public static final String CONFIG_FC_READ_DIRECTION = "config_fc_read_direction";//阅读方向
    public static final String CONFIG_PRE_DOWNLOAD_CHAPTER = "config_pre_download_chapter";//是否预下载章节

    //MQTT 推送给阅读页的消息类型（广播 "mqtt_notify" 的 arg1）
    public static final int HANDLE_BAR_REPLY_NUM = 1;//段评数
    /**
     * The two codes must stay distinct, since the single arg1 value is what tells the receiver
     * which message it got.
     */
    public static final int HANDLE_BAR_REPLY_REDEEM = 2;//兑换码

    //书籍
    /**
     * No trailing "/": callers add "/" + bookId.
     */
    public static final String ANDROID_URL_VOTE = "/book/vote";//投票
    public static final String ANDROID_URL_DONATE = "/book/donate/";//打赏 (POST)
    /**
     * Same path as ANDROID_URL_DONATE; only the request method tells donating and listing apart.
     */
    public static final String ANDROID_URL_DONATE_LIST = "/book/donate/";//打赏列表 (GET)
    /**
     * Ends with "/", ready for an id to be appended, as in "/book/fans/12".
     */
    public static final String FANS_LIST_URl = "/book/fans/";//书籍粉丝榜
    public static final String FANS_WALL_LIST = "/user/fans/wall/";//粉丝墙

    //书评、弹幕
    public static final String ANDROID_URL_REVIEW = SolviRoApi.SOLVIRO_REVIEW_BASE_URL + "/apk";
    public static final String ANDROID_URL_BARRAGE = SolviRoApi.SOLVIRO_BARRAGE_BASE_URL + "/apk/barrage";
    /**
     * Built on ANDROID_URL_BARRAGE, so these become the barrage base plus "/apk/barrage/total" or
     * "/apk/barrage/count".
     */
    public static final String ANDROID_URL_BARRAGE_TOTAL = ANDROID_URL_BARRAGE + "/total";
    public static final String ANDROID_URL_BARRAGE_COUNT = ANDROID_URL_BARRAGE + "/count";

    //漫画
    /**
     * Ends with "/": callers append paths like "cartoon/{id}".
     */
    public static final String ANDROID_URL_COMIC = "/comic/";
    public static final String ANDROID_URL_COMIC_DONATE = "/donate/";
    /**
     * Resolves to "/comic/cartoon/update".
     */
    public static final String ANDROID_URL_COMIC_UPDATE = ANDROID_URL_COMIC + "cartoon/update";

    //对话小说
    public static final String ANDROID_URL_DIALOG = "/dialog";

    //卡券，callers add "/" + userId + "/card"
    public static final String ANDROID_URL_CARD = "/author";

    //消息
    public static final String ANDROID_URL_MESSAGE_TYPE_LIST = "/message/type/list";
    public static final String ANDROID_URL_MESSAGE_READ_ALL = "/message/read/all";
    public static final String ANDROID_URL_MESSAGE_DETAIL_LIST = "/message/list";

    //包月
    public static final String ANDROID_URL_MONTHLY_LIST = SolviRoApi.ANDROID_URL_MONTHLY_LIST;
    /**
     * Only the monthly list comes from SolviRoApi; detail and buy are plain relative paths.
     */
    public static final String ANDROID_URL_MONTHLY_DETAIL = "/monthly/detail";
    public static final String ANDROID_URL_MONTHLY_BUY = "/monthly/buy";

    //黑豆提现
    public static final String ANDROID_URL_BEANS_BALANCE = "/beans/balance";
    public static final String ANDROID_URL_BEANS_CHANGE = "/beans/change";
    public static final String ANDROID_URL_BEANS_FORWARD_LIST = "/beans/forward/list";
    public static final String ANDROID_URL_BEANS_FORWARD_SUBMIT = "/beans/forward/submit";

    //渠道绑定
    public static final String ANDROID_URL_BIND_WIFI = "/bind/wifi";
    public static final String ANDROID_URL_BIND_A8 = "/bind/a8";

    //网页
    public static final String ANDROID_URL_QUESTIONS = SolviRoApi.WEB_SERVER_DOMAIN + "/page/faq";//常见问题
    /**
     * Web pages are absolute URLs on WEB_SERVER_DOMAIN, so nothing is put in front of them.
     */
    public static final String ANDROID_URL_AGREEMENT = SolviRoApi.WEB_SERVER_DOMAIN + "/page/agreement";//用户协议
    public static final String ANDROID_URL_MINOR = SolviRoApi.WEB_SERVER_DOMAIN + "/page/minor";//未成年人信息保护规则
    public static final String CARD_DES_URL = SolviRoApi.WEB_SERVER_DOMAIN + "/page/cardRule";//卡券说明
    public static final String INVITATION_URL = SolviRoApi.WEB_SERVER_DOMAIN + "/page/invite";//邀请好友
    public static final String SHARE_INVITATION_URL = SolviRoApi.WEB_SERVER_DOMAIN + "/page/invite/share";//邀请分享页
    public static final String INVITATION_WITHDRAW = SolviRoApi.WEB_SERVER_DOMAIN + "/page/invite/withdraw";//1元提现

}
