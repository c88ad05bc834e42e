package quirks;

/**
 * A device quirk affecting the camera preview.
 */
public interface PreviewQuirk {
}
