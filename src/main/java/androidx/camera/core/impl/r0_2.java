package androidx.camera.core.impl;

import app.imaging.ImageHandle;

/** A reader of camera images: i() takes the latest image (null when none is ready). */
public interface r0_2 {
    ImageHandle i();
}
