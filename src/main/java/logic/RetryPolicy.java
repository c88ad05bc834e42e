package logic;

/**
 * How often and how far apart a failed upgrade step is tried again.
 */
public final class RetryPolicy {
    public int maxAttempts = 3;
    public long delayMs = 1000;
    public int attempts;

    /** Counts one more attempt; false once the attempts are used up. */
    public boolean tryAgain() {
        if (attempts >= maxAttempts) {
            return false;
        }
        attempts++;
        return true;
    }

    public void reset() {
        attempts = 0;
    }
}
