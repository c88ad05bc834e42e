package com.bumptech.glide.manager;

import com.selviro.ai.data.response.UserInfo;

/**
 * The AI assistant's view of the user: whether the assistant is enabled for the current device and
 * who the user is (a guest gets only a generated name).
 */
public final class AiUserConfig {
    public boolean enabled;
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
