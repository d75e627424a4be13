/*
 * Immutable header settings made through the nested Builder: an optional start time ID and message
 * ID. Header mode is on only when both are set.
 */
package cn.velratia.mp3streamplayer;

import androidx.annotation.NonNull;

/**
 * 流配置：开始时间ID和消息ID，两者都设置时表示数据包含头部
 */
public class StreamConfig {
    private final Long startTimeId;
    private final Integer messageId;
    private final boolean hasHeaders;

    private StreamConfig(Builder builder) {
        this.startTimeId = builder.startTimeId;
        this.messageId = builder.messageId;
        // Because hasHeaders is true only when both IDs are present, both getters return non-null
        // in header mode. The player relies on this when it unboxes them to compare. Example:
        // setting only setMessageId(7) leaves header mode off.
        this.hasHeaders = (builder.startTimeId != null) && (builder.messageId != null);
    }

    public Integer getMessageId() { return messageId; }
    public Long getStartTimeId() { return startTimeId; }
    public boolean hasHeaders() { return hasHeaders; }

    /**
     * Each setter returns the same builder for chaining. build() can run more than once and copies
     * the values held at that moment.
     */
    public static class Builder {
        private Long startTimeId = null;
        private Integer messageId = null;

        @NonNull
        public Builder setStartTimeId(long startTimeId) {
            this.startTimeId = startTimeId;
            return this;
        }

        @NonNull
        public Builder setMessageId(int messageId) {
            this.messageId = messageId;
            return this;
        }

        @NonNull
        public StreamConfig build() {
            return new StreamConfig(this);
        }
    }
}
