package payload;

import app.event.Payload;

/** Publications about the device's features (which GAIA services it serves). */
public enum PayloadCategory implements Payload {
    FEATURES
}
