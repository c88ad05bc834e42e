package app.quirks;

/**
 * Present in DeviceQuirks on devices whose camera supports output sizes it does not list
 * (TaggedHolder.correctSizes adds them).
 */
public final class ExtraSizesQuirk {
}
