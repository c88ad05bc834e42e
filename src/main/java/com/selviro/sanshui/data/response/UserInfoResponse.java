package com.selviro.sanshui.data.response;

/**
 * Reply to the user-info request: on errorCode 0 the data holds the user.
 */
public class UserInfoResponse {
    private int errorCode;
    private String message;
    private UserInfoData data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public UserInfoData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UserInfoResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }

    public static class UserInfoData {
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        @Override
        public String toString() {
            return "UserInfoData{userInfo=" + userInfo + "}";
        }
    }
}
