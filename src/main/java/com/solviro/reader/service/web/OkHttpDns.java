/*
 * An OkHttp Dns that resolves through the system resolver and remembers the last successful answer
 * for each host name, falling back to that answer when a later lookup fails. One shared instance
 * holds the map, so every client built with getInstance shares the same fallback addresses.
 */
package com.solviro.reader.service.web;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * CheckClient 使用的自定义 DNS：用系统 DNS 解析，并记下每个域名最近一次解析到的地址；
 * 系统 DNS 解析失败时用记下的地址。
 */
public class OkHttpDns implements Dns {

    private static OkHttpDns instance;

    /**
     * Accessed only inside synchronized blocks on itself, because OkHttp can call lookup from
     * several threads at once.
     */
    private final Map<String, List<InetAddress>> lastAddresses = new HashMap<>();

    /**
     * 解析不需要 context，所有调用共用一个实例(记下的地址也共用)
     */
    public static synchronized OkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            synchronized (lastAddresses) {
                lastAddresses.put(hostname, addresses);
            }
            return addresses;
        } catch (UnknownHostException e) {
            List<InetAddress> addresses;
            synchronized (lastAddresses) {
                addresses = lastAddresses.get(hostname);
            }
            // With no earlier answer for this host, the original lookup failure is rethrown.
            if (addresses == null) {
                throw e;
            }
            return addresses;
        }
    }
}
