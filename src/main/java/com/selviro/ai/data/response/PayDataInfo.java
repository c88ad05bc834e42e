/*
 * Pairs an order id with its PayData; either may be null if the reply lacks it.
 */
package com.selviro.ai.data.response;

/**
 * 下单结果：订单号和拉起微信支付所需的参数
 */
public class PayDataInfo {
    private String orderId;
    private PayData payData;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public PayData getPayData() {
        return payData;
    }

    public void setPayData(PayData payData) {
        this.payData = payData;
    }

    /**
     * Nests the toString of payData, which omits some of its fields.
     */
    @Override
    public String toString() {
        return "PayDataInfo{" + "orderId=" + orderId + ", payData=" + payData + "}";
    }
}
