/*
 * Builds every server address the app calls from one brand domain chosen when the class loads.
 * SITE_TYPE comes from the integer resource site_type via EnumSiteType.getEnum, BRAND_DOMAIN joins
 * its desc and domain with a dot, and each host prefixes a subdomain such as search, apk1, barrage
 * or review. Because these are static initialisers, loading the class depends on
 * ReaderApplication.getInstance() returning an instance with resources. Constants starting with a
 * slash hold only a path, with no scheme or host; the others are full addresses.
 */
package com.solviro.reader.util.constant;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;

public class SolviRoApi {
    public static final String HTTPS = "https://";


    //BRAND_DOMAIN
    public static final EnumSiteType SITE_TYPE = EnumSiteType.getEnum(ReaderApplication.getInstance().getResources().getInteger(R.integer.site_type));

    public static final String BRAND_DOMAIN = SITE_TYPE.getDesc() + "." + SITE_TYPE.getDomain();
    public static final String SEARCH_DOMAIN = HTTPS + "search." + BRAND_DOMAIN + "/apk/";
    /**
     * Same search host and path as SEARCH_DOMAIN but with the plain http scheme instead of HTTPS.
     */
    public static final String SEARCH_DOMAIN_RUOXIA = "http://search." + BRAND_DOMAIN + "/apk/";

    // LINK

    public static final String SOLVIRO_HOST = "apk1." + BRAND_DOMAIN;

    public static final String WEB_SERVER_DOMAIN = HTTPS + SOLVIRO_HOST;
    /**
     * Every constant built on ANDROID_REQUEST_URL shares the "/2" segment after the apk1 host,
     * while WEB_SERVER_DOMAIN constants start directly after the host.
     */
    public static final String ANDROID_REQUEST_URL = HTTPS + SOLVIRO_HOST + "/2";

    public static final String SOLVIRO_BARRAGE_BASE_URL = HTTPS + "barrage." + BRAND_DOMAIN;
    public static final String SOLVIRO_REVIEW_BASE_URL = HTTPS + "review." + BRAND_DOMAIN;
    public static final String ANDROID_URL_MISSION = ANDROID_REQUEST_URL + "/apk/author/mission/list";
    /**
     * Only a path, ending in a slash so a following segment can be concatenated directly.
     */
    public static final String ANDROID_URL_MISSION_RANK_URL = "/apk/author/mission/rank/";
    public static final String ANDROID_URL_MISSION_DETAIL = ANDROID_REQUEST_URL + "/author/mission";


    /**
     * The path already carries a query string, so further parameters must be joined with & rather
     * than ?.
     */
    public static final String ANDROID_NEW_RECOMMEND_URL = "/recommend2/template?v=2";//新推荐
    public static final String ANDROID_NEW_RANK_URL = "/paihang/template";//新排行
    public static final String ANDROID_NEW_RANK_LIST_URL = "/apk/paihang/";//排行列表

    /**
     * These two are bare words with no slash, unlike the path constants around them.
     */
    public static final String SOLVIRO_NEW_BOOK_LIBRARY_URl = "all";//新书库判断地址
    public static final String SOLVIRO_NEW_SEARCH_URL = "search";//新搜索判断地址

    public static final String ANDROID_ADD_SHELF = "/book/follow/";
    public static final String ANDROID_HOME_WELFARE = "/apk/welfare/page2";

    //新手任务
    public static final String ANDROID_NOVICE_SHARE = "/mission/share/success";
    public static final String ANDROID_NOVICE_TASK_INFO = "/mission/info";
    public static final String ANDROID_NOVICE_TASK_PRIZE = "/mission/prize";
    public static final String ANDROID_NOVICE_TASK_RECIVE = "/mission/receive";
    public static final String ANDROID_NOVICE_UPDATE_READ_TIME = "/mission/update/time";

    //福利
    public static final String GET_SIGN_INFO = ANDROID_REQUEST_URL + "/apk/user/get/sign";
    public static final String SIGN = ANDROID_REQUEST_URL + "/apk/user/sign";
    /**
     * Comment listing uses the review host, while the paragraph-comment constants below use the
     * barrage host.
     */
    public static final String ANDROID_URL_COMMENT = SOLVIRO_REVIEW_BASE_URL + "/apk/ajax/people/review";
    public static final String ANDROID_URL_SHOP_COIN = WEB_SERVER_DOMAIN + "/page/ticket_exchange";
    public static final String SIGN_RULE = WEB_SERVER_DOMAIN + "/page/aboutRule";

    public static final String REMIND_SIGN = ANDROID_REQUEST_URL + "/apk/user/remind";
    public static final String RECEIVE_GIFT = ANDROID_REQUEST_URL + "/apk/user/obtain/award";

    //推荐广告
    public static final String ANDROID_URL_ADVERTISE_MONEY_SOLVIRO = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD";
    public static final String ANDROID_URL_ADVERTISE_MONEY_RUOCHU = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD_RUOCHU";
    //弹框广告
    public static final String ANDROID_URL_WELCOME_URL = "/recommend/shelfs?shelfs=APP_WELCOME_SOLVIRO";
    //华为interstitial 专功
    public static final String ANDROID_URL_WELCOME_URL_HW = "/hw/home/dialog";

    public static final String ANDROID_HOME_DIALOG_URL = "/recommend/shelfs?shelfs=APP_HOME_DIALOG_SOLVIRO";
    public static final String ANDROID_HOME_DIALOG_URL_RUOCHU = "/recommend/shelfs?shelfs=APP_RUOCHU_HOME_WINDOW";
    // 兑换书币
    public static final String ANDROID_URL_EXCHANGE_COMMAND = "/command/exchange";
    /**
     * The "/android/2" segment is spelled out on the web host here rather than taken from
     * ANDROID_REQUEST_URL.
     */
    public static final String ANDROID_URL_FESTIVAL_LOTTERY = WEB_SERVER_DOMAIN + "/android/2/festival/lottery";//签到活动抽奖
    public static final String REPAIR_SIGN = ANDROID_REQUEST_URL + "/apk/user/attach/sign";//补签
    public static final String RECOMMEND_BOOKS = ANDROID_REQUEST_URL + "/apk/user/all/recommend";


    //设置界面的活动入口
    public static final String ANDROID_SETTING_ACTIVITY_URL = WEB_SERVER_DOMAIN + "/page/actList";


    //彩票奖品
    public static final String SOLVIRO_HOME_LOTTERY_LIST = ANDROID_REQUEST_URL + "/activity/lottery/list";//彩票活动入口地址
    //兑换活动
    public static final String ANDROID_URL_EXCHANGE_COMMAND_RULE = WEB_SERVER_DOMAIN + "/android/page/yd2018/coinRule";//兑换书币的规则地址
    public static final String ANDROID_URL_GIVE_COIN_RULE = WEB_SERVER_DOMAIN + "/android/page/yd2018/coinExplain";

    //书评相关
    public static final String READ_SEND_PARAGRAPH_COMMENT = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/review/add";//添加段书评
    /**
     * This address is built on a fixed host instead of BRAND_DOMAIN, so it does not change with
     * SITE_TYPE.
     */
    public static final String COMMENT_RULE = HTTPS + "w2.novel-site.example/about/guifan";
    public static final String READ_SEND_PARAGRAPH_REPLY = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/reply/add";//回复评论
    /**
     * %1$d is a java.util.Formatter placeholder: String.format(READ_GET_PARAGRAPH_COMMENT_NUM, 42)
     * yields the barrage base followed by "/apk/paragraph/42/review/list".
     */
    public static final String READ_GET_PARAGRAPH_COMMENT_NUM = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/%1$d/review/list";//查看该段评论
    public static final String READ_GET_PARAGRAPH_COMMENT_LIST = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/review/list/";//查看评论楼层详情
    //个人中心的段书评列表
    public static final String MINE_GET_PARAGRAPH_COMMENT_LIST = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/list/review/book";//查看书籍擦书评总列表
    /**
     * Same placeholder, with the integer placed at the end of the path, e.g. 7 gives
     * ".../list/review/book/7".
     */
    public static final String MINE_GET_PARAGRAPH_COMMENT_DETAIL = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/list/review/book/%1$d";//查看段评列表
    public static final String MINE_DELETE_PARAGRAPH_COMMENT_DETAIL = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/review/delete";//删除段评
    public static final String MINE_ALL_PARAGRAPH_COMMENT = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/list/review/all";//查看所有段评信息


    //月度书单
    public static final String ANDROID_URL_MONTHLY_LIST = SEARCH_DOMAIN + "all";
    //书籍分类
    public static final String BOOK_CLASSIFY_URL = HTTPS + "search." + BRAND_DOMAIN + "/m/book/sort";


    //支付购买地址
    public static final String PAY_EXCHANGE_PATIO_URL = ANDROID_REQUEST_URL + "/topup/ratio";

    //阅读区广告列表
    public static final String ANDROID_URL_READ_PARAGRAPH_END_AD = ANDROID_REQUEST_URL + "/search/shelf?id=chapter_end_recommend";
    //青少年书库
    public static final String ANDROID_URL_YOUNG_SHELF_LIST = ANDROID_REQUEST_URL + "/teenager/template";

    //注销
    public static final String ANDROID_URL_LOG_OFF = ANDROID_REQUEST_URL + "/accounts/logoff";
    public static final String ANDROID_URL_LOG_OFF_RULAR = WEB_SERVER_DOMAIN + "/page/logout";

    public static final String ANDROID_URL_SPECIAL_SUBJECT = ANDROID_REQUEST_URL + "/dynamic/template";
    /**
     * The trailing slash lets a further segment be appended; the tab address below shares the same
     * prefix.
     */
    public static final String ANDROID_URL_RECOMMENT_SHELF_FRAGMENT = ANDROID_REQUEST_URL + "/client/recomment/";
    public static final String ANDROID_URL_RECOMMENT_SHELF_TAB = ANDROID_REQUEST_URL + "/client/recomment/tab";

    //set up
    public static final String GET_RPS_TOKEN = ANDROID_REQUEST_URL + "/accounts/openVerify";
    public static final String GET_RPS_RESULT = ANDROID_REQUEST_URL + "/accounts/resultVerify";
    //配置接口
    public static final String ANDROID_URL_CONFIG = ANDROID_REQUEST_URL + "/config?key=";

}
