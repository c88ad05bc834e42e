/*
 * Outgoing data the scheduler queues by priority and matches by locker key.
 */
package host;

import link.Priority;

public interface HostScheduleTask {
    Priority getPriority();
    byte[] getData();
    String getLockerKey();
}
