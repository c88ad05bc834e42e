package task;

/**
 * Whatever the media cache is currently serving (a playback in progress).
 */
public interface ImageTarget {
}
