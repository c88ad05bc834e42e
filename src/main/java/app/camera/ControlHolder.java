package app.camera;

/** The camera control whose torch/flash state a chain step waits for; enabled tells whether it is on. */
public final class ControlHolder {
    public boolean enabled;
}
