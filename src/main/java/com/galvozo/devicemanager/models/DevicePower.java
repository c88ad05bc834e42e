package com.galvozo.devicemanager.models;

/**
 * Battery of the two earbuds and the case as the earbud reports it: per part a level (0 to 100)
 * and a charging flag; a part that is not there is null.
 */
public final class DevicePower {

    public static final class Power {
        public final int powerLevel;
        public final boolean charging;

        public Power(int powerLevel, boolean charging) {
            this.powerLevel = powerLevel;
            this.charging = charging;
        }

        public int getPowerLevel() {
            return powerLevel;
        }

        public boolean isCharging() {
            return charging;
        }

        @Override
        public String toString() {
            return powerLevel + "%" + (charging ? " charging" : "");
        }
    }

    public final Power leftSidePower;
    public final Power rightSidePower;
    public final Power casePower;

    public DevicePower(Power left, Power right, Power box) {
        this.leftSidePower = left;
        this.rightSidePower = right;
        this.casePower = box;
    }

    /**
     * Reads (level, charging) byte pairs for left, right and case; a level of 0xFF or a missing
     * pair means the part is absent. Levels above 100 are taken as 100.
     */
    public static DevicePower parse(byte[] data) {
        return new DevicePower(part(data, 0), part(data, 2), part(data, 4));
    }

    private static Power part(byte[] data, int offset) {
        if (data == null || offset + 1 >= data.length || (data[offset] & 0xFF) == 0xFF) {
            return null;
        }
        return new Power(Math.min(100, data[offset] & 0xFF), data[offset + 1] != 0);
    }

    public Power getLeftSidePower() {
        return leftSidePower;
    }

    public Power getRightSidePower() {
        return rightSidePower;
    }

    public Power getCasePower() {
        return casePower;
    }

    @Override
    public String toString() {
        return "DevicePower{left=" + leftSidePower + ", right=" + rightSidePower + ", case=" + casePower + '}';
    }
}
