package com.selviro.sanshui.data.response;

/**
 * Reply to the user-info request: the AI module's UserInfoResponse, under the name the earbud app reads.
 */
public class UserInfoResponse extends com.selviro.ai.data.response.UserInfoResponse {
}
