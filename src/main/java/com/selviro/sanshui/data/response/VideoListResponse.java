package com.selviro.sanshui.data.response;

import java.util.List;

/**
 * Reply to the instruction video list request of a product.
 */
public class VideoListResponse {
    private int errorCode;
    private String message;
    private PageData<VideoData> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public PageData<VideoData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VideoListResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }

    /** One page of results; allData holds the rows of this page. */
    public static class PageData<T> {
        private int total;
        private List<T> allData;

        public int getTotal() {
            return total;
        }

        public List<T> getAllData() {
            return allData;
        }

        @Override
        public String toString() {
            return "PageData{total=" + total + ", allData=" + allData + "}";
        }
    }
}
