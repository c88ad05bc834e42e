/*
 * Callback that ignores its argument and tears down a SurfaceTexture and its Surface. It then
 * decrements the owner's surface count and lets the owner decide whether to release itself.
 */
package egl;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import consumer.ValueConsumer;

/** Releases the surface and surfaceTexture resources. 释放surface和surfaceTexture资源*/
public final class SurfaceReleaser implements ValueConsumer {
  public final EnvironmentCallback owner;
  public final SurfaceTexture surfaceTexture;
  public final Surface surface;

  public SurfaceReleaser(EnvironmentCallback owner, SurfaceTexture surfaceTexture, Surface surface) {
    this.owner = owner;
    this.surfaceTexture = surfaceTexture;
    this.surface = surface;
  }

  @Override
  public final void accept(Object o) {
    // The listener is detached before release so that no frame callback reaches a released
    // texture.
    surfaceTexture.setOnFrameAvailableListener(null);
    surfaceTexture.release();
    surface.release();
    // The count must drop before maybeRelease runs, so the owner already sees this surface as
    // gone.
    owner.surfaceCount--;
    owner.maybeRelease();
  }
}
