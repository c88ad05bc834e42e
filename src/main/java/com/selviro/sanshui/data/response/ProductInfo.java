/*
 * Product record with a string id and text fields, a list of image addresses and a list of
 * FirmwareFile entries, each set and read as is with no checks. Lists are kept by reference, so
 * changes made to a list after it is set show through the getter.
 */
package com.selviro.sanshui.data.response;

import java.util.List;

/**
 * 服务器上的产品信息：产品 id、名字、图片地址列表、简介、说明书页面和固件列表
 */
public class ProductInfo {
    /** 产品 id，接口里是字符串（如 "19"），详情页按字符串读取 */
    private String pid;
    private String name;
    /**
     * Several image addresses per product, kept in the order given; null when never set.
     */
    private List<String> image;
    private String desc;
    private String instructionsPage;
    /**
     * A string, not a number, and nothing here ties it to the size of firmwareList.
     */
    private String firmwareNum;
    private List<FirmwareFile> firmwareList;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getInstructionsPage() {
        return instructionsPage;
    }

    public void setInstructionsPage(String instructionsPage) {
        this.instructionsPage = instructionsPage;
    }

    public String getFirmwareNum() {
        return firmwareNum;
    }

    public void setFirmwareNum(String firmwareNum) {
        this.firmwareNum = firmwareNum;
    }

    public List<FirmwareFile> getFirmwareList() {
        return firmwareList;
    }

    public void setFirmwareList(List<FirmwareFile> firmwareList) {
        this.firmwareList = firmwareList;
    }

    @Override
    public String toString() {
        // firmwareList prints through each FirmwareFile's default Object toString, since
        // FirmwareFile defines none.
        return "ProductInfo{" + "pid=" + pid + ", name=" + name + ", image=" + image + ", desc=" + desc + ", instructionsPage=" + instructionsPage + ", firmwareNum=" + firmwareNum + ", firmwareList=" + firmwareList + "}";
    }
}
