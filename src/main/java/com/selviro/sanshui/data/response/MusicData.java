/*
 * A track record of four strings: an id, a name, an image address and a file path. Each is
 * readable and settable with no checks, and reads null until set.
 */
package com.selviro.sanshui.data.response;

/**
 * 白噪音曲目：id、名字、封面图地址和音频文件地址
 */
public class MusicData {
    private String id;
    private String name;
    private String image;
    private String filePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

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
        // Includes all four fields, printed as stored, with null for any never set.
        return "MusicData{" + "id=" + id + ", name=" + name + ", image=" + image + ", filePath=" + filePath + "}";
    }
}
