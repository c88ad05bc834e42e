package link;

/**
 * Transmit priority of a host task: High and Middle wait for an answer (or a timeout) before
 * the next task goes out, Low does not.
 */
public enum Priority {
    High,
    Middle,
    Low
}
