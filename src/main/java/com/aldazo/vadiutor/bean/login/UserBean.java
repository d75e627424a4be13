package com.aldazo.vadiutor.bean.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request body of the account calls (login, verification codes, registration, token refresh,
 * password reset). Each call sends only the fields it sets; Gson leaves out the null ones.
 */
public class UserBean implements Serializable {

    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("password")
    private String password;
    @SerializedName("code")
    private String code;
    @SerializedName("refreshToken")
    private String refreshToken;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
