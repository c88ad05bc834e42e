/*
 * Reply shape holding errorCode, message and one page of QuestionData. It reuses the generic
 * PageData nested in VideoListResponse, so total and allData mean the same here as for the video
 * list.
 */
package com.selviro.sanshui.data.response;

/**
 * Reply to the frequently asked questions request of a product.
 */
public class QuestionListResponse {
    private int errorCode;
    private String message;
    private VideoListResponse.PageData<QuestionData> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public VideoListResponse.PageData<QuestionData> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "QuestionListResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }
}
