package com.galvozo.devicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvozo.devicemanager.cmd.Request;
import com.galvozo.devicemanager.cmd.payloadhandler.PayloadHandler;
import com.galvozo.devicemanager.cmd.request.DeviceInfoRequest;
import com.galvozo.devicemanager.cmd.request.EqRequest;
import com.selviro.sanshui.data.BtUiInfo;
import com.selviro.sanshui.data.DeviceInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import app.viewmodel.DeviceViewModel;
import control.BluetoothButton;
import model.ProductModel;

/** The framed command link of the Galvozo earbuds: requests out as frames, reply frames back into device info. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDeviceCommManagerTest {

    public static final String MAC = "11:22:33:44:55:66";
    final List<byte[]> sent = new ArrayList<>();
    final List<Integer> errors = new ArrayList<>();

    DefaultDeviceCommManager currentBtDevice() {
        DefaultDeviceCommManager manager = currentDevice(ProductModel.TW93, sent);
        manager.setResponseErrorHandler(errors::add);
        return manager;
    }

    /** Makes {@code product} the current device; its comm manager writes the frames it sends into {@code sent}. */
    public static DefaultDeviceCommManager currentDevice(ProductModel product, List<byte[]> sent) {
        DeviceInfo info = new DeviceInfo();
        info.setMac(MAC);
        info.setProductId(product.getProductId());
        DeviceManager.devices.put(MAC, info);
        DeviceManagerHolder.INSTANCE.currentMac = MAC;
        DefaultDeviceCommManager manager = new DefaultDeviceCommManager();
        manager.setCommDelegate(sent::add);
        DeviceManagerHolder.INSTANCE.commManagers.put(MAC, manager);
        return manager;
    }

    /** Other tests share the device list: the test device leaves it again. */
    @After
    public void forgetDevice() {
        forget();
    }

    public static void forget() {
        DeviceManager.devices.remove(MAC);
        DeviceManagerHolder.INSTANCE.commManagers.remove(MAC);
        DeviceManagerHolder.INSTANCE.currentMac = null;
    }

    public static byte[] frame(int seq, int cmd, int type, int info, int... payload) {
        byte[] f = new byte[5 + payload.length];
        f[0] = (byte) seq; f[1] = (byte) cmd; f[2] = (byte) type; f[3] = (byte) info; f[4] = (byte) payload.length;
        for (int i = 0; i < payload.length; i++) f[5 + i] = (byte) payload[i];
        return f;
    }

    /** Lets the frame thread and the main looper run until {@code done} holds (at most 3 s). */
    public static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.get());
    }

    @Test
    public void keySettingsAreAskedInAFrameAndTheReplyReachesTheKeyScreen() throws Exception {
        DefaultDeviceCommManager manager = currentBtDevice();
        DeviceViewModel screen = new DeviceViewModel();
        screen.getNotifications();
        screen.deviceHelper.loadKeySettings();
        shadowOf(Looper.getMainLooper()).idle();
        // app frame: bit 7 + seq 0, command 39 (device info), type 1 (request), frame 0 of 1, one type: 5 (keys)
        assertArrayEquals(new byte[]{(byte) 0x80, 39, 1, 0, 1, 5}, sent.get(0));
        // reply: one item of length 5, type 5: slot 1 -> 7 (play/pause), slot 3 -> 4 (next song)
        manager.handleData(frame(0, 39, 2, 0, 5, 5, 1, 7, 3, 4));
        await(() -> screen.notifications.getValue() != null);
        BtUiInfo keys = (BtUiInfo) screen.notifications.getValue();
        assertEquals(BluetoothButton.BT_PLAY_OR_PAUSE, keys.getLeftOneClickFunction());
        assertEquals(BluetoothButton.BT_NEXT_SONG, keys.getLeftTwoClickFunction());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void badFramesAreReportedByTheirErrorCode() throws Exception {
        DefaultDeviceCommManager manager = currentBtDevice();
        manager.handleData(new byte[]{0, 39, 2});                          // shorter than a header: 1
        manager.handleData(new byte[]{0, 39, 2, 0, 3, 11});               // 3 payload bytes said, 1 came: 2
        manager.handleData(frame(1, 39, 2, 0x11, 2, 11));                 // frame 1 of 2 with none begun: 3
        manager.handleData(frame(7, 39, 2, 0x20, 2, 11));                 // seq jump: 0; frame 0 of 3 ...
        manager.handleData(frame(8, 39, 2, 0x22, 2, 11));                 // ... then frame 2: out of order, 5
        await(() -> errors.size() >= 5);
        assertEquals(List.of(1, 2, 3, 0, 5), errors);
        assertEquals(null, manager.getDevicePower().getValue());
    }

    @Test
    public void aFrameOfAnotherCommandIsNotMergedIntoTheReplyBegun() throws Exception {
        DefaultDeviceCommManager manager = currentBtDevice();
        manager.handleData(frame(0, 39, 2, 0x10, 5));      // frame 0 of 2 of a device-info reply ...
        manager.handleData(frame(1, 44, 2, 0x11, 0));      // ... then frame 1 of 2 of an EQ reply: 4
        await(() -> !errors.isEmpty());
        assertEquals(List.of(4), errors);
    }

    /** Reads the answer's first byte, so an empty answer makes it throw. */
    public static final class FirstByteHandler extends PayloadHandler<Byte> {
        public FirstByteHandler(byte[] payload) { super(payload); }
        public Byte call() { return payload[0]; }
    }

    @Test
    public void anAnswerItsHandlerCannotReadFailsTheRequest() throws Exception {
        DefaultDeviceCommManager manager = currentBtDevice();
        manager.registerResponseCallable((byte) 0x50, FirstByteHandler.class);
        List<Request> failed = new ArrayList<>();
        manager.sendRequest(new Request((byte) 0x50, new byte[]{1}), new DeviceCommManager.RequestCallback() {
            public void onComplete(Request request, Object result) { }
            public void onTimeout(Request request) { failed.add(request); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        manager.handleData(frame(0, 0x50, 2, 0));                          // an empty answer
        await(() -> !failed.isEmpty());
    }

    @Test
    public void longRequestsAreSplitAndAnUnansweredOneTimesOutBeforeTheNext() throws Exception {
        DefaultDeviceCommManager manager = currentBtDevice();
        manager.setMaxPacketSize(8);
        List<Request> timedOut = new ArrayList<>();
        List<Object> answers = new ArrayList<>();
        DeviceCommManager.RequestCallback callback = new DeviceCommManager.RequestCallback() {
            public void onComplete(Request request, Object result) { answers.add(result); }
            public void onTimeout(Request request) { timedOut.add(request); }
        };
        EqRequest eq = new EqRequest((byte) 3, new byte[]{1, 2, 3, 4});
        eq.setTimeout(1000);
        manager.sendRequest(new DeviceInfoRequest(DefaultDeviceCommManager.INFO_POWER), callback);
        manager.sendRequest(eq, callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, timedOut.size());
        // the EQ request (5 bytes) in frames of 3 payload bytes: frame 0 and 1 of 2
        assertArrayEquals(new byte[]{(byte) 0x81, 44, 1, 0x10, 3, 3, 1, 2}, sent.get(1));
        assertArrayEquals(new byte[]{(byte) 0x82, 44, 1, 0x11, 2, 3, 4}, sent.get(2));
        // the earbud accepts it (status 0) in a reply split over two frames; the EQ is cached
        manager.handleData(frame(0, 44, 2, 0x10));
        manager.handleData(frame(1, 44, 2, 0x11, 0));
        await(() -> manager.getDeviceEqSetting().getValue() != null);
        assertEquals(List.of(Boolean.TRUE), answers);
        assertEquals(3, manager.getDeviceEqSetting().getValue().getMode());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, manager.getDeviceEqSetting().getValue().getGains());
    }
}
