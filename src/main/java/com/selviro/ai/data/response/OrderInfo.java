/*
 * Holds an order id and its status as returned, both stored as strings.
 */
package com.selviro.ai.data.response;

/**
 * 订单状态："1" 已支付，其它值未支付
 */
public class OrderInfo {
    private String orderId;
    /**
     * The status is text, so it must be compared with "1" as a string, not as a number.
     */
    private String status;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "OrderInfo{" + "orderId=" + orderId + ", status=" + status + "}";
    }
}
