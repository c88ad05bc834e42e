package packet2;

/**
 * How a host frames what it sends: H4 and Bypass pass packets through, Nmea splits text lines;
 * H5 and Ascii are named but not implemented.
 */
public enum HostType {
    H4,
    H5,
    Ascii,
    Bypass,
    Nmea
}
