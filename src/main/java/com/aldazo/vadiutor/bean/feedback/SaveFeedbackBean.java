/*
 * Request body for submitted feedback: the feedback text, its category's type code and the
 * sender's contact details. It has setters only and no getters.
 */
package com.aldazo.vadiutor.bean.feedback;

/**
 * Body of app/feedback/submit.
 */
public class SaveFeedbackBean {
    private String content;
    private String type;
    private String contactInfo;

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
