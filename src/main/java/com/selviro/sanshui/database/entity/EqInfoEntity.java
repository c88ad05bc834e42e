package com.selviro.sanshui.database.entity;

import java.util.List;

/**
 * One stored EQ setting of a device (table eq_info): the device tag and customIndex are its key; a
 * custom EQ keeps its own band frequencies (Hz) and gains (dB).
 */
public class EqInfoEntity {

  private String deviceTag;

  private String name;

  private boolean custom;

  private int customIndex;

  private List<Integer> freq;

  private List<Float> gain;

  public EqInfoEntity() {
  }

  public String getDeviceTag() {
    return deviceTag;
  }

  public void setDeviceTag(String deviceTag) {
    this.deviceTag = deviceTag;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isCustom() {
    return custom;
  }

  public void setCustom(boolean custom) {
    this.custom = custom;
  }

  public int getCustomIndex() {
    return customIndex;
  }

  public void setCustomIndex(int customIndex) {
    this.customIndex = customIndex;
  }

  public List<Integer> getFreq() {
    return freq;
  }

  public void setFreq(List<Integer> freq) {
    this.freq = freq;
  }

  public List<Float> getGain() {
    return gain;
  }

  public void setGain(List<Float> gain) {
    this.gain = gain;
  }

  @Override
  public String toString() {
    return "EqInfoEntity{deviceTag=" + deviceTag + ", name=" + name + ", custom=" + custom + ", customIndex="
        + customIndex + ", freq=" + freq + ", gain=" + gain + "}";
  }
}
