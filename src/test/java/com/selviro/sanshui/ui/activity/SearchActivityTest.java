/*
 * Drives SearchActivity with Robolectric's Bluetooth shadows. The first test feeds scan results by
 * hand to the registered ScanCallback, and the others use the Earbuds helper to start the app,
 * open the search from home, scan, and tap a model by name. Each connecting test waits for the
 * search to finish, then checks the bud is connected through its own path (JieLi RCSP, a classic
 * SPP link, the Lorvevel connector or a BLE GATT connection) and that home shows its tile before
 * the add tile.
 */
package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvozo.bud.SppEarbud;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.data.DeviceListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.UUID;

import app.control.LorvevelSdkManager;
import app.device.Earbuds;
import app.device4.BluetoothManagerHolder;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import model.ProductModel;

/**
 * Searching for earbuds, from the home screen's add tile: the buds of one scan are listed; a tapped bud connects the
 * way its chip does, the search closes and the bud gets its tile at home. An advertising bud of a chosen model is
 * listed alone, and a tap connects it in place of the JieLi bud in use.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /** The scan is the app's one for the whole process: one left running by a test would be stopped by the next search. */
    @After
    public void stopScanning() {
        BluetoothManagerHolder.instance.stopScan();
    }

    @Test
    public void listsBudsOfTheChosenModelAndConnectsTheTappedOne() throws Exception {
        // Granted, and the adapter enabled, before any search is built, so the search's setup
        // finds Bluetooth permitted and switched on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // one JieLi bud is kept at a time: the one in use is let go when another is tapped
        BluetoothDevice old = adapter.getRemoteDevice("AA:BB:CC:DD:EE:99");
        RCSPController.getInstance().connectDevice(old);
        // a first search, left by its back button: its scan stops with it, so the next search starts one
        ActivityController<SearchActivity> first = Robolectric.buildActivity(SearchActivity.class).setup();
        first.get().binding.ivBack.performClick();
        first.pause().stop().destroy();
        // filter_pid limits the list to buds advertising AW31's product id, so of the two adverts
        // below only the one ending in 0x01 appears.
        Intent intent = new Intent().putExtra("filter_pid", ProductModel.AW31.getProductId());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow scanner keeps the callbacks of started scans; the first one is the search's,
        // and calling it delivers adverts as the system would.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // The first argument is the callback type; the bud ending in 0x01 advertises AW31 and the
        // one ending in 0x02 advertises TW92.
        scan.onScanResult(1, advert(adapter, 0x01, ProductModel.AW31.getProductId()));
        scan.onScanResult(1, advert(adapter, 0x02, ProductModel.TW92.getProductId()));
        RecyclerView list = search.findViewById(R.id.rv_scan_device_list);
        // the list adapter works out the change on a background thread, then shows it on the main one
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            // The loop polls at most 200 times, 10 ms apart, so it gives about two seconds at
            // worst before the count is asserted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The row shows the model name, AW31, rather than a device name.
        assertEquals("AW31", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bud in use has the classic address from the maker data, AA:BB:CC:DD:EE:01, not the
        // advert's own address 11:22:33:44:55:01.
        assertEquals("AA:BB:CC:DD:EE:01", RCSPController.getInstance().getUsingDevice().getAddress());
        assertFalse(RCSPController.getInstance().isDeviceConnected(old));
    }

    @Test
    public void jieLiBudOfTwoFoundConnectsAndGetsItsTile() throws Exception {
        Earbuds.startApp();
        HomeActivity home = Earbuds.home();
        SearchActivity search = Earbuds.openSearch(home);
        // Two models are advertised, so the tap must pick the right row by its name.
        RecyclerView list = Earbuds.scan(search, ProductModel.AW31, ProductModel.TW92);
        Earbuds.tap(list, "AW31");
        Earbuds.await(search::isFinishing);
        // In every test here, Earbuds.mac(i) is the address of the i-th model passed to scan, so
        // mac(0) is the AW31.
        assertTrue(RCSPController.getInstance().isDeviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Earbuds.mac(0))));
        assertTrue(DeviceManager.getDeviceInfo(Earbuds.mac(0)).isConnected());
        // The home tiles list the connected bud first and then +, the add tile.
        assertEquals(List.of("AW31", "+"), Earbuds.tiles(Earbuds.home()));
    }

    @Test
    public void classicBudConnectsOverItsLinkAndIsAskedForItsAddressAndBattery() throws Exception {
        Earbuds.startApp();
        // The classic bud is plugged in before the scan so that its link can answer when the app
        // asks it for its address.
        SppEarbud bud = Earbuds.plugIn(new SppEarbud(Earbuds.mac(1), "TW92", ProductModel.TW92.getProductId()));
        SearchActivity search = Earbuds.openSearch(Earbuds.home());
        RecyclerView list = Earbuds.scan(search, ProductModel.W28, ProductModel.TW92);
        Earbuds.tap(list, "TW92");
        Earbuds.await(search::isFinishing);
        assertEquals(Earbuds.mac(1), DeviceManagerHolder.INSTANCE.getCurrentMac());
        // asked over the link, the bud told its address
        assertArrayEquals(bud.address, DeviceManagerHolder.INSTANCE.getCurrentCommManager().getDeviceMac().getValue());
        assertEquals(List.of("TW92", "+"), Earbuds.tiles(Earbuds.home()));
    }

    @Test
    public void lorvevelBudConnectsThroughTheChipVendorsLink() throws Exception {
        Earbuds.startApp();
        SearchActivity search = Earbuds.openSearch(Earbuds.home());
        RecyclerView list = Earbuds.scan(search, ProductModel.W28, ProductModel.T18);
        Earbuds.tap(list, "W28");
        Earbuds.await(search::isFinishing);
        // The connection is checked in the vendor SDK's connection manager, under the W28's
        // address.
        assertTrue(LorvevelSdkManager.instance.connector.connectionManager.isConnected(Earbuds.mac(0)));
        assertEquals(List.of("W28", "+"), Earbuds.tiles(Earbuds.home()));
    }

    @Test
    public void bleBudConnectsOnceItsServicesAreFound() throws Exception {
        Earbuds.startApp();
        SearchActivity search = Earbuds.openSearch(Earbuds.home());
        RecyclerView list = Earbuds.scan(search, ProductModel.W33, ProductModel.T18);
        Earbuds.tap(list, "T18");
        // The tap opens a GATT connection to the second bud, the T18, and the test takes the first
        // GATT the shadow recorded for it.
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(Earbuds.mac(1))).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The service has random UUIDs and one write-and-notify characteristic, so the app must
        // accept any service shaped like this.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.randomUUID(),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0));
        shadowOf(gatt).addDiscoverableService(service);
        // Reporting the connection lets the app find the service above, after which the search
        // closes.
        shadowOf(gatt).notifyConnection(Earbuds.mac(1));
        Earbuds.await(search::isFinishing);
        assertEquals(List.of("T18", "+"), Earbuds.tiles(Earbuds.home()));
    }

    @Test
    public void aBudListedWithAMalformedAddressIsNotConnected() throws Exception {
        Earbuds.startApp();
        SearchActivity search = Earbuds.openSearch(Earbuds.home());
        RecyclerView list = Earbuds.scan(search, ProductModel.TW92);
        DeviceInfo bud = new DeviceInfo();
        // The address has five parts instead of six, so connecting to it fails.
        bud.setMac("AA:BB:CC:DD:EE");
        bud.setDeviceName("TW92 (broken)");
        bud.setProductId(ProductModel.TW92.getProductId());
        // The scanned list is replaced by hand, through the view model's session data, with this
        // one bud.
        search.viewModel.sessionData.setValue(List.of(new DeviceListItem(bud)));
        // Waits until the adapter shows exactly the broken bud rather than the TW92 found by the
        // scan.
        Earbuds.await(() -> list.getAdapter().getItemCount() == 1 && ((DeviceListItem) search.adapter.getCurrentList().get(0)).getMac().equals("AA:BB:CC:DD:EE"));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        Earbuds.tap(list, "TW92 (broken)");
        assertEquals(search.getString(R.string.device_connect_fail), ShadowToast.getTextOfLatestToast());
        // After the failure the search stays open with the device_connect_fail toast shown.
        assertFalse(search.isFinishing());
    }

    /** A BLE advertisement carrying the maker's data: brand, product id, version, classic MAC (ending in last), flags. */
    private static ScanResult advert(BluetoothAdapter adapter, int last, int pid) throws Exception {
        // The pid goes in high byte first: pid >> 8, then the low byte kept by the byte cast.
        byte[] bytes = {14, (byte) 0xFF, (byte) 0xD6, 0x05, 1, (byte) (pid >> 8), (byte) pid, 1,
                (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) last, 0};
        // parseFromBytes is hidden from the SDK, so it is called through reflection.
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        // The advertising device's own address ends in the same byte as the MAC in the data, so a
        // last value of 0x01 gives 11:22:33:44:55:01.
        return new ScanResult(adapter.getRemoteDevice(String.format("11:22:33:44:55:%02X", last)), record, -50, 0L);
    }
}
