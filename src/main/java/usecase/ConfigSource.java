package usecase;

import androidx.camera.core.impl.w0_2;

/**
 * Something that holds camera options being set.
 */
public interface ConfigSource {
    w0_2 a();
}
