package fotamodel;

/** Mode of a 1562 FOTA run, as the manager records it (UNKNOWN once the run is marked stopped). */
public enum FotaMode {
    UNKNOWN,
}
