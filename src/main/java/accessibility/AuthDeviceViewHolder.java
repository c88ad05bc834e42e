package accessibility;

/**
 * The accessibility entry provider of a helper: it asks the helper for entries by id.
 */
public final class AuthDeviceViewHolder {
    public final Object owner;

    public AuthDeviceViewHolder(Object owner) {
        this.owner = owner;
    }
}
