package i6;

import com.bumptech.glide.load.engine.Resource;

/**
 * Glide's Resource under the build's short name: a loaded resource (get() the value).
 */
public interface g0_2<Z> extends Resource<Z> {
}
