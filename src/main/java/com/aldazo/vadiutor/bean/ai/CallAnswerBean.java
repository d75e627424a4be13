/*
 * Carries the answer to a call as a result string tagged with a message type, set through the
 * constructor and changed through setters.
 */
package com.aldazo.vadiutor.bean.ai;

public class CallAnswerBean {
    private String result;
    private String messageType;

    public CallAnswerBean(String result, String messageType) {
        this.result = result;
        this.messageType = messageType;
    }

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
