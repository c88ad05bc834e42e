package com.selviro.ai.data;

/**
 * Last known position kept in the app settings; 0/0 until a fix arrives.
 */
public class SimpleLocation {
    public double latitude;
    public double longitude;
}
