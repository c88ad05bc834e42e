package race;

/**
 * The RACE commands of a FOTA run, built by kind. Kinds 1–12 are fixed commands (a payload may be
 * given); the five-argument form builds the per-partition storage queries: kind 0 asks the SHA-256
 * of a partition, kind 1 its erase status.
 */
public class RaceCommand extends RaceCommand2 {
    /** The command id, as the stages read it. */
    public final int commandId;

    public RaceCommand(int kind) {
        this(kind, null);
    }

    public RaceCommand(int kind, byte[] payload) {
        super((byte) 0x5A, idOf(kind), payload);
        this.commandId = raceId;
    }

    /** role, storage type, partition address and length, for kind 0 (compare) or 1 (erase status). */
    public RaceCommand(byte role, byte storageType, byte[] address, byte[] length, int kind) {
        super((byte) 0x5A, kind == 0 ? 0x0431 : 0x0433, null);
        this.commandId = raceId;
        byte[] p = new byte[2 + address.length + length.length];
        p[0] = role;
        p[1] = storageType;
        System.arraycopy(address, 0, p, 2, address.length);
        System.arraycopy(length, 0, p, 2 + address.length, length.length);
        setPayload(p);
    }

    public static int idOf(int kind) {
        switch (kind) {
            case 1: return 0x1C00;  // query partition info
            case 2: return 0x1C04;  // query state
            case 3: return 0x1C0A;  // start transaction
            case 4: return 0x1C06;  // write state
            case 5: return 0x0CD4;  // check agent channel
            case 6: return 0x1C01;  // check integrity
            case 7: return 0x1C11;  // TWS commit
            case 8: return 0x1C14;  // TWS query partition info
            case 9: return 0x1C12;  // TWS query state
            case 10: return 0x1C10; // TWS start transaction
            case 11: return 0x1C13; // TWS write state
            case 12: return 0x0CD7; // role handover
            default: throw new IllegalArgumentException("unknown RACE command kind " + kind);
        }
    }
}
