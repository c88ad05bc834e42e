/*
 * Wire shape of the banner reply: an int errorCode, a message and the banner list. There are no
 * setters, so fields keep their Java defaults (0 and null) when not filled.
 */
package com.selviro.sanshui.data.response;

import java.util.List;

/**
 * Reply to the home banner request: the banners in display order.
 */
public class BannerListResponse {
    private int errorCode;
    private String message;
    private List<BannerData> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<BannerData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BannerListResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }
}
