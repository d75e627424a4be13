/*
 * Two integer codes for reference strength, with WEAK below STRONG.
 */
package com.aldazo.vadiutor.utils.notification;

public class ReferenceStrength {
  public static final int STRONG = 2;
  public static final int WEAK = 1;
}
