package receiving;

import app.dispatch.ThreadMode2;
import protocol.ProtocolInfo;

/**
 * Receives the transport facts the earbud reports (onResult), or a failed request for one
 * (onFailure), on the thread it names.
 */
public interface EnvelopeReceiver {
    void onFailure(Object event);

    ThreadMode2 getThreadMode();

    void onResult(ProtocolInfo info, int value);
}
