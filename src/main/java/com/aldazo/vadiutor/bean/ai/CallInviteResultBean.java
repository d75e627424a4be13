/*
 * Holds the result of a call invitation with its message type. With no constructor given, both
 * fields start null until set.
 */
package com.aldazo.vadiutor.bean.ai;

public class CallInviteResultBean {
    private String result;
    private String messageType;

    public String getMessageType() {
        return messageType;
    }

    public String getResult() {
        return result;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
