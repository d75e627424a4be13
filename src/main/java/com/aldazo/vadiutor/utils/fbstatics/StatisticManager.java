package com.aldazo.vadiutor.utils.fbstatics;

import android.content.Context;

import java.util.Map;

import unnamed.Analytics;

/**
 * Hands statistics events to the analytics provider set by the splash once the privacy policy is
 * accepted; until then events are dropped.
 */
public class StatisticManager {
    private static final StatisticManager INSTANCE = new StatisticManager();

    private Analytics statistics;
    private boolean inited;

    public static StatisticManager getInstance() {
        return INSTANCE;
    }

    public void setStatistics(Analytics statistics) {
        this.statistics = statistics;
    }

    public void init(Context context) {
        if (statistics == null) {
            return;
        }
        statistics.init(context.getApplicationContext());
        inited = true;
    }

    public void onEvent(Context context, String event, Map<String, String> params) {
        if (inited) {
            statistics.logEvent(event, params);
        }
    }
}
