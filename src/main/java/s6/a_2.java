package s6;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

/**
 * Glide's ResourceTranscoder under the build's short name: c turns a resource into another
 * (a drawable into bitmap bytes, ...), or null when it cannot.
 */
public interface a_2 {
    Resource c(Resource resource, Options options);
}
