package app.device;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvozo.bud.SppEarbud;
import com.lorvevel.bud.RaceEarbud;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.ui.activity.HomeActivity;
import com.selviro.sanshui.ui.activity.SearchActivity;
import com.selviro.sanshui.ui.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Supplier;

import app.core.MultiTaskHolder;
import app.control.LorvevelSdkManager;
import app.device4.DeviceManager;
import app.device4.DeviceManagerHolder;
import spp.ConnectCallback;
import model.ProductModel;

/** The user's side of the earbud jobs: the app started, the home screen, scans fed through Robolectric's Bluetooth. */
public final class Earbuds {

    /**
     * Starts the app as a returning guest: the splash screen starts the SDKs; Bluetooth is on and allowed. The links, the
     * chip vendor's flows and the device listeners of the screens a test before left in the process-wide managers are
     * dropped first, as a new process would have none.
     */
    public static void startApp() {
        DeviceManager manager = DeviceManagerHolder.INSTANCE;
        for (ConnectCallback link : manager.sppDevices.values()) {
            link.release();
        }
        manager.sppDevices.clear();
        manager.commManagers.clear();
        manager.bleDevices.clear();
        LorvevelSdkManager.runningFlow = null;
        LorvevelSdkManager.flowQueue.clear();
        LorvevelSdkManager.INSTANCE.ab1562FotaControl = null;
        // what the dropped links still reported reaches the screens of the test before, while its bud is current
        LockSupport.parkNanos(300_000_000L);
        idle(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceManager.devices.clear();
        DeviceManager.listeners.clear();
        MultiTaskHolder.getInstance().writeBoolean("is_agree_policy", true);
        MultiTaskHolder.getInstance().writeBoolean("is_guest", false);
        MultiTaskHolder.getInstance().writeString("custom_eq_" + mac(0) + "_32", null);   // the first bud found was never tuned
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(1000);
    }

    /** The home screen; a connected bud turns it to the device panel. */
    public static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(100);
        settle(home);
        return home;
    }

    /** Robolectric does not run the pager's smooth scroll: it is finished at once. */
    public static void settle(HomeActivity home) {
        home.binding.vpHome.setCurrentItem(home.binding.vpHome.getCurrentItem(), false);
        idle(100);
    }

    /** The search screen, opened by the add tile of the home screen's device list. */
    public static SearchActivity openSearch(HomeActivity home) {
        RecyclerView tiles = home.homeFragment.requireView().findViewById(R.id.rv_device_list);
        layout(tiles);
        tiles.getChildAt(tiles.getChildCount() - 1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
        idle(0);
        return search;
    }

    /** One scan that finds these buds (the classic MAC of each ends in its index + 1); waits until they are listed. */
    public static RecyclerView scan(SearchActivity search, ProductModel... buds) throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        for (int i = 0; i < buds.length; i++) {
            scan.onScanResult(1, advert(adapter, i + 1, buds[i].getProductId()));
        }
        RecyclerView list = search.findViewById(R.id.rv_scan_device_list);
        await(() -> list.getAdapter().getItemCount() == buds.length);
        layout(list);
        return list;
    }

    /** The classic MAC a bud found by {@link #scan} at this index has. */
    public static String mac(int index) {
        return String.format("AA:BB:CC:DD:EE:%02X", index + 1);
    }

    /** Taps the listed bud with this name. */
    public static void tap(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The home screen once the bud a search found and the user tapped is connected: it shows the bud's panel. */
    public static HomeActivity panelOf(ProductModel product) throws Exception {
        SearchActivity search = openSearch(home());
        tap(scan(search, product), product.getProductName());
        await(search::isFinishing);
        HomeActivity home = home();
        await(() -> home.binding.vpHome.getCurrentItem() == home.fragments.indexOf(home.deviceFragment));
        settle(home);
        idle(500);
        return home;
    }

    /** The home screen once the tile of this bud, saved (and paired) when it was added, is tapped. */
    public static HomeActivity tapSavedTile(String mac, ProductModel product) {
        DeviceInfo info = new DeviceInfo();
        info.setMac(mac);
        info.setProductId(product.getProductId());
        info.setDeviceName(product.getProductName());
        DeviceManager.devices.put(mac, info);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setBondState(BluetoothDevice.BOND_BONDED);
        HomeActivity home = home();
        RecyclerView tiles = home.homeFragment.requireView().findViewById(R.id.rv_device_list);
        layout(tiles);
        tiles.getChildAt(0).performClick();
        return home;
    }

    /** The names on the home screen's device tiles (the add tile last); from the device panel its back button leads there. */
    public static List<String> tiles(HomeActivity home) {
        if (home.binding.vpHome.getCurrentItem() == home.fragments.indexOf(home.deviceFragment)) {
            home.deviceFragment.binding.titleBar.getLeftView().performClick();
            idle(100);
            settle(home);
        }
        RecyclerView tiles = home.homeFragment.requireView().findViewById(R.id.rv_device_list);
        layout(tiles);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            names.add(((TextView) tiles.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** Plugs the classic stand-in bud into the RFCOMM link (Robolectric keeps one socket for every device). */
    public static SppEarbud plugIn(SppEarbud bud) throws Exception {
        ShadowBluetoothSocket socket = shadowOf(rfcomm());
        bud.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        return bud;
    }

    /** Plugs the chip vendor's stand-in bud into the RFCOMM link; once rebooted, into a new one. */
    public static RaceEarbud plugIn(RaceEarbud bud) throws Exception {
        ShadowBluetoothSocket socket = shadowOf(rfcomm());
        bud.serve(socket.getOutputStreamSink(), socket.getInputStreamFeeder());
        bud.reconnect = () -> {
            ShadowBluetoothDevice.reset();
            try {
                plugIn(bud);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
        return bud;
    }

    public static BluetoothSocket rfcomm() throws Exception {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:00")
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** Lets the link threads and the main looper run until {@code done} holds (at most 10 s). */
    public static void await(Supplier<Boolean> done) throws InterruptedException {
        await(done, 10);
    }

    /** The same for a longer exchange, at most this many seconds. */
    public static void await(Supplier<Boolean> done, int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 50 && !done.get(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.get());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void layout(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    /** A BLE advertisement carrying the maker's data: brand, product id, version, classic MAC (ending in last), flags. */
    private static ScanResult advert(BluetoothAdapter adapter, int last, int pid) throws Exception {
        byte[] bytes = {14, (byte) 0xFF, (byte) 0xD6, 0x05, 1, (byte) (pid >> 8), (byte) pid, 1,
                (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) last, 0};
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        return new ScanResult(adapter.getRemoteDevice(String.format("11:22:33:44:55:%02X", last)), record, -50, 0L);
    }
}
