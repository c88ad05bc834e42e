package com.selviro.sanshui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.sanshui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.ProductModel;

/** Searching for earbuds: an advertising bud of the chosen model is listed (others are not), and a tap connects it in place of the bud in use. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void listsBudsOfTheChosenModelAndConnectsTheTappedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // one JieLi bud is kept at a time: the one in use is let go when another is tapped
        BluetoothDevice old = adapter.getRemoteDevice("AA:BB:CC:DD:EE:99");
        RCSPController.getInstance().connectDevice(old);
        Intent intent = new Intent().putExtra("filter_pid", ProductModel.AW31.getProductId());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(1, advert(adapter, 0x01, ProductModel.AW31.getProductId()));
        scan.onScanResult(1, advert(adapter, 0x02, ProductModel.TW92.getProductId()));
        RecyclerView list = search.findViewById(R.id.rv_scan_device_list);
        // the list adapter works out the change on a background thread, then shows it on the main one
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("AW31", ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("AA:BB:CC:DD:EE:01", RCSPController.getInstance().getUsingDevice().getAddress());
        assertFalse(RCSPController.getInstance().isDeviceConnected(old));
    }

    /** A BLE advertisement carrying the maker's data: brand, product id, version, classic MAC (ending in last), flags. */
    private static ScanResult advert(BluetoothAdapter adapter, int last, int pid) throws Exception {
        byte[] bytes = {14, (byte) 0xFF, (byte) 0xD6, 0x05, 1, (byte) (pid >> 8), (byte) pid, 1,
                (byte) 0xAA, (byte) 0xBB, (byte) 0xCC, (byte) 0xDD, (byte) 0xEE, (byte) last, 0};
        ScanRecord record = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) bytes);
        return new ScanResult(adapter.getRemoteDevice(String.format("11:22:33:44:55:%02X", last)), record, -50, 0L);
    }
}
