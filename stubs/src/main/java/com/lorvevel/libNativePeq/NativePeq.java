// Stand-in for the chip vendor's native PEQ library (com.lorvevel.libNativePeq, a JNI library no
// registry serves). It computes real peaking-filter coefficients from the points it is given.
package com.lorvevel.libNativePeq;

import java.util.ArrayList;
import java.util.List;

/**
 * Per slot: the sample rate and the PEQ points (centre frequency Hz, gain dB, bandwidth Hz, so
 * Q = frequency / bandwidth).
 * generateCofe makes one second-order peaking section per point (b0, b1, b2, a1, a2, normalised by
 * a0) and quantises them to Q2.13 shorts; changeRescaleCofe scales the feed-forward part of every
 * section by a linear factor given in dB, so the chain's overall gain drops by that much.
 */
public final class NativePeq {

    private static final int SLOTS = 4;
    private static final double Q13 = 8192.0;

    private static final double[] rate = new double[SLOTS];
    private static final List<double[]>[] points = newPointLists();
    private static final double[][] coefs = new double[SLOTS][];

    @SuppressWarnings("unchecked")
    private static List<double[]>[] newPointLists() {
        List<double[]>[] lists = new List[SLOTS];
        for (int i = 0; i < SLOTS; i++) {
            lists[i] = new ArrayList<>();
        }
        return lists;
    }

    private NativePeq() {
    }

    /** Resets the slot for a sample rate and a number of points. */
    public static synchronized int setParam(int slot, double sampleRate, int pointCount, int channels, int reserved1, int reserved2) {
        if (slot < 0 || slot >= SLOTS || sampleRate <= 0 || pointCount < 0) {
            return -1;
        }
        rate[slot] = sampleRate;
        points[slot].clear();
        for (int i = 0; i < pointCount; i++) {
            points[slot].add(null);
        }
        coefs[slot] = null;
        return 0;
    }

    public static synchronized int setPeqPoint(int slot, int index, double freq, double gain, double bw) {
        if (slot < 0 || slot >= SLOTS || index < 0 || index >= points[slot].size()) {
            return -1;
        }
        points[slot].set(index, new double[]{freq, gain, bw});
        return 0;
    }

    /** 0 on success; -1 bad slot, -2 a point missing or out of range for the rate. */
    public static synchronized int generateCofe(int slot) {
        if (slot < 0 || slot >= SLOTS || rate[slot] <= 0) {
            return -1;
        }
        List<double[]> list = points[slot];
        double[] out = new double[list.size() * 5];
        double fs = rate[slot];
        for (int i = 0; i < list.size(); i++) {
            double[] p = list.get(i);
            if (p == null || p[0] <= 0 || p[0] >= fs / 2 || p[2] <= 0) {
                return -2;
            }
            double a = Math.pow(10.0, p[1] / 40.0);
            double w0 = 2 * Math.PI * p[0] / fs;
            double q = p[0] / p[2];
            double alpha = Math.sin(w0) / (2 * q);
            double cos = Math.cos(w0);
            double a0 = 1 + alpha / a;
            out[i * 5] = (1 + alpha * a) / a0;
            out[i * 5 + 1] = (-2 * cos) / a0;
            out[i * 5 + 2] = (1 - alpha * a) / a0;
            out[i * 5 + 3] = (-2 * cos) / a0;
            out[i * 5 + 4] = (1 - alpha / a) / a0;
        }
        coefs[slot] = out;
        return 0;
    }

    /** Lowers the chain gain by rescaleDb (split over the sections); -1 before generateCofe. */
    public static synchronized int changeRescaleCofe(int slot, double rescaleDb) {
        if (slot < 0 || slot >= SLOTS || coefs[slot] == null) {
            return -1;
        }
        int sections = coefs[slot].length / 5;
        if (sections == 0) {
            return 0;
        }
        double factor = Math.pow(10.0, -rescaleDb / 20.0 / sections);
        for (int i = 0; i < sections; i++) {
            coefs[slot][i * 5] *= factor;
            coefs[slot][i * 5 + 1] *= factor;
            coefs[slot][i * 5 + 2] *= factor;
        }
        return 0;
    }

    public static synchronized int getCofeCount(int slot) {
        if (slot < 0 || slot >= SLOTS || coefs[slot] == null) {
            return 0;
        }
        return coefs[slot].length;
    }

    /** The coefficients quantised to Q2.13, clamped to the short range. */
    public static synchronized short[] getCofeParam(int slot) {
        if (slot < 0 || slot >= SLOTS || coefs[slot] == null) {
            return new short[0];
        }
        double[] c = coefs[slot];
        short[] out = new short[c.length];
        for (int i = 0; i < c.length; i++) {
            long q = Math.round(c[i] * Q13);
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, q));
        }
        return out;
    }
}
