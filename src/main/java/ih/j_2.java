package ih;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

/**
 * The transcoder of animated (GIF) drawables under the build's short name.
 */
public interface j_2 extends ResourceTranscoder {
}
