/*
 * A serializable chat message for the AI chat. It holds an id, the text, flags for whether it is
 * the user's own message, done or waiting, and a list of attachments. The attachment list is
 * copied whenever it comes in from outside, and it is never left null.
 */
package com.aldazo.vadiutor.fragment.aiV3.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Attachment;

public class AiChatMessage implements Serializable {

    private long msgId;
    private String text;
    private boolean isSelf;
    private boolean isDone;
    private boolean isWaiting;
    /**
     * This field is only assigned by the constructors, setAttachments and addAttachment, and none
     * of them stores null, so the null checks in the helpers are extra guards.
     */
    private List<Attachment> attachments;

    public AiChatMessage(long msgId, String text, boolean isSelf, boolean isDone, boolean isWaiting) {
        this.msgId = msgId;
        this.text = text;
        this.isSelf = isSelf;
        this.isDone = isDone;
        this.isWaiting = isWaiting;
        this.attachments = new ArrayList<>();
    }

    public AiChatMessage(long msgId, String text, boolean isSelf, boolean isDone, boolean isWaiting,
            List<Attachment> attachments) {
        this.msgId = msgId;
        this.text = text;
        this.isSelf = isSelf;
        this.isDone = isDone;
        this.isWaiting = isWaiting;
        // The caller's list is copied, so later changes to it do not alter this message. A null
        // argument gives an empty list.
        this.attachments = attachments != null ? new ArrayList<>(attachments) : new ArrayList<>();
    }

    public void addAttachment(Attachment attachment) {
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
        attachments.add(attachment);
    }

    public void clearAttachments() {
        if (attachments != null) {
            attachments.clear();
        }
    }

    public int getAttachmentCount() {
        return attachments != null ? attachments.size() : 0;
    }

    /**
     * This returns the internal list itself, not a copy, so adding to or clearing the returned
     * list changes the message and getAttachmentCount.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getText() {
        return text;
    }

    public boolean hasAttachments() {
        return attachments != null && !attachments.isEmpty();
    }

    public boolean isDone() {
        return isDone;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void setAttachments(List<Attachment> attachments) {
        // This follows the same copy rule as the constructor: passing null empties the attachments
        // rather than storing null.
        this.attachments = attachments != null ? new ArrayList<>(attachments) : new ArrayList<>();
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }
}
