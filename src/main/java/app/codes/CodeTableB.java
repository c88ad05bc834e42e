/*
 * A fixed DeviceMetrics table with constant getters, no state and an ignored constructor argument.
 * Its 46 getters return each value from 0 to 45 exactly once, so the values fit a 46-slot array
 * with no gaps. It equals CodeTableA except getMetric30 and getMetric45, which return 44 and 45
 * here where CodeTableA returns 55 and 56.
 */
package app.codes;

import app.device3.DeviceMetrics;

public final class CodeTableB implements DeviceMetrics {

    /**
     * The int argument is discarded; every instance returns the same values.
     */
    public CodeTableB(int i) {}

    @Override
    public final int getMetric01() {
        return 25;
    }

    @Override
    public final int getMetric02() {
        return 11;
    }

    @Override
    public final int getMetric04() {
        return 22;
    }

    @Override
    public final int getMetric05() {
        return 8;
    }

    @Override
    public final int getMetric06() {
        return 15;
    }

    @Override
    public final int getMetric07() {
        return 14;
    }

    @Override
    public final int getMetric08() {
        return 24;
    }

    @Override
    public final int getMetric09() {
        return 29;
    }

    @Override
    public final int getMetric10() {
        return 4;
    }

    @Override
    public final int getMetric11() {
        return 3;
    }

    @Override
    public final int getMetric12() {
        return 39;
    }

    @Override
    public final int getMetric13() {
        return 13;
    }

    @Override
    public final int getMetric14() {
        return 32;
    }

    @Override
    public final int getMetric15() {
        return 33;
    }

    @Override
    public final int getMetric16() {
        return 16;
    }

    @Override
    public final int getMetric17() {
        return 19;
    }

    @Override
    public final int getMetric18() {
        return 6;
    }

    @Override
    public final int getMetric19() {
        return 34;
    }

    @Override
    public final int getMetric21() {
        return 7;
    }

    @Override
    public final int getMetric22() {
        return 41;
    }

    @Override
    public final int getMetric23() {
        return 18;
    }

    /**
     * 0 is a real entry, returned only by this getter, so it marks the first slot rather than an
     * empty one.
     */
    @Override
    public final int getMetric24() {
        return 0;
    }

    @Override
    public final int getMetric25() {
        return 17;
    }

    @Override
    public final int getMetric26() {
        return 38;
    }

    @Override
    public final int getMetric27() {
        return 1;
    }

    @Override
    public final int getMetric28() {
        return 37;
    }

    @Override
    public final int getMetric29() {
        return 23;
    }

    /**
     * Differs from CodeTableA, which returns 55; here the value continues the 0 to 43 run, keeping
     * the set gapless.
     */
    @Override
    public final int getMetric30() {
        return 44;
    }

    @Override
    public final int getMetric31() {
        return 20;
    }

    @Override
    public final int getMetric32() {
        return 5;
    }

    @Override
    public final int getMetric33() {
        return 40;
    }

    @Override
    public final int getMetric34() {
        return 27;
    }

    @Override
    public final int getMetric35() {
        return 42;
    }

    @Override
    public final int getMetric36() {
        return 30;
    }

    @Override
    public final int getMetric37() {
        return 21;
    }

    @Override
    public final int getMetric38() {
        return 2;
    }

    @Override
    public final int getMetric39() {
        return 31;
    }

    /**
     * 43 is shared with CodeTableA; above it this table holds only 44 and 45.
     */
    @Override
    public final int getMetric40() {
        return 43;
    }

    @Override
    public final int getMetric41() {
        return 36;
    }

    @Override
    public final int getMetric42() {
        return 10;
    }

    @Override
    public final int getMetric43() {
        return 35;
    }

    @Override
    public final int getMetric44() {
        return 12;
    }

    /**
     * Differs from CodeTableA's 56; 45 is this table's largest value, so an array indexed by these
     * values needs 46 slots.
     */
    @Override
    public final int getMetric45() {
        return 45;
    }

    @Override
    public final int getMetric46() {
        return 28;
    }

    @Override
    public final int getMetric47() {
        return 9;
    }

    @Override
    public final int getMetric48() {
        return 26;
    }
}
