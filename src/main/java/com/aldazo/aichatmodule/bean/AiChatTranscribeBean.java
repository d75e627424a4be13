/*
 * Filled by Gson from a transcribe frame and passed unchanged to onVoiceTranscribe; Gson writes
 * fields directly, so type is filled even without a setter.
 */
package com.aldazo.aichatmodule.bean;

//语音转文本结果bean类（transcribe帧）

public class AiChatTranscribeBean {
    //消息类型
    private String type;
    //识别状态（recognized为最终结果）
    private String status;
    //识别出的文本
    private String text;

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
