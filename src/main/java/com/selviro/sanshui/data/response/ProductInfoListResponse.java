/*
 * Wire shape of the product list reply: an int errorCode, a message and the list of ProductInfo,
 * read through getters only. With no setters, unset fields stay 0 and null.
 */
package com.selviro.sanshui.data.response;

import java.util.List;

/**
 * Reply to the product list request.
 */
public class ProductInfoListResponse {
    private int errorCode;
    private String message;
    private List<ProductInfo> data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public List<ProductInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ProductInfoListResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }
}
