package com.selviro.ai.data.response;

/**
 * 登录用户信息，AI 模块读的名字：与耳机应用的用户信息相同
 */
public class UserInfo extends com.selviro.sanshui.data.response.UserInfo {
}
