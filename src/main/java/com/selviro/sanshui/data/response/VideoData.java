/*
 * Video record of two strings, an image address and a file path, each with a getter and setter.
 * toString prints both, with null for any never set.
 */
package com.selviro.sanshui.data.response;

/**
 * 产品视频：封面图地址和视频地址
 */
public class VideoData {
    private String image;
    private String filePath;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    @Override
    public String toString() {
        return "VideoData{" + "image=" + image + ", filePath=" + filePath + "}";
    }
}
