package app.context;

import java.io.IOException;
import java.util.List;

import app.imagecodec.ImageTypeParser;
import app.imageparser.OrientationReader;

/** Image helpers: the orientation of an image, asked of the parsers in order. */
public final class AppContext {
    private AppContext() {
    }

    /** The first orientation a parser knows, or -1 when none does. */
    public static int getOrientation(List parsers, OrientationReader reader) throws IOException {
        for (Object parser : parsers) {
            int orientation = reader.getOrientation((ImageTypeParser) parser);
            if (orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }
}
