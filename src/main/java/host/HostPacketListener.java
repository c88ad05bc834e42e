/*
 * Data listener: takes received packets and is told when a scheduled send times out.
 */
package host;

public interface HostPacketListener {
    void onHostScheduleTimeout(HostScheduleTask current);

    boolean onHostPacketReceived(byte[] payload);
}
