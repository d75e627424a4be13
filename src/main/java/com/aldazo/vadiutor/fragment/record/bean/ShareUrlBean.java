/*
 * Mutable holder for a share token, the share URL and its expiry time, all kept as raw strings
 * with no parsing or checks.
 */
package com.aldazo.vadiutor.fragment.record.bean;

public class ShareUrlBean {
    private String expireTime;
    private String shareToken;
    private String shareUrl;

    /**
     * Arguments come in token, URL, expiry order, which differs from the field declaration order,
     * so callers must follow this signature.
     */
    public ShareUrlBean(String shareToken, String shareUrl, String expireTime) {
        this.shareToken = shareToken;
        this.shareUrl = shareUrl;
        this.expireTime = expireTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getShareToken() {
        return shareToken;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
