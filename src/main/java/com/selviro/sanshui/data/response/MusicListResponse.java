/*
 * Wire shape of the white-noise reply: errorCode, message and one MusicListData holding the
 * tracks. Only getters exist, and an unset data field reads as null.
 */
package com.selviro.sanshui.data.response;

/**
 * Reply to the white-noise catalogue request.
 */
public class MusicListResponse {
    private int errorCode;
    private String message;
    private MusicListData data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public MusicListData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "MusicListResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }
}
