package com.selviro.ai.data.response;

import java.util.List;

/**
 * Reply of the image generation call: the images made, each with its URL.
 */
public class GptDrawResponse {
    private long created;
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    @Override
    public String toString() {
        return "GptDrawResponse{created=" + created + ", data=" + data + "}";
    }

    public static class DataBean {
        private String url;

        public String getUrl() { return url; }

        @Override
        public String toString() {
            return "DataBean{url='" + url + "'}";
        }
    }
}
