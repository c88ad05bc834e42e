package com.selviro.sanshui.data.response;

/**
 * The signed-in user as the account server describes it; sex is "1" (male), "2" (female), anything else when not given.
 */
public class UserInfo {
    private String uid;
    private String userName;
    private String nickName;
    private String email;
    private String sex;
    private String iconUrl;
    /** The same user as the AI module reads it (see network.RemoteApi): its uuid and WeChat openId. */
    private String uuid;
    private String openId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "uid=" + uid + ", " + "userName=" + userName + ", " + "nickName=" + nickName + ", " + "email=" + email + ", " + "sex=" + sex + ", " + "iconUrl=" + iconUrl + "}";
    }
}
