package com.bumptech.glide;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selviro.sanshui.data.response.ShopInfo;
import com.selviro.sanshui.data.response.UserInfo;

import app.core.MultiTaskHolder;

/**
 * The signed-in user of the earbud app: b the token, c the user (UserInfo), d the shop
 * (ShopInfo), a the signed-in flag. The setters also keep each value in the stored settings
 * ("user_token", "user_info", "shop_info", "is_login") that the splash screen reads back.
 */
public final class SignedInUser {

    private static final Gson GSON = new Gson();

    public boolean a;
    public String b;
    public Object c;
    public Object d;

    /** Signed in or out. */
    public void m(boolean signedIn) {
        a = signedIn;
        MultiTaskHolder.getInstance().writeBoolean("is_login", signedIn);
    }

    public void p(String token) {
        b = token;
        MultiTaskHolder.getInstance().writeString("user_token", token == null ? "" : token);
    }

    public void o(UserInfo user) {
        c = user;
        MultiTaskHolder.getInstance().writeString("user_info", user == null ? "" : GSON.toJson(user));
    }

    public void n(ShopInfo shop) {
        d = shop;
        MultiTaskHolder.getInstance().writeString("shop_info", shop == null ? "" : GSON.toJson(shop));
    }

    public UserInfo g() {
        return (UserInfo) c;
    }

    /** True while a user is signed in: the flag (or its stored value), a token and the user. */
    public boolean h() {
        boolean signedIn = a || MultiTaskHolder.getInstance().readBoolean("is_login", false);
        return signedIn && !TextUtils.isEmpty(b) && c != null;
    }
}
