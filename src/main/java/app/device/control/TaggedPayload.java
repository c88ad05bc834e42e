package app.device.control;

import app.control.ConnectionStatusListener;

public final class TaggedPayload implements ConnectionStatusListener {
    public final int tag;
    public final Object payload;

    /**
     * LorvevelFirmwareUpgradeModel registers one of these with tag 0 and itself as the payload.
     */
    public TaggedPayload(int tag, Object payload) {
        this.tag = tag;
        this.payload = payload;
    }
}
