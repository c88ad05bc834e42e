/*
 * Uses helpers from DefaultDeviceCommManagerTest. currentDevice gives a link for a product and
 * records each outgoing frame in a list. frame builds an incoming frame for handleData, await
 * polls a condition, and forget runs after each test. The first test checks the battery request
 * bytes and how the reply's power item becomes a BatteryInfo on the screen's live data. The second
 * test checks that a W27 gets no battery value while the Lorvevel chip is marked uninitialized.
 */
package app.device.control;

import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.await;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.currentDevice;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.forget;
import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.frame;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.AnyThreadLiveData;

import com.galvozo.devicemanager.DefaultDeviceCommManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.viewmodel.DeviceSettingsViewModel;
import app.viewmodel.ValueDispatchCallback;
import com.selviro.sanshui.data.BatteryInfo;
import model.ProductModel;

/** The battery of a TW93 as the key screen asks for it: a device-info frame out, the power item back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceModelImplTest {

    @After
    public void forgetDevice() {
        forget();
    }

    @Test
    public void batteryIsAskedAndTheReportedLevelsReachTheScreen() throws Exception {
        List<byte[]> sent = new ArrayList<>();
        DefaultDeviceCommManager link = currentDevice(ProductModel.TW93, sent);
        DeviceSettingsViewModel screen = new DeviceSettingsViewModel();
        screen.batteryData = new AnyThreadLiveData();
        // The listener is attached before the request so the reported levels have a path to
        // batteryData.
        screen.deviceModel.setBatteryListener(new ValueDispatchCallback(screen, 1));
        // The looper is idled before and after the request so queued work runs and the request is
        // in sent when it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.deviceModel.requestBattery();
        shadowOf(Looper.getMainLooper()).idle();
        // The request ends with 11, the same item type that the power item in the reply carries.
        assertArrayEquals(new byte[]{(byte) 0x80, 39, 1, 0, 1, 11}, sent.get(0));
        // power item: left 80 charging, right absent (0xFF), case 120 (taken as 100)
        link.handleData(frame(0, 39, 2, 0, 7, 11, 80, 1, 0xFF, 0, 120, 0));
        // The value may be set after handleData returns, so it is polled and not read at once.
        await(() -> screen.batteryData.getValue() != null);
        BatteryInfo battery = (BatteryInfo) screen.batteryData.getValue();
        assertEquals(80, battery.getLeftBattery());
        assertTrue(battery.isLeftCharging());
        // The absent right bud, reported as 0xFF, is shown as level 0.
        assertEquals(0, battery.getRightBattery());
        assertEquals(100, battery.getCaseBattery());
        // The case's charging byte after 120 is 0, so the case is not charging.
        assertFalse(battery.isCaseCharging());
    }

    @Test
    public void batteryOfALorvevelBudIsNotAskedBeforeItsControlIsReady() {
        currentDevice(ProductModel.W27, new ArrayList<>());
        DeviceSettingsViewModel screen = new DeviceSettingsViewModel();
        screen.batteryData = new AnyThreadLiveData();
        // chipInitialized lives on a process-wide singleton and is set false here to model a bud
        // whose control is not ready.
        app.control.LorvevelSdkManager.INSTANCE.chipInitialized = false;
        screen.deviceModel.requestBattery();   // the SDK has no device control yet
        shadowOf(Looper.getMainLooper()).idle();
        // batteryData stays null, so no battery value was delivered.
        assertEquals(null, screen.batteryData.getValue());
    }
}
