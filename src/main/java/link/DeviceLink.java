package link;

/** The data link of one earbud, by its address. */
public interface DeviceLink {
    String getAddress();
}
