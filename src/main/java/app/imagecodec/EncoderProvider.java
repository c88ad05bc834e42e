/*
 * A file encoder that can also return an encoder chosen by options.
 */
package app.imagecodec;

public interface EncoderProvider extends FileEncoder {
  FileEncoder getEncoder(Options options);
}
