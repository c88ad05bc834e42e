package fotamodel;

/** Phase of a 1562 FOTA run, as the manager records it (UNKNOWN once the run is marked stopped). */
public enum FotaPhase {
    UNKNOWN,
}
