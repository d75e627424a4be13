package com.velratia.pay.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay request that the server signed for an order, handed to the WeChat SDK as is.
 */
public class WxAppPayResponse {
    private String appId;
    private String partnerId;
    private String prepayId;
    @SerializedName("package")
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
