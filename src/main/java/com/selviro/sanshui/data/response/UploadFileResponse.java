package com.selviro.sanshui.data.response;

/**
 * Reply to a file upload: on errorCode 0 the data holds the stored file's path.
 */
public class UploadFileResponse {
    private int errorCode;
    private String message;
    private UploadFileData data;

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public UploadFileData getData() {
        return data;
    }

    @Override
    public String toString() {
        return "UploadFileResponse{" + "errorCode=" + errorCode + ", " + "message=" + message + ", " + "data=" + data + "}";
    }

    public static class UploadFileData {
        private String path;

        public String getPath() {
            return path;
        }

        @Override
        public String toString() {
            return "UploadFileData{path=" + path + "}";
        }
    }
}
