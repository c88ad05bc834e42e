package com.selviro.sanshui.data.response;

/**
 * Reply to a sign-in: on errorCode 0 the data holds the token, the user and the shop.
 */
public class LoginResponse {
    private int errorCode;
    private String message;
    private LoginData data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public LoginData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }

    public static class LoginData {
        private String token;
        private UserInfo userInfo;
        private ShopInfo shopInfo;

        public String getToken() {
            return token;
        }

        public UserInfo getUserInfo() {
            return userInfo;
        }

        public ShopInfo getShopInfo() {
            return shopInfo;
        }

        @Override
        public String toString() {
            return "LoginData{token=" + token + ", userInfo=" + userInfo + ", shopInfo=" + shopInfo + "}";
        }
    }
}
