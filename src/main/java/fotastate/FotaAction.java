package fotastate;

/**
 * What the FOTA listeners are told to do after a step of the flow: after a single commit the
 * earbud restarts with the new image (RestartFota).
 */
public enum FotaAction {
    RestartFota
}
