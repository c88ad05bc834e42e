/*
 * Describes one selectable language with three codes for the same language, two resource ids for
 * its picture and name, and three recognition parameters, all fixed by the constructor. isSelect
 * is the only state a list changes, and copy() gives each list its own object, so marking an item
 * selected in one list leaves the others untouched.
 */
package com.selviro.ai.data;

/**
 * 可选的语言：应用里的语言代码、翻译用代码、识别结果里的语言代码、地区图和名字资源，
 * 语音识别参数（language、accent、domain），以及在列表里是否选中
 */
public class LanguageListItem {
    /**
     * lang, itsLang and aiAsrLang can differ for one language, so each caller must pick the code
     * its own service expects.
     */
    private String lang;
    private String itsLang;
    private String aiAsrLang;
    /**
     * areaImageResId and langNameResId are Android resource ids, stored as ints and resolved only
     * by whoever displays the item.
     */
    private int areaImageResId;
    private int langNameResId;
    private String language;
    private String accent;
    private String domain;
    /**
     * isSelect is not a constructor argument, so every new item and every copy starts unselected.
     */
    private boolean isSelect;

    public LanguageListItem(String lang, String itsLang, String aiAsrLang, int areaImageResId, int langNameResId, String language, String accent, String domain) {
        this.lang = lang;
        this.itsLang = itsLang;
        this.aiAsrLang = aiAsrLang;
        this.areaImageResId = areaImageResId;
        this.langNameResId = langNameResId;
        this.language = language;
        this.accent = accent;
        this.domain = domain;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getItsLang() {
        return itsLang;
    }

    public void setItsLang(String itsLang) {
        this.itsLang = itsLang;
    }

    public String getAiAsrLang() {
        return aiAsrLang;
    }

    public void setAiAsrLang(String aiAsrLang) {
        this.aiAsrLang = aiAsrLang;
    }

    public int getAreaImageResId() {
        return areaImageResId;
    }

    public void setAreaImageResId(int areaImageResId) {
        this.areaImageResId = areaImageResId;
    }

    public int getLangNameResId() {
        return langNameResId;
    }

    public void setLangNameResId(int langNameResId) {
        this.langNameResId = langNameResId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAccent() {
        return accent;
    }

    public void setAccent(String accent) {
        this.accent = accent;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    /**
     * The getter is named getIsSelect, not isSelect, so callers must use this exact name.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /** 同一语言的新副本（未选中），供各个列表单独记录选中状态 */
    public LanguageListItem copy() {
        // Passes all eight constructor fields and drops isSelect; for example, copying a selected
        // item gives one whose getIsSelect() is false.
        return new LanguageListItem(lang, itsLang, aiAsrLang, areaImageResId, langNameResId, language, accent, domain);
    }

    @Override
    public String toString() {
        return "LanguageListItem{" + "lang=" + lang + ", itsLang=" + itsLang + ", aiAsrLang=" + aiAsrLang + ", areaImageResId=" + areaImageResId + ", langNameResId=" + langNameResId + ", language=" + language + ", accent=" + accent + ", domain=" + domain + ", isSelect=" + isSelect + "}";
    }
}
