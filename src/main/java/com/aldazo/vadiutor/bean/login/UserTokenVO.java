/*
 * Holds the access and refresh token pair, which Gson fills from the JSON keys in @SerializedName;
 * the accessors only read and write the fields.
 */
package com.aldazo.vadiutor.bean.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The tokens that a login, a registration or a token refresh returns.
 */
public class UserTokenVO implements Serializable {

    /**
     * The key is named explicitly, so renaming a field keeps the JSON mapping.
     */
    @SerializedName("accessToken")
    private String accessToken;
    @SerializedName("refreshToken")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
