package com.selviro.ai.data.response;

/**
 * Reply of a file upload: error code 0 and the stored file's path, or an error code and message.
 * The earbud app's UploadFileResponse is this one.
 */
public class UploadFileResponse {
    private int errorCode;
    private String message;
    private UploadFileData data;

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }

    public UploadFileData getData() { return data; }

    @Override
    public String toString() {
        return "UploadFileResponse{errorCode=" + errorCode + ", message='" + message + "', path=" + (data == null ? null : data.path) + "}";
    }

    public static class UploadFileData {
        private String path;

        public String getPath() { return path; }
    }
}
