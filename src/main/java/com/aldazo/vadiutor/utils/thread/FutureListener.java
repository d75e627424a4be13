/*
 * Single-method callback that receives a Future of type T.
 */
package com.aldazo.vadiutor.utils.thread;

import java.util.concurrent.Future;

public interface FutureListener<T> {
    void onFutureDone(Future<T> future);
}
