package app.ota;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.jieli.jl_bt_ota.impl.BluetoothOTAManager;

/**
 * The JL OTA controller a firmware upgrade runs through: the file to send is set first, then
 * startOTA reports progress and the outcome to the callback. It upgrades the bud in use over RCSP.
 */
public class OtaController extends BluetoothOTAManager {

    public OtaController(Context context) {
        super(context);
    }

    public void setFirmwarePath(String path) {
        getBluetoothOption().setFirmwareFilePath(path);
    }

    @Override
    public BluetoothDevice getConnectedDevice() {
        return RCSPController.getInstance().getUsingDevice();
    }
}
