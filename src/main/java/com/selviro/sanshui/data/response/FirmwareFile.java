/*
 * One firmware entry with three string fields, each with a getter and setter and no checks. type
 * is kept as given, so a value other than "left" or "right" is stored unchanged.
 */
package com.selviro.sanshui.data.response;

/**
 * 产品固件列表中的一个固件包：适用的耳机（"left" 或 "right"）、版本和下载地址
 */
public class FirmwareFile {
    private String type;
    private String version;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
