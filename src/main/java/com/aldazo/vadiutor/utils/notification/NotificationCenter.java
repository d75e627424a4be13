package com.aldazo.vadiutor.utils.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide publish/subscribe by event class. Subscribers are called on the main thread.
 */
public class NotificationCenter {

    private static final NotificationCenter DEFAULT = new NotificationCenter();

    private final Map<Class<?>, List<Subscriber<?>>> subscribers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static NotificationCenter defaultCenter() {
        return DEFAULT;
    }

    public synchronized <T> void subscriber(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = subscribers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(type, list);
        }
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized <T> void unsubscribe(Class<T> type, Subscriber<T> subscriber) {
        List<Subscriber<?>> list = subscribers.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void publish(T event) {
        if (event == null) {
            return;
        }
        List<Subscriber<?>> targets;
        synchronized (this) {
            List<Subscriber<?>> list = subscribers.get(event.getClass());
            if (list == null || list.isEmpty()) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        Runnable deliver = () -> {
            for (Subscriber<?> s : targets) {
                ((Subscriber<T>) s).onEvent(event);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            mainHandler.post(deliver);
        }
    }
}
