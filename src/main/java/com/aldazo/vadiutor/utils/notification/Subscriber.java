/*
 * Callback that receives one event of type T per call.
 */
package com.aldazo.vadiutor.utils.notification;

public interface Subscriber<T> {
  public void onEvent(T event);
}
