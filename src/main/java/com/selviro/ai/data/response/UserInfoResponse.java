package com.selviro.ai.data.response;

/**
 * Reply of the user info call: error code 0 and the user, or an error code and message. The earbud
 * app's UserInfoResponse is this one (its user is this module's UserInfo, a sanshui UserInfo).
 */
public class UserInfoResponse {
    private int errorCode;
    private String message;
    private UserInfoData data;

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }

    public UserInfoData getData() { return data; }

    @Override
    public String toString() {
        return "UserInfoResponse{errorCode=" + errorCode + ", message='" + message + "'}";
    }

    public static class UserInfoData {
        private UserInfo userInfo;

        public UserInfo getUserInfo() { return userInfo; }
    }
}
