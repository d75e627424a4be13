/*
 * Lets a wrapper expose its wrapped subscriber, reference strength and unsubscribe callback.
 */
package com.aldazo.vadiutor.utils.notification;

public interface ProxySubscriber {
  public Object getProxiedSubscriber();

  public void proxyUnsubscribed();

  public int getReferenceStrength();
}
