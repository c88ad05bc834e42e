/*
 * Runs DualFotaManager's dual-earbud info query against a fake link that records sent packets, and
 * feeds canned replies to the manager's agentCallback. The tests follow the full command order
 * through to StartFota, show that mismatched or failed replies are ignored and followed by one
 * resend and then a cancel, and show that with no retries the long-packet timer leaves the reply
 * still awaited. The static FotaStage settings are restored in finally blocks.
 */
package lorvevel.fota.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.appcompat.widget.u_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.fota.PacketWorkerThread;
import fota.FotaAction;
import host.DeviceConnection;
import host.HostScheduleTask;
import link.ConnectionLink;
import link.TransportType;
import race.RaceCommand2;

/** Firmware upgrade: the dual-earbud info query sends its RACE packets one by one and moves on with each reply. */
@RunWith(RobolectricTestRunner.class)
public class DualFotaManagerTest {

    /** The earbuds' link: keeps what the manager sends. */
    static final class Link extends DeviceConnection {
        /**
         * Packets given to sendData are kept in order; enqueue drops its task, so only direct
         * sends appear here.
         */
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
     * The RACE id lies little-endian in bytes 4 and 5: D4 0C gives 0x0CD4.
     */
    static int id(byte[] p) { return (p[4] & 0xFF) | (p[5] & 0xFF) << 8; }

    static byte[] reply(int type, int id, int... payload) {
        byte[] p = new byte[7 + payload.length];
        // Length is payload plus 3, and byte 6, the status, stays 0: reply(0x5B, 0x0CD4, 1) gives
        // 05 5B 04 00 D4 0C 00 01.
        p[0] = 0x05; p[1] = (byte) type; p[2] = (byte) (payload.length + 3); p[4] = (byte) id; p[5] = (byte) (id >> 8);
        for (int i = 0; i < payload.length; i++) p[7 + i] = (byte) payload[i];
        return p;
    }

    /** What the earbuds answer: agent on the right, batteries 80/70, versions, both at state 0. */
    static byte[] answer(byte[] cmd) {
        // The role is the first byte after the id, or 0 for a command without parameters.
        int role = cmd.length > 6 ? cmd[6] : 0;
        switch (id(cmd)) {
            case 0x0CD4: return reply(0x5B, 0x0CD4, 1);
            case 0x0CD6: return reply(0x5B, 0x0CD6, role, role == 0 ? 80 : 70);
            // The version is "V1." followed by the role, so role 0 gives "V1.0", sent after its
            // length of 4.
            case 0x1C07: byte[] v = ("V1." + role).getBytes(StandardCharsets.US_ASCII);
                return reply(0x5B, 0x1C07, role, v.length, v[0], v[1], v[2], v[3]);
            case 0x1C12: return reply(0x5D, 0x1C12, 0, 0, 0, 0);
            // Any other id fails the test, so the query may send only these four commands.
            default: throw new AssertionError("unexpected command 0x" + Integer.toHexString(id(cmd)));
        }
    }

    @Test
    public void infoQueryWalksItsStagesOnTheRepliesAndStartsTheUpgrade() {
        RaceCommand2.enabled = false;
        Context context = RuntimeEnvironment.getApplication();
        DualFotaManager manager = new DualFotaManager(new u_2(context), new ConnectionLink("00:11:22:33:44:55", TransportType.SPP, 512));
        Link link = new Link(context);
        manager.connection = link;
        manager.queryDualFotaInfo();
        assertTrue(manager.isRunning);
        List<Integer> ids = new ArrayList<>();
        // Each answer can make the manager send the next command, which grows the list as the loop
        // walks it; the cap of 20 stops a sequence that never ends.
        for (int n = 0; n < link.sent.size() && n < 20; n++) {
            byte[] cmd = link.sent.get(n);
            assertEquals(0x5A, cmd[1]);
            ids.add(id(cmd));
            assertTrue(manager.agentCallback.onHostPacketReceived(answer(cmd)));
        }
        // The battery and version queries each go out twice before the final state query.
        assertEquals(List.of(0x0CD4, 0x0CD6, 0x0CD6, 0x1C07, 0x1C07, 0x1C12), ids);
        // The 0x0CD4 answer of 1 is what marks the agent as the right bud.
        assertTrue(manager.agentIsRight);
        assertEquals(0, manager.agentQueriedState);
        assertEquals(FotaAction.StartFota, manager.agentFotaState);
        assertFalse(manager.isRunning);
    }

    @Test
    public void failedOrForeignRepliesDoNotAdvanceAndSilenceRetriesThenCancels() throws Exception {
        RaceCommand2.enabled = false;
        // The static timing is saved for the finally block; 150 ms and one retry keep the wait
        // short.
        int timeout = fota.core.FotaStage.timeoutMs, retries = fota.core.FotaStage.retryCount;
        fota.core.FotaStage.timeoutMs = 150;
        fota.core.FotaStage.retryCount = 1;
        try {
            Context context = RuntimeEnvironment.getApplication();
            DualFotaManager manager = new DualFotaManager(new u_2(context), new ConnectionLink("00:11:22:33:44:66", TransportType.SPP, 512));
            Link link = new Link(context);
            manager.connection = link;
            manager.queryDualFotaInfo();
            assertFalse(manager.agentCallback.onHostPacketReceived(reply(0x5B, 0x0CD6, 0, 50)));
            byte[] failed = reply(0x5B, 0x0CD4, 1);
            // Status 1 in byte 6 makes a failed reply, and nothing new is sent at once.
            failed[6] = 1;
            manager.agentCallback.onHostPacketReceived(failed);
            assertEquals(1, link.sent.size());
            // The test waits in real time, up to 100 polls of 20 ms, for the resend and the cancel
            // to appear.
            for (int i = 0; i < 100 && link.sent.size() < 3; i++) Thread.sleep(20);
            assertEquals(0x0CD4, id(link.sent.get(1))); // sent again after the timeout
            byte[] cancel = link.sent.get(2); // then the retry is spent: cancel with reason 2
            assertEquals(0x1C03, id(cancel));
            assertEquals(2, cancel[8]);
            assertFalse(manager.isRunning);
        } finally {
            fota.core.FotaStage.timeoutMs = timeout;
            fota.core.FotaStage.retryCount = retries;
        }
    }

    @Test
    public void withNoRetriesTheLongPacketTimerHandsOverToTheResponseTimerInsteadOfFailing() {
        RaceCommand2.enabled = false;
        int retries = fota.core.FotaStage.retryCount;
        fota.core.FotaStage.retryCount = 0;
        try {
            Context context = RuntimeEnvironment.getApplication();
            DualFotaManager manager = new DualFotaManager(new u_2(context), new ConnectionLink("00:11:22:33:44:77", TransportType.SPP, 512));
            Link link = new Link(context);
            manager.connection = link;
            manager.queryDualFotaInfo();
            manager.longPacketMode = true;
            // run() is called rather than start(), so the worker's step finishes on the test
            // thread before the clock moves.
            new PacketWorkerThread(1, manager).run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // the reply is still awaited: nothing was cancelled a second later
            assertEquals(1, link.sent.size());
            assertTrue(manager.isRunning);
            manager.cancelRespTimers();
        } finally {
            fota.core.FotaStage.retryCount = retries;
        }
    }
}
