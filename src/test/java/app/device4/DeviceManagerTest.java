/*
 * Tests how the DeviceManager singleton saves and reloads earbuds and how it handles a BLE link.
 * The first two tests give it a handler on a new HandlerThread and use drain() to wait until work
 * posted earlier has run. They simulate a restart by clearing the static maps and posting another
 * DeviceLoadTask. Each test removes what it added from devices, commManagers, sppDevices or
 * bleDevices, because these outlive a test. The BLE test calls the GATT callbacks directly.
 */
package app.device4;

import static com.galvozo.devicemanager.DefaultDeviceCommManagerTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.HandlerThread;

import com.selviro.sanshui.data.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ble.BleConnection;
import model.ProductModel;

/** The saved earbuds: a renamed device is stored in the Room database and loaded back on the next start; a BLE link that cannot be used is reported lost. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {

    @Test
    public void aStoredDeviceIsLoadedBackWithItsProductAndLink() throws Exception {
        DeviceManager manager = DeviceManagerHolder.INSTANCE;
        Handler before = manager.handler;
        HandlerThread thread = new HandlerThread("DeviceManagerTest");
        thread.start();
        // Posted work runs on its own thread in real time, so await can poll from the test thread
        // while it runs.
        manager.handler = new Handler(thread.getLooper());
        String mac = "AA:BB:CC:DD:EE:01";
        DeviceInfo bud = new DeviceInfo();
        bud.setMac(mac);
        bud.setProductId(ProductModel.TW93.getProductId());
        bud.setDeviceName("TW93");
        DeviceManager.devices.clear();
        manager.addDevice(bud);
        manager.handler.post(new DeviceLoadTask(manager, 0));
        // The first load task sets up the database; renames are sent only once it exists.
        await(() -> manager.database != null);
        manager.updateDeviceName(mac, "Kitchen buds");
        // This name is 35 characters, over the 32 limit, so the stored name stays "Kitchen buds".
        manager.updateDeviceName(mac, "a name longer than thirty-two chars");   // ignored
        // Waits until both renames have been handled, so the stored row is final before the
        // restart.
        drain(manager.handler);
        // next start: the list is empty until the database is read again
        DeviceManager.devices.clear();
        // Clearing comm managers too means the assertNotNull below proves the reload created a new
        // one.
        manager.commManagers.clear();
        manager.handler.post(new DeviceLoadTask(manager, 0));
        await(() -> DeviceManager.getDeviceInfo(mac) != null);
        // Lets work posted after the device appears finish before its link and comm manager are
        // checked.
        drain(manager.handler);
        DeviceInfo loaded = DeviceManager.getDeviceInfo(mac);
        assertEquals("Kitchen buds", loaded.getDeviceName());
        assertEquals("TW93", loaded.getProductName());
        assertEquals(ProductModel.TW93, DeviceManager.getProductByMac(mac));
        assertNotNull(manager.commManagers.get(mac));   // a BT-chip bud gets its SPP link and comm manager
        DeviceManager.devices.remove(mac);
        manager.commManagers.remove(mac);
        manager.sppDevices.remove(mac);
        // Puts the original handler back so later tests use the same looper as before.
        manager.handler = before != null ? before : manager.handler;
    }

    @Test
    public void aStoredDeviceOfAnUnknownProductDoesNotHideTheOnesAfterIt() throws Exception {
        DeviceManager manager = DeviceManagerHolder.INSTANCE;
        Handler before = manager.handler;
        HandlerThread thread = new HandlerThread("DeviceManagerTest");
        thread.start();
        manager.handler = new Handler(thread.getLooper());
        DeviceManager.devices.clear();
        manager.handler.post(new DeviceLoadTask(manager, 0));
        await(() -> manager.database != null);
        // The device with the unknown product id 99999 is saved before the TW93, so it comes first
        // when the devices are read back.
        for (String[] bud : new String[][] {{"AA:BB:CC:DD:EE:02", "99999"}, {"AA:BB:CC:DD:EE:03", "" + ProductModel.TW93.getProductId()}}) {
            DeviceInfo info = new DeviceInfo();
            info.setMac(bud[0]);
            info.setProductId(Integer.parseInt(bud[1]));
            manager.addDevice(info);
            manager.updateDeviceName(bud[0], "buds");
            // Each device's save and rename are finished before the next one is added.
            drain(manager.handler);
        }
        // next start: the unknown product is skipped, the TW93 after it is still loaded
        DeviceManager.devices.clear();
        manager.handler.post(new DeviceLoadTask(manager, 0));
        drain(manager.handler);
        // The second drain waits for any work the load task itself posted.
        drain(manager.handler);
        assertEquals(null, DeviceManager.getDeviceInfo("AA:BB:CC:DD:EE:02"));
        assertEquals(ProductModel.TW93, DeviceManager.getProductByMac("AA:BB:CC:DD:EE:03"));
        DeviceManager.devices.clear();
        manager.commManagers.clear();
        manager.sppDevices.clear();
        manager.handler = before != null ? before : manager.handler;
    }

    @Test
    public void aBleLinkWhoseServicesHoldNoWritableChannelIsReportedDisconnected() {
        DeviceManager manager = DeviceManagerHolder.INSTANCE;
        BluetoothDevice bud = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:04");
        // The new BleConnection is stored in bleDevices under the device address, where it is
        // fetched next.
        manager.connectBle(bud);
        BleConnection link = manager.bleDevices.get(bud.getAddress());
        List<Integer> states = new ArrayList<>();
        link.callbacks.add(new BleConnection.Callback() {
            @Override
            public void onConnectionStateChange(BluetoothDevice device, int state) {
                states.add(state);
            }

            @Override
            public void onDataReceived(BluetoothDevice device, byte[] data) {
            }
        });
        BluetoothGatt gatt = link.gatt;
        // GATT events are delivered by hand: connected, then a successful discovery with no
        // services.
        link.gattCallback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        link.gattCallback.onServicesDiscovered(gatt, BluetoothGatt.GATT_SUCCESS);   // no services at all
        // Only DISCONNECTED is recorded, so the earlier STATE_CONNECTED was never passed to
        // listeners.
        assertEquals(List.of(BluetoothProfile.STATE_DISCONNECTED), states);
        manager.bleDevices.remove(bud.getAddress());
        manager.commManagers.remove(bud.getAddress());
    }

    /**
     * A handler runs messages in order, so the marker runs only after everything posted earlier;
     * the one-element array lets the lambda set the flag.
     */
    static void drain(Handler handler) throws Exception {
        boolean[] done = {false};
        handler.post(() -> done[0] = true);
        await(() -> done[0]);
    }
}
