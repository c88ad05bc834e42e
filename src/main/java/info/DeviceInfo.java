package info;

/** A piece of device information fetched over GAIA; GAIA_VERSION is the protocol version. */
public enum DeviceInfo {
    GAIA_VERSION
}
