/*
 * Holds one chatMessage frame as Gson fills it from the socket's JSON in AiChatWebSocketHelper. A
 * reply arrives as several such fragments sharing one id, each with its own piece of content and a
 * status. The class has no logic of its own; the setters only let code build or adjust an
 * instance.
 */
package com.aldazo.aichatmodule.bean;

//AI回复的消息bean类（chatMessage帧）

public class AiChatResponseBean {
    //消息类型
    private String type;
    //回复ID，同一回复的分片共用
    private String id;
    //消息角色
    private String role;
    //内容类型（text、reasoning…）
    private String contentType;
    //本分片的文本
    private String content;
    //状态（streaming、processing、done）
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
