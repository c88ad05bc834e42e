/*
 * A single Runnable whose type field picks one of several unrelated jobs, most of which re-post
 * themselves to a Handler to repeat. Types 0 and 1 refresh a recording clock each second while a
 * start time is set. Type 3 reports media progress each second while playing, and type 5 adds
 * connected bonded Bluetooth devices to a scanner's map every five seconds. The default type
 * prunes scan results past the lost timeout, types 2 and 6 dismiss a loading dialog, and type 4
 * clears a busy flag. The target must be the type that its case casts to.
 */
package app.ui.listener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.SystemClock;

import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.sanshui.data.DeviceInfo;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import databinding.SimulInterpBinding;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import model.DeviceChip;
import model.ProductModel;

public final class PeriodicTask implements Runnable {

    /**
     * Not final, so the job can be changed after construction; run() reads it on every call.
     */
    public int type;
    public final Object target;

    public PeriodicTask(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Shortcut for type 2, which dismisses the given loading dialog once when run.
     */
    public PeriodicTask(app.dialog.LoadingDialogFragment dialog) {
        this(2, dialog);
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                AIDrawActivity activity = (AIDrawActivity) target;
                // A zero startTime or a null binding ends the chain: the task returns without
                // re-posting, so resetting startTime to 0 stops the clock.
                if (activity.startTime == 0 || activity.binding == null) {
                    return;
                }
                long mills = System.currentTimeMillis() - activity.startTime;
                // Elapsed whole seconds are split into minutes and seconds; for example, 125000 ms
                // gives 125 s, shown as 02:05.
                activity.binding.tvTime.setText(String.format("%02d:%02d", (mills / 1000) / 60, (mills / 1000) % 60));
                activity.mainHandler.postDelayed(this, 1000);
                break;
            case 1:
                SimulInterpActivity activity1 = (SimulInterpActivity) target;
                if (activity1.recordStartTime == 0 || activity1.binding == null) {
                    return;
                }
                long mills1 = System.currentTimeMillis() - activity1.recordStartTime;
                // Uses the same stop rule as type 0, but the text comes from formatDuration and
                // the task re-posts on the activity's own handler.
                activity1.binding.tvTime.setText(util.AppUtils.formatDuration(mills1));
                activity1.handler.postDelayed(this, 1000);
                break;
            case 2:
                ((app.dialog.LoadingDialogFragment) target).dismissInternal(false, false);
                break;
            case 3:
                app.holder.GenericBinding binding = (app.holder.GenericBinding) target;
                // 检查播放状态是否合法
                if (binding.player != null && ((MediaPlayer) binding.player).isPlaying()) {
                    app.ai.callback.Logger.d("MediaPlayerUtil", " " + ((MediaPlayer) binding.player).getCurrentPosition() + " " + ((MediaPlayer) binding.player).getDuration());
                    // 更新进度
                    if (binding.listener != null) {
                        ((RecordProgressListener) binding.listener).onProgressUpdate((((MediaPlayer) binding.player).getCurrentPosition() * 100 / ((MediaPlayer) binding.player).getDuration()));
                    }
                    // 每隔一段时间重新获取进度并更新
                    ((Handler) binding.handler).postDelayed(this, 1000);
                }
                break;
            case 4:
                ((state.StateHolder) target).busy = false;
                break;
            case 5:
                app.device.control.BleScanner scanner = (app.device.control.BleScanner) target;
                Set<BluetoothDevice> bondeds = new HashSet<>();

                // With no default adapter, the bonded set stays empty, so nothing is added, but
                // publish still runs and the next pass is still scheduled.
                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                if (btAdapter != null) {
                    bondeds = btAdapter.getBondedDevices();
                }
                for (BluetoothDevice device : bondeds) {
                    String deviceMac = device.getAddress();
                    // Only bonded devices that the app reports as connected and whose address is
                    // not yet in deviceMap go on, so each address is added at most once while it
                    // stays in the map.
                    if (!util.AppUtils.isConnected(deviceMac)) {
                        continue;
                    }
                    if (scanner.deviceMap.containsKey(deviceMac)) {
                        continue;
                    }
                    ProductModel mac_product = app.device4.DeviceManager.getProductByMac(device.getAddress());
                    // A device with a known product must use the GALVOZO_5656C3 chip. Unknown
                    // ones go on to the name lookup.
                    if (mac_product != null) {
                        if (mac_product.getDeviceChip() != DeviceChip.GALVOZO_5656C3) continue;
                    }
                    String deviceName = device.getName();
                    if (util.AppUtils.isEmpty(deviceName)) {
                        continue;
                    }
                    // Names are normalised before the product lookup: the -APP or -App text is
                    // removed, the ends are trimmed and runs of whitespace collapse, so "Foo  Bar
                    // -APP" becomes "Foo Bar".
                    deviceName = deviceName.replace("-APP", "");
                    deviceName = deviceName.replace("-App", "");
                    deviceName = deviceName.trim();
                    deviceName = deviceName.replaceAll("\\s+", " "); //将多个空格替换为单个空格
                    app.ai.callback.Logger.i("DeviceScanModelImpl", "dealDiscoveryDevice deviceName: " + deviceName);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    String mac = device.getAddress();
                    // Devices whose cleaned name maps to no product are skipped; for the rest,
                    // both mac and bleMac take the bonded address.
                    ProductModel product = ProductModel.getProductByName(deviceName);
                    if(product==null){
                        continue;
                    }
                    deviceInfo.setMac(mac);
                    deviceInfo.setBleMac(mac);
                    deviceInfo.setDeviceName(deviceName);
                    deviceInfo.setProductId(product.getProductId());
                    deviceInfo.setImageResId(product.getProductImage());
                    deviceInfo.setProductName(product.getProductName());
                    deviceInfo.setConnected(util.AppUtils.isConnected(mac));
                    app.ai.callback.Logger.i("DeviceScanModelImpl", "dealDiscoveryDevice " + deviceInfo);
                    scanner.deviceMap.put(deviceInfo.getMac(), deviceInfo);
                }
                // The scanner publishes after each pass, even when nothing was added, and the pass
                // repeats in 5000 ms on the app's main executor handler.
                scanner.publish();
                executor.AppExecutors.main.handler.postDelayed(this, 5000);
                break;
            case 6:
                ((app.dialog2.LoadingDialog) target).dismissInternal(false, false);
                break;
            default:
                // The current elapsed-realtime value in nanoseconds is what each stored result is
                // compared against, minus the lostTimeout setting.
                long nowNs = SystemClock.elapsedRealtimeNanos();
                // The scan map is walked under the wrapper's lock, and removal goes through the
                // iterator so the map is not changed behind the loop; each dropped result is
                // reported by posting an ActionTask with action 22 to the wrapper's handler.
                synchronized (((scanwrapper.ScanCallbackWrapper) target).lock) {
                    Iterator<ScanResult> iterator = ((scanwrapper.ScanCallbackWrapper) target).devicesInRange.values().iterator();
                    while (iterator.hasNext()) {
                        ScanResult result = iterator.next();
                        if (result.d < nowNs - ((scanwrapper.ScanCallbackWrapper) target).settings.lostTimeout) {
                            iterator.remove();
                            ((scanwrapper.ScanCallbackWrapper) target).handler.post(new app.dispatch.ActionTask(this, 22, result));
                        }
                    }
                    // The check only re-arms while entries remain, after checkInterval; once the
                    // map is empty, the task stops until something posts it again.
                    if (!((scanwrapper.ScanCallbackWrapper) target).devicesInRange.isEmpty()) {
                        ((scanwrapper.ScanCallbackWrapper) target).handler.postDelayed(this, ((scanwrapper.ScanCallbackWrapper) target).settings.checkInterval);
                    }
                }
        }
    }
}
