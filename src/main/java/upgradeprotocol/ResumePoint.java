package upgradeprotocol;

/**
 * Where an interrupted upgrade resumes, in the order the steps run.
 */
public enum ResumePoint {
    START,
    PRE_VALIDATE,
    PRE_REBOOT,
    POST_REBOOT,
    COMMIT,
    POST_COMMIT
}
