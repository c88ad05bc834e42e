/*
 * Holds one country or region with its Chinese name, English name and dialing code, all strings
 * that start null and are set only through the setters.
 */
package com.selviro.ai.data;

/**
 * 国家/地区与电话区号（assets/phoneCode.json 的一项）
 */
public class CountryCodeAndPhoneCode {
    private String chineseName;
    private String englishName;
    /**
     * phoneCode is a String, so the code is stored exactly as given and no numeric form is derived
     * here.
     */
    private String phoneCode;

    public String getChineseName() {
        return chineseName;
    }

    public void setChineseName(String chineseName) {
        this.chineseName = chineseName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    @Override
    public String toString() {
        return "CountryCodeAndPhoneCode{" + "chineseName=" + chineseName + ", englishName=" + englishName + ", phoneCode=" + phoneCode + "}";
    }
}
