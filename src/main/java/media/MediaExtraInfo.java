/*
 * Mutable holder for media orientation, width, height and duration, filled in directly through its
 * public fields.
 */
package media;

public final class MediaExtraInfo {
  public String orientation;
  public int width;
  public int height;
  public long duration;

  public MediaExtraInfo() {}

  @Override
  public final String toString() {
    // The videoThumbnail entry has no field behind it and always prints as null.
    return "MediaExtraInfo{"
        + "videoThumbnail='"
        + null
        + '\''
        + ", width="
        + width
        + ", height="
        + height
        + ", duration="
        + duration
        + ", orientation='"
        + orientation
        + '\''
        + '}';
  }
}
