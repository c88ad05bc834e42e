package com.selviro.sanshui.data.response;

/**
 * The shop that the store page opens.
 */
public class ShopInfo {
    private String shopUrl;

    public String getShopUrl() {
        return shopUrl;
    }

    @Override
    public String toString() {
        return "ShopInfo{" + "shopUrl=" + shopUrl + "}";
    }
}
