package com.solviro.reader.util;

/**
 * 网络请求是否使用自定义 DNS(CheckClient 据此选择 OkHttpClient)
 */
public class DNSUtils {

    /**
     * 默认用系统 DNS
     */
    public static boolean useDNS = false;
}
