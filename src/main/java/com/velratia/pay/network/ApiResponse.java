package com.velratia.pay.network;

/**
 * 接口通用响应：{"code":200,"msg":..,"message":..,"data":..}; code 200 is success.
 */
public class ApiResponse<T> {
    private int code;
    private String msg;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message != null ? message : msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
