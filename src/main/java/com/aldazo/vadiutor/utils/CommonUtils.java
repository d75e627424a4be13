package com.aldazo.vadiutor.utils;

import java.util.Collection;

/**
 * Small checks shared by the screens.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** True for a null or empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
