package quirks;

/**
 * A device quirk affecting still capture.
 */
public interface CaptureQuirk {
}
