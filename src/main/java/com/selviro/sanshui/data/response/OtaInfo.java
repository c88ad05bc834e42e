/*
 * Four string fields describe a firmware update offer, each with a getter and setter and no
 * checks. Nothing here compares versions, so version and upgradableVersion are held exactly as
 * given.
 */
package com.selviro.sanshui.data.response;

/**
 * 服务器返回的固件信息：最新版本、可升级的版本、升级说明和固件下载地址
 */
public class OtaInfo {
    private String version;
    /**
     * Held separately from version; this class never compares the two.
     */
    private String upgradableVersion;
    private String firmwareUpgradeDesc;
    private String firmwareFileUrl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUpgradableVersion() {
        return upgradableVersion;
    }

    public void setUpgradableVersion(String upgradableVersion) {
        this.upgradableVersion = upgradableVersion;
    }

    public String getFirmwareUpgradeDesc() {
        return firmwareUpgradeDesc;
    }

    public void setFirmwareUpgradeDesc(String firmwareUpgradeDesc) {
        this.firmwareUpgradeDesc = firmwareUpgradeDesc;
    }

    public String getFirmwareFileUrl() {
        return firmwareFileUrl;
    }

    public void setFirmwareFileUrl(String firmwareFileUrl) {
        this.firmwareFileUrl = firmwareFileUrl;
    }

    @Override
    public String toString() {
        // Prints all four fields in declaration order, with null for any never set.
        return "OtaInfo{" + "version=" + version + ", upgradableVersion=" + upgradableVersion + ", firmwareUpgradeDesc=" + firmwareUpgradeDesc + ", firmwareFileUrl=" + firmwareFileUrl + "}";
    }
}
