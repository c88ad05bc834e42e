/*
 * Wraps any reply as an error code, a message and data of type T, so one class serves replies with
 * different payloads.
 */
package com.selviro.ai.data.response;

/**
 * 接口的通用返回：错误码（0 成功）、说明和数据
 */
public class CommonResponse<T> {
    private int errorCode;
    private String message;
    /**
     * No check ties data to errorCode, so read getErrorCode first and treat data as possibly null.
     */
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommonResponse{" + "errorCode=" + errorCode + ", message=" + message + ", data=" + data + "}";
    }
}
