/*
 * Runs one text-to-speech job on the manager, either by queueing a TtsRequest and asking the
 * manager to play the next one, or by calling playTts directly. In both cases localeMode is read
 * from the shared settings when run executes, not when the task is built.
 */
package app.speech;

public final class SpeakTask implements Runnable {
    /**
     * 0 queues the request; any other value plays at once.
     */
    public final int mode;
    public final TtsManager manager;
    public final String text;
    public final String speaker;
    public final String tag;

    public SpeakTask(TtsManager manager, String text, String speaker, String tag, int mode ) {
        this.mode = mode;

        this.manager = manager;
        this.text = text;
        this.speaker = speaker;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                AppSettings s = SettingsHolder.settings;

                // The request is built from the settings' current localeMode together with the
                // text, speaker and tag.
                TtsRequest req = new TtsRequest(s.localeMode, text, speaker, tag);
                // Queued before playNext so that this call can already see the request, under the
                // manager's lock that playNext polls under.
                synchronized (manager) {
                    manager.pendingQueue.add(req);
                }
                manager.playNext();
                break;

            }
            default: {
                // Argument order is localeMode, tag, text, speaker, unlike the constructor's text,
                // speaker, tag.
                manager.playTts(SettingsHolder.settings.localeMode, this.tag, text, this.speaker);
                break;
            }
        }
    }
}
