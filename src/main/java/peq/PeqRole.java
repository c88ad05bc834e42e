/*
 * Selects which save stage groups PeqManager queues; DUAL passes both checks.
 */
package peq;

public enum PeqRole {
    AGENT,
    CLIENT,
    DUAL,
}
