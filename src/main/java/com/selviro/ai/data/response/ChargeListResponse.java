package com.selviro.ai.data.response;

import java.util.List;

/**
 * Reply listing the paid plans that can be bought for the AI features.
 */
public class ChargeListResponse {
    private int errorCode;
    private String message;
    private List<ChargeInfo> data;

    public List<ChargeInfo> getData() { return data; }

    @Override
    public String toString() {
        return "ChargeListResponse{errorCode=" + errorCode + ", message='" + message + "', data=" + data + "}";
    }

    /**
     * One plan: its id, name, price in cents and length in days.
     */
    public static class ChargeInfo {
        private int id;
        private String name;
        private int price;
        private int days;

        public int getId() { return id; }
        public String getName() { return name; }
        public int getPrice() { return price; }
        public int getDays() { return days; }

        @Override
        public String toString() {
            return "ChargeInfo{id=" + id + ", name='" + name + "', price=" + price + ", days=" + days + "}";
        }
    }
}
