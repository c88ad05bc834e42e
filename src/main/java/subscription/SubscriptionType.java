package subscription;

/**
 * The kinds of subscription of the QTIL (GAIA) client's publication manager; a subscriber is listed
 * under the kind of events it wants.
 */
public enum SubscriptionType {
    /** Connection state changes of a device. */
    CONNECTION
}
