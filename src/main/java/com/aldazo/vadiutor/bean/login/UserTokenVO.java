package com.aldazo.vadiutor.bean.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Tokens answered by login, register and token refresh.
 */
public class UserTokenVO implements Serializable {

    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
