package devices;

/**
 * The API strategy handed to the chip vendor SDK's device for Airoha-based earbuds: it tells the
 * SDK to talk to the device with the Airoha command set (RACE) rather than another vendor's.
 */
public final class AirohaApiStrategy {
    public static final String COMMAND_SET = "RACE";

    public final String commandSet = COMMAND_SET;

    @Override
    public String toString() {
        return "AirohaApiStrategy{commandSet=" + commandSet + "}";
    }
}
