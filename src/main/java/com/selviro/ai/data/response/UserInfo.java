package com.selviro.ai.data.response;

/**
 * 登录用户信息：用户 id、uuid、openId、用户名、昵称、邮箱和头像地址
 */
public class UserInfo {
    private String uid;
    private String uuid;
    private String openId;
    private String userName;
    private String nickName;
    private String email;
    private String iconUrl;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "uid=" + uid + ", uuid=" + uuid + ", openId=" + openId + ", userName=" + userName + ", nickName=" + nickName + ", email=" + email + ", iconUrl=" + iconUrl + "}";
    }
}
