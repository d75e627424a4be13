/*
 * Holds one call message: the source text and its language, a status, the translated text with its
 * target language, and a message type. All six values come in through the constructor and can be
 * replaced one by one through setters.
 */
package com.aldazo.vadiutor.bean.ai;

public class CallMessageBean {
    private String text;
    private String language;
    private String status;
    private String targetText;
    private String targetLanguage;
    private String messageType;

    /**
     * Argument order matters, because all six parameters are Strings and the compiler will not
     * catch two that are swapped. The source text and its language come first, then the status,
     * then the translated text and its language, and the type last.
     */
    public CallMessageBean(String text, String language, String status, String targetText, String targetLanguage, String messageType) {
        this.text = text;
        this.language = language;
        this.status = status;
        this.targetText = targetText;
        this.targetLanguage = targetLanguage;
        this.messageType = messageType;
    }

    public String getLanguage() {
        return language;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }

    public String getTargetLanguage() {
        return targetLanguage;
    }

    public String getTargetText() {
        return targetText;
    }

    public String getText() {
        return text;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTargetLanguage(String targetLanguage) {
        this.targetLanguage = targetLanguage;
    }

    public void setTargetText(String targetText) {
        this.targetText = targetText;
    }

    public void setText(String text) {
        this.text = text;
    }
}
