package com.selviro.ai.data.response;

/**
 * Reply of a login or registration: error code 0 with the session token, the user and the shop, or
 * an error code and message. The earbud app's LoginResponse is this one.
 */
public class LoginResponse {
    private int errorCode;
    private String message;
    private LoginData data;

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }

    public LoginData getData() { return data; }

    @Override
    public String toString() {
        return "LoginResponse{errorCode=" + errorCode + ", message='" + message + "'}";
    }

    public static class LoginData {
        private String token;
        private UserInfo userInfo;
        private com.selviro.sanshui.data.response.ShopInfo shopInfo;

        public String getToken() { return token; }

        public UserInfo getUserInfo() { return userInfo; }

        public com.selviro.sanshui.data.response.ShopInfo getShopInfo() { return shopInfo; }
    }
}
