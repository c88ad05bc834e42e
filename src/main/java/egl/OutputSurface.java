/*
 * Immutable value holding an EGL surface together with its width and height, with equality based
 * on all three fields. The constructor rejects a null surface, which lets equals and hashCode use
 * it without null checks.
 */
package egl;

import android.opengl.EGLSurface;

import logging.LogUtils;

/**
 * A {@link EGLSurface} and its dimensions, in pixels. eglSurface和它的尺寸
 */
public final class OutputSurface {

  /** The EGLSurface. */
  public final EGLSurface eglSurface;

  /** The width of the EGLSurface. eglSurface的宽度*/
  public final int width;

  /** The height of the EGLSurface. eglSurface的高度*/
  public final int height;

  public OutputSurface(EGLSurface eglSurface, int width, int height) {
    if (eglSurface == null) {
      throw new NullPointerException("Null eglSurface");
    }
    this.eglSurface = eglSurface;
    this.width = width;
    this.height = height;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof OutputSurface) {
      OutputSurface other = (OutputSurface) o;
      // Surfaces are compared with equals, and the sizes must match exactly.
      return eglSurface.equals(other.eglSurface) && width == other.width && height == other.height;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is mixed in with XOR followed by multiplication by 1000003, so equal objects
    // always produce equal hashes.
    return ((eglSurface.hashCode() ^ 0xf4243) * 1000003 ^ width) * 1000003 ^ height;
  }

  @Override
  public final String toString() {
    // The height and the closing brace are handed to LogUtils.appendTail to finish the string.
    return LogUtils.appendTail(new StringBuilder("OutputSurface{eglSurface=").append(eglSurface).append(", width=").append(width)
        .append(", height="), height, "}");
  }
}
