/*
 * Loads saved devices into a DeviceManager in two steps, both done by this one Runnable type. Mode
 * 0 builds the Room database and posts a mode 1 task to the manager's handler. Any other mode
 * reads every stored DeviceInfoEntity, completes it from ProductModel and AppUtils, and adds it to
 * the manager. That mode needs model.database to have been built by mode 0 first.
 */
package app.device4;

import core.AppState;
import model.DeviceChip;
import model.ProductModel;
import util.AppUtils;

import com.selviro.sanshui.data.DeviceInfo;
import com.selviro.sanshui.database.AppDatabase;
import com.selviro.sanshui.database.entity.DeviceInfoEntity;

import java.util.List;

public final class DeviceLoadTask implements Runnable {
    public final int mode;
    public final DeviceManager model;

    public DeviceLoadTask(DeviceManager model, int mode) {
        this.mode = mode;
        this.model = model;
    }

    @Override
    public final void run() {
        DeviceManager model = this.model;
        switch (mode) {
            case 0:
                // The database is named app_database. The read is posted as a separate task, so it
                // runs only after this build has finished.
                model.database = androidx.room.Room.databaseBuilder(AppState.context, AppDatabase.class, "app_database").build();
                model.handler.post(new DeviceLoadTask(model, 1));
                return;
            default:
                List<DeviceInfoEntity> deviceInfoList = model.database.deviceInfoDao().getDeviceInfoList();
                for (int index = 0; index < deviceInfoList.size(); index++) {
                    DeviceInfo info = new DeviceInfo(deviceInfoList.get(index));
                    // The product looked up by productId supplies the display name and image. It
                    // also supplies the chip type that decides whether an SPP device is created.
                    ProductModel product = ProductModel.getProductById(info.getProductId());
                    // Entries with an unknown product are skipped; later entries are still
                    // added.
                    if (product == null) {
                        continue;
                    }
                    info.setProductName(product.getProductName());
                    info.setImageResId(product.getProductImage());
                    info.setDeviceName(info.getDeviceName());
                    // The connection state is taken from the MAC at load time; it is not the state
                    // that was stored.
                    info.setConnected(AppUtils.isConnected(info.getMac()));
                    model.addDevice(info);
                    // Only devices whose product uses the BT chip get an SPP device created for
                    // their MAC.
                    if (product.getDeviceChip() == DeviceChip.BT) {
                        model.createSppDevice(info.getMac());
                    }
                }
        }
    }
}
