/*
 * Runs a parse step against an ImageTypeParser and returns an integer result.
 */
package app.imagecodec;

import java.io.IOException;

public interface ParserCallback {
  int parse( ImageTypeParser typeParser) throws IOException;
}
