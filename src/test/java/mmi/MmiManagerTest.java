/*
 * Sends RACE stages through several managers over a fake link that records every packet sent or
 * enqueued and hands given bytes to the listener registered as "LorvevelMmiMgr". Each test checks
 * the exact packet and then plays the replies. The cases are a find-me retried after a refusal, a
 * name read relayed to the partner bud, the transmit scheduler releasing only the task of the
 * matching locker key, an NV write sent at once, an echoed pairing-mode read, sealing values
 * delivered through the SDK flow, and sidetone parameters. Tests that start a stage stop its
 * timers at the end.
 */
package mmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import com.lorvevel.sdk.api.control.LorvevelDeviceListener;
import com.lorvevel.sdk.api.device.LorvevelDevice;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelSealingInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

import app.command.LeakageDetectionStage;
import app.command.LinkStateStage;
import app.control.CommandType;
import app.control.FlowRequest;
import app.control.LorvevelConnector;
import app.control.LorvevelDeviceControlImpl;
import app.control.LorvevelSdkManager;
import app.mmi.command.GetStatusStage;
import app.mmi.FindMeStage;
import app.mmi.MmiBatteryStatus;
import app.mmi.UserDeviceNameStage;
import host.DeviceConnection;
import host.HostPacketListener;
import host.HostScheduleTask;
import link.Priority;

/** RACE stages on the earbud link: find-me sent, refused once, sent again, accepted; then the battery query. */
@RunWith(RobolectricTestRunner.class)
public class MmiManagerTest {

    /** The link: what the stages send is kept; replies go to the manager's packet listener. */
    public static final class Link extends DeviceConnection {
        /**
         * enqueue and sendData both record here, so queued and direct packets appear in the order
         * they reached the link.
         */
        public final List<byte[]> sent = new ArrayList<>();

        public Link() { super(RuntimeEnvironment.getApplication()); }
        public void init2() { }
        public void closeBus2() { }
        public boolean openBus2() { return true; }
        public boolean isConnected() { return true; }
        public void reopen2() { }
        public void enqueue(HostScheduleTask task) { sent.add(task.getData()); }
        public void cancelByLockerKey(String lockerKey) { }
        public boolean sendData(byte[] payload) { return sent.add(payload); }

        boolean receive(int... bytes) {
            byte[] packet = new byte[bytes.length];
            for (int i = 0; i < bytes.length; i++) packet[i] = (byte) bytes[i];
            // The listener's boolean result says whether the manager took the packet.
            return ((HostPacketListener) dataListeners.listeners.get("LorvevelMmiMgr")).onHostPacketReceived(packet);
        }
    }

    /**
     * Narrows ints to bytes so that values above 0x7F, such as 0xD6, can be written plainly.
     */
    static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void findMeIsRetriedOnARefusalThenTheNextStageGoesOut() {
        Link link = new Link();
        MmiManager mmi = new MmiManager(link);
        mmi.enabled = true;
        FindMeStage findMe = new FindMeStage(mmi, (byte) 1, (byte) 0, (byte) 2);
        mmi.stageQueue.offer(findMe);
        mmi.stageQueue.offer(new MmiBatteryStatus(mmi, (byte) 0));
        // Only the head stage goes out; the battery stage waits until find-me is done.
        mmi.pollStages();
        // head 05, type 5A (command), length 5 (id + 3 bytes), id 0x2C01 little-endian, speaker, behaviour, channel
        assertArrayEquals(bytes(0x05, 0x5A, 0x05, 0x00, 0x01, 0x2C, 1, 0, 2), link.sent.get(0));
        // Id 0x2C02 does not match 0x2C01, so the reply is not taken and nothing is resent.
        assertFalse(link.receive(0x05, 0x5B, 0x03, 0x00, 0x02, 0x2C, 0));   // another command's reply
        assertTrue(link.receive(0x05, 0x5B, 0x03, 0x00, 0x01, 0x2C, 1));    // status 1: refused
        // The refusal sends the identical packet again instead of moving on.
        assertEquals(2, link.sent.size());
        assertArrayEquals(link.sent.get(0), link.sent.get(1));
        assertFalse(findMe.isDone);
        assertTrue(link.receive(0x05, 0x5B, 0x03, 0x00, 0x01, 0x2C, 0));    // accepted
        assertTrue(findMe.isDone);
        // the battery query of the agent (role 0), id 3286 = 0x0CD6
        assertArrayEquals(bytes(0x05, 0x5A, 0x03, 0x00, 0xD6, 0x0C, 0), link.sent.get(2));
        mmi.stopRspTimer();
    }

    @Test
    public void thePartnersNameIsAskedThroughTheRelayAndItsWrappedReplySettlesTheStage() {
        Link link = new Link();
        MmiManager mmi = new MmiManager(link);
        mmi.enabled = true;
        UserDeviceNameStage name = new UserDeviceNameStage(mmi);
        mmi.stageQueue.offer(name);
        // The one packet sent is the relay: outer length 0x0E counts its id, the two target bytes
        // and the 10-byte inner read.
        mmi.pollStages();
        // relay 0x0D01 to (type 5, id 0) of the whole NV read 0x0A00: key 0xF203, up to 100 bytes
        assertArrayEquals(bytes(0x05, 0x5A, 0x0E, 0x00, 0x01, 0x0D, 5, 0,
                0x05, 0x5A, 0x06, 0x00, 0x00, 0x0A, 0x03, 0xF2, 0x64, 0x00), link.sent.get(0));
        // the partner's reply (name length 3, "Bud") inside a relay notification
        assertTrue(link.receive(0x05, 0x5D, 0x0F, 0x00, 0x01, 0x0D, 5, 0,
                0x05, 0x5B, 0x07, 0x00, 0x00, 0x0A, 0x03, 0x00, 'B', 'u', 'd'));
        // The inner 0x0A00 answer, unwrapped from the 0x5D relay, settles the stage: outer length
        // 0x0F = 2 + 2 + 11, and inner 0x07 = id 2 + 2 + the 3 name bytes.
        assertTrue(name.isDone);
        mmi.stopRspTimer();
    }

    @Test
    public void anAnswerFreesOnlyTheSendSlotOfItsOwnModule() {
        Link link = new Link();
        // A bare task with Middle priority; its locker key "LorvevelANC" is what unlock must name
        // to release it.
        HostScheduleTask anc = new HostScheduleTask() {
            public Priority getPriority() { return Priority.Middle; }
            public byte[] getData() { return bytes(0x05, 0x5A, 0x02, 0x00, 0x06, 0x0E); }
            public String getLockerKey() { return "LorvevelANC"; }
        };
        link.txScheduler.middleQueue.add(anc);
        link.txScheduler.dispatchNext();            // the ANC packet goes out and waits for its answer
        // The timer is kept so the test can show later that releasing the slot cancelled it.
        Timer timeout = link.txScheduler.timeoutTimer;
        link.unlock("LorvevelMMI");                 // an MMI answer comes in meanwhile
        assertSame(anc, link.txScheduler.current);
        link.unlock("LorvevelANC");                 // the ANC answer
        assertNull(link.txScheduler.current);
        // java.util.Timer refuses new schedules with IllegalStateException once cancelled, so this
        // proves that the matching unlock cancelled the timeout.
        assertThrows(IllegalStateException.class, () -> timeout.schedule(new TimerTask() { public void run() { } }, 1));
    }

    @Test
    public void savingAncSettingsToNvSendsTheFirstStageAtOnce() {
        Link link = new Link();
        MmiManager mmi = new MmiManager(link);
        mmi.enabled = true;
        // No pollStages call follows, because sendCommand itself puts the first stage's packet on
        // the link.
        mmi.sendCommand(57740, false, bytes(1, 0, 0x5E, 0x01, 0, 0));
        // the NV key write (id 2563 = 0x0A03) goes out without waiting for another request
        assertEquals(1, link.sent.size());
        assertEquals(0x03, link.sent.get(0)[4]);
        assertEquals(0x0A, link.sent.get(0)[5]);
        mmi.stopRspTimer();
    }

    @Test
    public void thePairingModeReadNamesItsSubCommandAndTheEchoingReplySettlesIt() {
        Link link = new Link();
        // This is the MmiManager of package lorvevel.mmi, not this package's; it polls with
        // pollNextStage and stops with cancelTimers.
        lorvevel.mmi.MmiManager mmi = new lorvevel.mmi.MmiManager(link);
        LinkStateStage read = new LinkStateStage(mmi, 1);
        mmi.stageQueue.offer(read);
        mmi.pollNextStage();
        // id 0x2C86: flag 2, then the pairing-mode parameter 3 as two bytes
        assertArrayEquals(bytes(0x05, 0x5A, 0x05, 0x00, 0x86, 0x2C, 2, 3, 0), link.sent.get(0));
        // status 0, the three bytes echoed, pairing mode on
        assertTrue(link.receive(0x05, 0x5B, 0x07, 0x00, 0x86, 0x2C, 0, 2, 3, 0, 1));
        // Reply length 7 covers the id, the status, the three echoed bytes and the mode byte.
        assertTrue(read.succeeded);
        mmi.cancelTimers();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theSealingOfEachBudComesFromItsOwnByte() throws Exception {
        Link link = new Link();
        LorvevelConnector connector = new LorvevelConnector(RuntimeEnvironment.getApplication());
        connector.device = new LorvevelDevice();
        // The link goes straight into the connection manager's map under the device's address, so
        // the control's stages use it.
        connector.device.setTargetAddr("00:11:22:33:44:88");
        ((Map<String, DeviceConnection>) connector.connectionManager.f).put("00:11:22:33:44:88", link);
        LorvevelDeviceControlImpl control = new LorvevelDeviceControlImpl(connector);
        AtomicReference<LorvevelBaseMsg> read = new AtomicReference<>();
        // flowQueue and runningFlow are static, so the queue is emptied and a running sealing flow
        // is installed to give the stage's result a listener to reach.
        LorvevelSdkManager.flowQueue.clear();
        LorvevelSdkManager.runningFlow = new FlowRequest(CommandType.GET_SEALING_STATUS, LorvevelMessageID.SEALING_STATUS, new LorvevelDeviceListener() {
            public void onRead(LorvevelStatusCode code, LorvevelBaseMsg msg) { read.set(msg); }
            public void onChanged(LorvevelStatusCode code, LorvevelBaseMsg msg) { }
        });
        control.deviceFlow.stageQueue.offer(new LeakageDetectionStage(control.deviceFlow));
        control.deviceFlow.pollNextStage();
        // id 0x0E13: status 0, result 0, the agent's (left) seal 3 at byte 19, the partner's (right) 5 at byte 20
        assertTrue(link.receive(0x05, 0x5D, 0x11, 0x00, 0x13, 0x0E, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 5));
        // The reply's length 0x11 is the id plus 15 bytes; the result arrives later, so the test
        // polls up to 100 times at 20 ms each.
        for (int i = 0; i < 100 && read.get() == null; i++) Thread.sleep(20);
        LorvevelSealingInfo sealing = (LorvevelSealingInfo) read.get().getMsgContent();
        assertEquals(3, sealing.getLeftSealing());
        assertEquals(5, sealing.getRightSealing());
        control.deviceFlow.cancelTimers();
    }

    @Test
    public void theSidetoneReadsNameTheirParameter() {
        Link link = new Link();
        Mmi1568Manager mmi = new Mmi1568Manager(link);
        // Argument 4 gives parameter 6 and argument 5 gives 7, so the argument is not the
        // parameter itself; length 4 is the id plus a two-byte parameter.
        mmi.commandQueue.offer(new GetStatusStage(mmi, 4));
        mmi.sendNext();
        // id 0x2C83, parameter 6 (sidetone level) as two bytes
        assertArrayEquals(bytes(0x05, 0x5A, 0x04, 0x00, 0x83, 0x2C, 6, 0), link.sent.get(0));
        mmi.stopRspTimer();
        // A fresh link and manager make the second read's packet the first one sent again.
        Link link2 = new Link();
        Mmi1568Manager mmi2 = new Mmi1568Manager(link2);
        mmi2.commandQueue.offer(new GetStatusStage(mmi2, 5));
        mmi2.sendNext();
        // parameter 7: sidetone on or off
        assertArrayEquals(bytes(0x05, 0x5A, 0x04, 0x00, 0x83, 0x2C, 7, 0), link2.sent.get(0));
        mmi2.stopRspTimer();
    }
}
