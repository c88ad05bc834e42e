package com.selviro.sanshui.data.response;

/**
 * Reply to a file upload: the AI module's UploadFileResponse, under the name the earbud app reads.
 */
public class UploadFileResponse extends com.selviro.ai.data.response.UploadFileResponse {
}
