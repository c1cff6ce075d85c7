/*
 * Exposes the web activity host, the same value as SolviRoApi.WEB_SERVER_DOMAIN.
 */
package com.solviro.reader.util.constant;

/**
 * 网页活动页所在的主机
 */
public class NetConst {

    public static final String HOST = SolviRoApi.WEB_SERVER_DOMAIN;
}
