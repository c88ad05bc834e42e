package model;

/**
 * Number of batteries the product reports: both earbuds and the case (ALL), the two earbuds (DOUBLE) or one (SINGLE).
 */
public enum BatteryType {
    ALL, DOUBLE, SINGLE
}
