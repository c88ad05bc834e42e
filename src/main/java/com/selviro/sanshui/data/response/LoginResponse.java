package com.selviro.sanshui.data.response;

/**
 * Reply to a sign-in: the AI module's LoginResponse, under the name the earbud app reads.
 */
public class LoginResponse extends com.selviro.ai.data.response.LoginResponse {
}
