/*
 * Holds one entry of the authorized-device list as a plain mutable bean with no constructor
 * arguments, so the strings start null and both flags start false until the setters run.
 */
package com.selviro.ai.data;

/**
 * 已授权设备列表的一项：名字、地址、是否已激活、是否永久、有效期、绑定 id 和产品 id
 */
public class AuthDeviceInfoListItem {
    private String name;
    private String mac;
    /**
     * activation and permanent are separate flags, and nothing here ties one to the other or to
     * validity.
     */
    private boolean activation;
    private boolean permanent;
    /**
     * validity is kept as text and is never parsed or compared here, so its format is whatever the
     * caller stores.
     */
    private String validity;
    private String bid;
    private String pid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public boolean isActivation() {
        return activation;
    }

    public void setActivation(boolean activation) {
        this.activation = activation;
    }

    public boolean isPermanent() {
        return permanent;
    }

    public void setPermanent(boolean permanent) {
        this.permanent = permanent;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    @Override
    public String toString() {
        // Prints all seven fields, with null strings shown as "null".
        return "AuthDeviceInfoListItem{" + "name=" + name + ", mac=" + mac + ", activation=" + activation + ", permanent=" + permanent + ", validity=" + validity + ", bid=" + bid + ", pid=" + pid + "}";
    }
}
