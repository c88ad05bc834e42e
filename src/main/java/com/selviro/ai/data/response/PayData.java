/*
 * Receives the payment parameters of one order; the fields have getters only, so they are
 * read-only after parsing.
 */
package com.selviro.ai.data.response;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat Pay parameters of an order, as the server signs them; AuthPayCallback copies them into
 * a PayReq.
 */
public class PayData {
    /**
     * value is the name Gson writes and reads, and alternate also accepts the lowercase key when
     * reading, so both "appId" and "appid" fill appId.
     */
    @SerializedName(value = "appId", alternate = {"appid"})
    private String appId;
    @SerializedName(value = "partnerId", alternate = {"partnerid"})
    private String partnerId;
    @SerializedName(value = "prepayId", alternate = {"prepayid"})
    private String prepayId;
    /**
     * The field is named packageValue because package is a Java keyword; the alternate maps the
     * "package" key onto it.
     */
    @SerializedName(value = "packageValue", alternate = {"package"})
    private String packageValue;
    @SerializedName(value = "nonceStr", alternate = {"noncestr"})
    private String nonceStr;
    @SerializedName(value = "timeStamp", alternate = {"timestamp"})
    private String timeStamp;
    /**
     * sign has no annotation, so only the key "sign" fills it.
     */
    private String sign;

    public String getAppId() { return appId; }

    public String getPartnerId() { return partnerId; }

    public String getPrepayId() { return prepayId; }

    public String getPackageValue() { return packageValue; }

    public String getNonceStr() { return nonceStr; }

    public String getTimeStamp() { return timeStamp; }

    public String getSign() { return sign; }

    @Override
    public String toString() {
        // Leaves out packageValue, nonceStr and sign.
        return "PayData{appId='" + appId + "', partnerId='" + partnerId + "', prepayId='" + prepayId + "', timeStamp='" + timeStamp + "'}";
    }
}
