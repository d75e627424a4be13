/*
 * Callback that receives an event together with a topic string.
 */
package com.aldazo.vadiutor.utils.notification;

public interface TopicSubscriber<T> {
  public void onEvent(String topic, T event);
}
