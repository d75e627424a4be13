/*
 * Lists cache entries, each pairing a storage key string with a readable description. getKey hands
 * out the key, and toString prints both values.
 */
package com.aldazo.vadiutor.http.cache;

import androidx.annotation.NonNull;

public enum CacheKeyEnum {
    SLEEP_BANNER_CACHE_KEY("sleep_banner_DATA", "睡眠页banner"),
    SLEEP_TAB_CACHE_KEY("sleep_tab_data", "睡眠页TAB"),
    SLEEP_LIST_CACHE_KEY("sleep_list", "睡眠页list"),
    WALLPAPER_LIST_CACHE_KEY("wallpaper_list", "壁纸list"),
    AI_RESULT_CACHE_KEY("ai_result_date", "AI数据");


    /**
     * The five key strings are all distinct, so a new constant needs its own string to keep
     * lookups by key unambiguous.
     */
    private final String key;

    private final String dec;

    CacheKeyEnum(String key, String dec) {
        this.key = key;
        this.dec = dec;
    }

    public String getDec() {
        return dec;
    }

    public String getKey() {
        return key;
    }


    @NonNull
    @Override
    public String toString() {
        return "CacheKeyEnum{" +
                "key='" + key + '\'' +
                ", dec='" + dec + '\'' +
                '}';
    }
}
