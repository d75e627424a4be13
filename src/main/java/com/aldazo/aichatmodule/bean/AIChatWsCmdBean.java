/*
 * Describes a command for the AI, made of a command string and a nested payload. The payload holds
 * a list of messages and a web-search flag. Each message carries a role, text, base64 images,
 * recording IDs and selected file names. Callers build MessageContent objects, put them in a list
 * on AIChatWsCmdContent, then attach that payload with setData. Nothing is validated, so any field
 * may be null.
 */
package com.aldazo.aichatmodule.bean;

import java.util.List;

//待发送给AI的内容bean类

public class AIChatWsCmdBean {
    private String command;
    private AIChatWsCmdContent data;

    public String getCommand() {
        return command;
    }

    public AIChatWsCmdContent getData() {
        return data;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Stores the given reference, so later changes to the payload object show up in this bean.
     */
    public void setData(AIChatWsCmdContent content) {
        this.data = content;
    }

    public static class AIChatWsCmdContent {
        //消息列表
        private List<MessageContent> messages;
        //是否联网搜索
        private boolean enableSearch;

        public List<MessageContent> getMessages() {
            return messages;
        }

        public boolean isEnableSearch() {
            return enableSearch;
        }

        public void setEnableSearch(boolean search) {
            enableSearch = search;
        }

        /**
         * Keeps the caller's list reference rather than a copy; an unset list stays null, not
         * empty.
         */
        public void setMessages(List<MessageContent> messages) {
            this.messages = messages;
        }

    }

    /**
     * The role is expected to match AiChatConstant's ROLE_USER or ROLE_ASSIST, but any string is
     * accepted.
     */
    public static class MessageContent {
        //消息角色（user表示提问者，assistant表示回复者）
        private String role;
        //消息文本内容
        private String content;
        //base64编码的图片
        private List<String> base64Images;
        //录音文件ID列表
        private List<Long> recordingIds;
        //引用的文件列表
        private List<String> selectedFiles;

        public List<String> getBase64Images() {
            return base64Images;
        }

        public String getContent() {
            return content;
        }

        public List<Long> getRecordingIds() {
            return recordingIds;
        }

        public String getRole() {
            return role;
        }

        public List<String> getSelectedFiles() {
            return selectedFiles;
        }

        public void setBase64Images(List<String> images) {
            base64Images = images;
        }

        public void setContent(String value) {
            content = value;
        }

        public void setRecordingIds(List<Long> ids) {
            recordingIds = ids;
        }

        public void setRole(String value) {
            role = value;
        }

        public void setSelectedFiles(List<String> files) {
            selectedFiles = files;
        }
    }
}
