package app.speech;

/**
 * One queued utterance: speaking speed, the text, the language it is spoken in and the tag its
 * playback is reported under.
 */
public final class TtsRequest {
    public final int speed;
    public final String text;
    public final String language;
    public final String tag;

    public TtsRequest(int speed, String text, String language, String tag) {
        this.speed = speed;
        this.text = text;
        this.language = language;
        this.tag = tag;
    }
}
