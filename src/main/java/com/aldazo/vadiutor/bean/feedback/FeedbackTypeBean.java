package com.aldazo.vadiutor.bean.feedback;

import java.io.Serializable;

/**
 * A feedback category: the label shown and the type code sent with the feedback.
 */
public class FeedbackTypeBean implements Serializable {
    private String label;
    private String type;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
