package app.extractor;

/** A readable part of a media stream; getPosition is the offset of the next byte read. */
public interface InputSource {
    long getPosition();
}
