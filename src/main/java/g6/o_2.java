package g6;

import com.bumptech.glide.load.Options;

/**
 * The options of one Glide load under the build's short name; options holds Glide's own.
 */
public final class o_2 {

    public final Options options;

    public o_2(Options options) {
        this.options = options;
    }
}
