/*
 * Enumerates two color-space choices, SRGB and DISPLAY_P3.
 */
package app.imagecodec;

public enum ColorSpace {
  SRGB,
  DISPLAY_P3,
}
