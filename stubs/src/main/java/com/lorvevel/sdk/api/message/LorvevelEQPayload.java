// Stand-in for the chip vendor's SDK (com.lorvevel.sdk, not served): one parametric EQ curve: its index, sample
// rate(s), gain and the IIR bands (frequency, gain, band type, Q).
package com.lorvevel.sdk.api.message;

import java.util.LinkedList;

public class LorvevelEQPayload {
    public static class EQIDParam {
        private float frequency;
        private float gainValue;
        private int bandType;
        private float qValue;

        public float getFrequency() { return frequency; }
        public void setFrequency(float frequency) { this.frequency = frequency; }
        public float getGainValue() { return gainValue; }
        public void setGainValue(float gain) { this.gainValue = gain; }
        public int getBandType() { return bandType; }
        public void setBandType(int bandType) { this.bandType = bandType; }
        public float getQValue() { return qValue; }
        public void setQValue(float q) { this.qValue = q; }
    }

    private int index;
    private float bandCount;
    private int sampleRate;
    private int[] allSampleRates;
    private float leftGain;
    private float rightGain;
    private float calibration;
    private LinkedList<EQIDParam> iirParams = new LinkedList<>();

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public float getBandCount() { return bandCount; }
    public void setBandCount(float count) { this.bandCount = count; }
    public int getSampleRate() { return sampleRate; }
    public void setSampleRate(int rate) { this.sampleRate = rate; }
    public int[] getAllSampleRates() { return allSampleRates; }
    public void setAllSampleRates(int[] rates) { this.allSampleRates = rates; }
    public float getLeftGain() { return leftGain; }
    public void setLeftGain(float gain) { this.leftGain = gain; }
    public float getRightGain() { return rightGain; }
    public void setRightGain(float gain) { this.rightGain = gain; }
    /** The gain calibration applied on top of the curve. */
    public float getCalibration() { return calibration; }
    public void setCalibration(float calibration) { this.calibration = calibration; }
    public LinkedList<EQIDParam> getIirParams() { return iirParams; }
    public void setIirParams(LinkedList<EQIDParam> params) { this.iirParams = params; }
}
