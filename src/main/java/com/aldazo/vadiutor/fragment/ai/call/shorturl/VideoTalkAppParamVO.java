/*
 * Holds a code string and a host URL as plain mutable fields, with a getter and a setter for each.
 */
package com.aldazo.vadiutor.fragment.ai.call.shorturl;

public class VideoTalkAppParamVO {

    private String code;
    private String hostUrl;

    public String getCode() {
        return code;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setHostUrl(String hostUrl) {
        this.hostUrl = hostUrl;
    }
}
