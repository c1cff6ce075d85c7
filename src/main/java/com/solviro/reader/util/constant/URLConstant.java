/*
 * Absolute URLs of the user agreement and privacy pages, each a fixed path on WEB_SERVER_DOMAIN.
 */
package com.solviro.reader.util.constant;

/**
 * 用户协议和隐私政策的网页地址
 */
public class URLConstant {

    public static final String USER_PROTOCOL = SolviRoApi.WEB_SERVER_DOMAIN + "/html/protocol/user.html";//用户协议
    public static final String USER_PRIVACY_POLICY = SolviRoApi.WEB_SERVER_DOMAIN + "/html/protocol/privacy.html";//隐私政策
    public static final String USER_PRIVACY_RULES = SolviRoApi.WEB_SERVER_DOMAIN + "/html/protocol/privacy_rules.html";//隐私保护规则
}
