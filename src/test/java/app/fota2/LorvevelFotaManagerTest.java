/*
 * Runs the upgrade manager against a fake connection that records each sent packet, and feeds it a
 * scripted reply for each one through the manager's packet listener. Replies go back in sending
 * order, so a command shows up only if the manager sends it after the previous reply. With battery
 * 80 the sequence ends on 0x1C04; with 20 the eighth command is 0x1C03 and 0x1C04 never appears.
 */
package app.fota2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.widget.u_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import host.DeviceConnection;
import host.HostScheduleTask;
import link.ConnectionLink;
import link.TransportType;

/** Firmware upgrade of one earbud (1562): the info query sends its commands one by one on the replies; a low battery cancels. */
@RunWith(RobolectricTestRunner.class)
public class LorvevelFotaManagerTest {

    /**
     * Stubs every transport call as connected and successful, and keeps sent packets in order for
     * the run loop to answer.
     */
    static final class Link extends DeviceConnection {
        final List<byte[]> sent = new ArrayList<>();
        Link(Context c) { super(c); }
        public void init2() {}
        public void closeBus2() {}
        public boolean openBus2() { return true; }
        public boolean isConnected() { return true; }
        public void reopen2() {}
        public void enqueue(HostScheduleTask task) {}
        public void cancelByLockerKey(String key) {}
        public boolean sendData(byte[] p) { sent.add(p); return true; }
    }

    /**
     * Reads the command id as a little-endian 16-bit value from bytes 4 and 5, so bytes 0x00 then
     * 0x1C give 0x1C00.
     */
    static int id(byte[] p) { return (p[4] & 0xFF) | (p[5] & 0xFF) << 8; }

    /** The earbud's answers: two file-system partitions at one address, the given battery level, echoes otherwise. */
    static byte[] answer(byte[] cmd, int battery) {
        byte[] r;
        if (id(cmd) == 0x1C00) {
            r = new byte[]{5, 0x5D, 0, 0, 0x00, 0x1C, 0, 2, -1, 0, 0, 0, 0x10, 0, 0, 0, 0x10, 0, 0, -1, 1, 0, 0, 0x10, 0, 0, 0, 0x10, 0, 0};
        } else if (id(cmd) == 0x0CD6) {
            r = new byte[]{5, 0x5D, 0, 0, (byte) 0xD6, 0x0C, 0, 0, (byte) battery};
        } else {
            // Echo reply: copies the command, shifts its payload from index 6 to 7 so index 6 can
            // be zeroed, leaves the tail zero, and sets byte 1 by the id's high byte, 0x5D for
            // 0x1Cxx ids and 0x5B otherwise.
            r = new byte[cmd.length + 41];
            System.arraycopy(cmd, 0, r, 0, cmd.length);
            System.arraycopy(cmd, 6, r, 7, cmd.length - 6);
            r[1] = (byte) ((id(cmd) & 0xFF00) == 0x1C00 ? 0x5D : 0x5B);
            r[6] = 0;
        }
        // Byte 2 holds the total length minus four; the 9-byte battery reply gets 5.
        r[2] = (byte) (r.length - 4);
        return r;
    }

    static List<Integer> run(int battery, String addr) {
        Context context = RuntimeEnvironment.getApplication();
        u_2 host = new u_2(context);
        Link link = new Link(context);
        ((HashMap) host.f).put(addr, link);
        LorvevelFotaManager manager = new LorvevelFotaManager(addr, host);
        manager.start(new ConnectionLink(addr, TransportType.SPP, 512), 30, false, false);
        List<Integer> ids = new ArrayList<>();
        // The sent list grows while replies are handled, so the bound is rechecked on each pass;
        // 30 caps the loop if replies keep triggering commands.
        for (int n = 0; n < link.sent.size() && n < 30; n++) {
            byte[] cmd = link.sent.get(n);
            ids.add(id(cmd));
            manager.hostDataListener.onHostPacketReceived(answer(cmd, battery));
        }
        assertTrue(manager.needToUpdateFileSystem);
        return ids;
    }

    @Test
    public void singleEarbudQuerySendsEachCommandOnTheLastReply() {
        assertEquals(List.of(0x0A03, 0x0A01, 0x1C00, 0x0A00, 0x1C07, 0x1C09, 0x0CD6, 0x1C04), run(80, "00:11:22:33:44:77"));
    }

    @Test
    public void batteryBelowTheThresholdCancelsTheUpgrade() {
        List<Integer> ids = run(20, "00:11:22:33:44:78");
        assertEquals(List.of(0x0A03, 0x0A01, 0x1C00, 0x0A00, 0x1C07, 0x1C09, 0x0CD6, 0x1C03), ids.subList(0, 8));
        assertFalse(ids.contains(0x1C04));
    }
}
