package time;

/**
 * A time of the sleep timer as minutes and seconds.
 */
public final class TimeValue {
    public int minutes;
    public int seconds;

    @Override
    public String toString() {
        return minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
