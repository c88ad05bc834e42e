package com.selviro.ai.data.response;

/**
 * Reply of a login or registration: error code 0 with the session token and the user, or an error
 * code and message.
 */
public class LoginResponse {
    private int errorCode;
    private String message;
    private LoginData data;

    public int getErrorCode() { return errorCode; }

    public LoginData getData() { return data; }

    @Override
    public String toString() {
        return "LoginResponse{errorCode=" + errorCode + ", message='" + message + "'}";
    }

    public static class LoginData {
        private String token;
        private UserInfo userInfo;

        public String getToken() { return token; }

        public UserInfo getUserInfo() { return userInfo; }
    }
}
