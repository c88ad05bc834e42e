package flags;

import java.util.BitSet;

/**
 * Collects the event flags seen since the last "iteration finished" event; build() gives them
 * as an unchangeable copy.
 */
public final class FlagsBuilder {
    public final BitSet flags;

    public FlagsBuilder(int expectedFlags) {
        this.flags = new BitSet(Math.max(expectedFlags, 1));
    }

    public final FlagsBuilder add(int flag) {
        flags.set(flag);
        return this;
    }

    public final BitSet build() {
        return (BitSet) flags.clone();
    }
}
