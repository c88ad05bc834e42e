package s6;

import g6.o_2;
import com.bumptech.glide.load.engine.Resource;

/**
 * Glide's ResourceTranscoder under the build's short name: c turns a resource into another
 * (a drawable into bitmap bytes, ...), or null when it cannot.
 */
public interface a_2 {
    Resource c(Resource resource, o_2 options);
}
