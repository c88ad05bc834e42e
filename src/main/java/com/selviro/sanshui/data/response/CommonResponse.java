package com.selviro.sanshui.data.response;

/**
 * Reply of the account server that carries no data: errorCode 0 means success, message says why not.
 */
public class CommonResponse {
    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "CommonResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + "}";
    }
}
