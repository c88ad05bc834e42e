package com.selviro.sanshui.data.response;

/**
 * One home banner: the picture shown and the page a tap opens.
 */
public class BannerData {
    private String title;
    private String image;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "BannerData{title=" + title + ", image=" + image + ", url=" + url + "}";
    }
}
