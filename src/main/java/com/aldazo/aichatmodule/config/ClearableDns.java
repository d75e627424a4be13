/*
 * Resolves host names through the system resolver and keeps each successful result in a concurrent
 * map. Entries never expire on their own; they leave only through clearCache or clearAllCache.
 */
package com.aldazo.aichatmodule.config;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * 可清除缓存的DNS解析器，基于系统DNS实现缓存清除逻辑
 */
public class ClearableDns implements Dns {
    // 系统默认DNS解析器，作为基础解析实现
    private final Dns systemDns = Dns.SYSTEM;
    // 缓存Map：key为域名，value为该域名解析到的IP地址列表
    private final ConcurrentHashMap<String, List<InetAddress>> cache = new ConcurrentHashMap<>();

    /**
     * 清除所有域名的DNS缓存
     */
    public void clearAllCache() {
        cache.clear();
    }

    /**
     * 清除指定域名的DNS缓存
     * @param hostname 需要清除缓存的域名
     */
    public void clearCache(String hostname) {
        cache.remove(hostname);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // 优先从缓存中获取该域名的IP地址列表
        List<InetAddress> cachedAddresses = cache.get(hostname);
        // A failed system lookup throws before the put, so unresolved names are never cached and
        // are retried on the next call. Two concurrent misses on one name may both query the
        // resolver, and the later put wins.
        if (cachedAddresses != null) {
            // 若缓存存在，直接返回缓存的IP地址列表
            return cachedAddresses;
        }
        // 缓存不存在时，调用系统DNS进行解析
        List<InetAddress> addresses = systemDns.lookup(hostname);
        // 将解析结果存入缓存，供后续复用
        cache.put(hostname, addresses);
        return addresses;
    }
}
