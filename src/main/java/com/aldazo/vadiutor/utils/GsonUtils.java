package com.aldazo.vadiutor.utils;

import com.google.gson.Gson;

import com.aldazo.vadiutor.bean.ai.TransLanguageData;

import java.lang.reflect.Type;

/**
 * One shared Gson for the app's JSON.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /** A language stored as JSON in the settings; null when nothing (or nothing readable) is stored. */
    public static TransLanguageData getTransLanguageData(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            return GSON.fromJson(json, TransLanguageData.class);
        } catch (Exception e) {
            return null;
        }
    }
}
