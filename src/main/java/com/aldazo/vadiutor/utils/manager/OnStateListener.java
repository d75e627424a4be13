/*
 * Callback that reports a state as an integer code and a string.
 */
package com.aldazo.vadiutor.utils.manager;

public interface OnStateListener {
    void onState(int stateCode, String content);
}
