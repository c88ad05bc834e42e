/*
 * Declares one check of whether a reply's command, status and data are expected.
 */
package app.command;

public interface ResponseMatcher {
    boolean isExpectedResp(int command, int status, byte[] data);
}
