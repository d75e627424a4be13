package com.velratia.pay.network;

import com.google.gson.annotations.SerializedName;

/**
 * Body of every pay API answer: a business code (200 is success), a message and the data.
 */
public class ApiResponse<T> {
    private int code;

    @SerializedName(value = "message", alternate = {"msg"})
    private String message;

    private T data;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
