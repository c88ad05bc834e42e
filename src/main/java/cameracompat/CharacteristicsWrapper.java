/*
 * Wraps one CameraCharacteristics object so that callers read its values by key through get, which
 * passes each lookup straight to the wrapped object.
 */
package cameracompat;

import android.hardware.camera2.CameraCharacteristics;

/**
 * A camera's characteristics, read through one place.
 */
public final class CharacteristicsWrapper {
    public final CameraCharacteristics characteristics;

    public CharacteristicsWrapper(CameraCharacteristics characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Returns whatever CameraCharacteristics.get gives for the key, with no caching and no
     * default.
     */
    public <T> T get(CameraCharacteristics.Key<T> key) {
        return characteristics.get(key);
    }
}
