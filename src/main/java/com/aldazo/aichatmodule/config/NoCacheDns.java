/*
 * Resolves every host name by passing it straight to the system resolver, holding no results of
 * its own, unlike ClearableDns.
 */
package com.aldazo.aichatmodule.config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class NoCacheDns implements Dns {
    private final Dns systemDns = Dns.SYSTEM; // 委托系统DNS解析

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // 每次解析都直接查询，不缓存结果
        return systemDns.lookup(hostname);
    }
}
