package fota.core;

/**
 * One entry of a FOTA stage queue: it can say whether its work is done.
 */
public interface FotaTask {
    boolean isCompleted();
}
