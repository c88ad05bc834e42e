/*
 * A countdown timer whose index, fixed at construction, decides both what target is and what each
 * tick and the finish do. Indexes 0 to 5 drive the verification code button of six account
 * screens: each tick shows the remaining seconds, and the finish re-enables the button, refreshes
 * its color and restores the get-code label. Index 6 re-posts a BluetoothManager2's scan callback
 * on every tick, and any other index rereads bonded Bluetooth devices on every tick and reports
 * matching ones to a BleScanner. The target is cast without checks, so its type must match the
 * index.
 */
package app.ui.listener;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.CountDownTimer;

import com.selviro.ai.ui.BindPhoneActivity;
import com.selviro.ai.ui.EditEmailActivity;
import com.selviro.ai.ui.EditPasswordActivity;
import com.selviro.ai.ui.EditPhoneActivity;
import com.selviro.ai.ui.RegisterActivity;
import com.selviro.ai.ui.RetrievePasswordActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.BleAdvMsg;
import com.selviro.sanshui.data.DeviceInfo;

import databinding.ActivityRegisterBinding;
import databinding.BindPhoneBinding;
import databinding.EditEmailBinding;
import databinding.EditPasswordBinding;
import databinding.EditPhoneBinding;
import databinding.RetrievePasswordBinding;

import java.util.HashSet;
import java.util.Set;

import app.device4.BluetoothManager2;
import app.device4.ScanResultCallback;
import app.device.control.BleScanner;

import app.scanner.EventBus2;

import model.ProductModel;

import androidx.viewbinding.ViewBinding;

import util.AppUtils;

import app.core.AppContext;

public final class VcodeCountDownTimer extends CountDownTimer
{
    /**
     * Selects the branch in both onTick and onFinish: 0 BindPhone, 1 EditEmail, 2 EditPassword, 3
     * EditPhone, 4 Register, 5 RetrievePassword, 6 BluetoothManager2, and any other value
     * BleScanner.
     */
    public final int index;
    
    /**
     * Held as Object and cast in each branch to the type its index requires.
     */
    public final Object target;
    
    public VcodeCountDownTimer(Object target, long millisInFuture, long countDownInterval, int index)
    {
        // Total length and tick interval go straight to CountDownTimer; for example, 60000 and
        // 1000 make onTick run about once a second for a minute before onFinish.
        super(millisInFuture, countDownInterval);
        this.index = index;
        this.target = target;
    }
    
    @Override
    public final void onFinish()
    {
        int index = this.index;
        Object target = this.target;
        switch (index)
        {
            case 0:
            {
                BindPhoneActivity activity = (BindPhoneActivity)target;
    
                int type = BindPhoneActivity.TYPE_DEFAULT;
    
                Object binding = activity.binding;
                // A null binding skips the reset. Otherwise the button is re-enabled first, then
                // its color is refreshed and its label set back; indexes 1 to 5 repeat the same
                // order.
                if (binding != null)
                {
                    ((BindPhoneBinding)binding).vcodeButton.setEnabled(true);
        
                    BindPhoneActivity.refreshButtonColor(activity);
        
                    activity.binding.vcodeButton.setText(R.string.get_vcode);
                }
                return;
            }
            case 1:
            {
                EditEmailActivity activity = (EditEmailActivity)target;
    
                int mode = EditEmailActivity.MODE_DEFAULT;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    ((EditEmailBinding)binding).vcodeButton.setEnabled(true);
        
                    // Same reset as index 0, with this screen's static color helper.
                    EditEmailActivity.refreshButtonColor(activity);
        
                    activity.binding.vcodeButton.setText(R.string.get_vcode);
                }
                return;
            }
            case 2:
            {
                EditPasswordActivity activity = (EditPasswordActivity)target;
    
                int flag = EditPasswordActivity.DEFAULT_FLAG;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    ((EditPasswordBinding)binding).vcodeButton.setEnabled(true);
        
                    // This screen refreshes its color through an instance method rather than a
                    // static helper; the reset is otherwise the same.
                    activity.refreshNextTextColor();
        
                    activity.binding.vcodeButton.setText(R.string.get_vcode);
                }
                return;
            }
            case 3:
            {
                EditPhoneActivity activity = (EditPhoneActivity)target;
    
                int flag = EditPhoneActivity.DEFAULT_FLAG;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    ((EditPhoneBinding)binding).vcodeButton.setEnabled(true);
        
                    // The color refresh here targets the get-code button through a static helper.
                    EditPhoneActivity.refreshGetCodeColor(activity);
        
                    activity.binding.vcodeButton.setText(R.string.get_vcode);
                }
                return;
            }
            case 4:
            {
                RegisterActivity activity = (RegisterActivity)target;
    
                int state = RegisterActivity.INITIAL_STATE;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    ((ActivityRegisterBinding)binding).vcodeButton.setEnabled(true);
        
                    // Register and RetrievePassword both use an instance updateVcodeColor for the
                    // refresh.
                    activity.updateVcodeColor();
        
                    activity.binding.vcodeButton.setText(R.string.get_vcode);
                }
                return;
            }
            case 5:
            {
                RetrievePasswordActivity activity = (RetrievePasswordActivity)target;
    
                int state = RetrievePasswordActivity.INITIAL_STATE;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    ((RetrievePasswordBinding)binding).vcodeButton.setEnabled(true);
        
                    activity.updateVcodeColor();
        
                    activity.binding.vcodeButton.setText(R.string.get_vcode);
                }
                return;
            }
            default:
                // Index 6 and above have no finish action; their work happens only in onTick.
                return;
        }
    }
    
    @Override
    public final void onTick(long millisUntilFinished)
    {
        int index = this.index;
        Object target = this.target;
        switch (index)
        {
            case 0:
            {
                // 格式化时间显示
                String seconds = String.valueOf((int)(millisUntilFinished / 1000));
                
                BindPhoneActivity activity = (BindPhoneActivity)target;
    
                int type = BindPhoneActivity.TYPE_DEFAULT;
    
                Object binding = activity.binding;
                // As in onFinish, nothing is updated when the binding is null.
                if (binding != null)
                {
                    BindPhoneBinding bindPhoneBinding = (BindPhoneBinding)binding;
                    // The seconds come from integer division before the cast, so 59999 ms shows 59
                    // and 999 ms shows 0. The value fills the placeholder of the vcode_second
                    // string.
                    String text = activity.getString(R.string.vcode_second, seconds);
                    bindPhoneBinding.vcodeButton.setText(text);
                }
                return;
            }
            case 1:
            {
                // 格式化时间显示
                String seconds = String.valueOf((int)(millisUntilFinished / 1000));
    
                EditEmailActivity activity = (EditEmailActivity)target;
    
                int mode = EditEmailActivity.MODE_DEFAULT;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    EditEmailBinding emailBinding = (EditEmailBinding)binding;
                    // Same countdown text as index 0, applied to this screen's button; indexes 2
                    // to 5 follow the same pattern.
                    String text = activity.getString(R.string.vcode_second, seconds);
                    emailBinding.vcodeButton.setText(text);
                }
                return;
            }
            case 2:
            {
                // 格式化时间显示
                String seconds = String.valueOf((int)(millisUntilFinished / 1000));
    
                EditPasswordActivity activity = (EditPasswordActivity)target;
    
                int flag = EditPasswordActivity.DEFAULT_FLAG;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    EditPasswordBinding passwordBinding = (EditPasswordBinding)binding;
                    String text = activity.getString(R.string.vcode_second, seconds);
                    passwordBinding.vcodeButton.setText(text);
                }
                return;
            }
            case 3:
            {
                // 格式化时间显示
                String seconds = String.valueOf((int)(millisUntilFinished / 1000));
    
                EditPhoneActivity activity = (EditPhoneActivity)target;
    
                int flag = EditPhoneActivity.DEFAULT_FLAG;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    EditPhoneBinding phoneBinding = (EditPhoneBinding)binding;
                    String text = activity.getString(R.string.vcode_second, seconds);
                    phoneBinding.vcodeButton.setText(text);
                }
                return;
            }
            case 4:
            {
                // 格式化时间显示
                String seconds = String.valueOf((int)(millisUntilFinished / 1000));
    
                RegisterActivity activity = (RegisterActivity)target;
    
                int state = RegisterActivity.INITIAL_STATE;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    ActivityRegisterBinding registerBinding = (ActivityRegisterBinding)binding;
                    String text = activity.getString(R.string.vcode_second, seconds);
                    registerBinding.vcodeButton.setText(text);
                }
                return;
            }
            case 5:
            {
                // 格式化时间显示
                String seconds = String.valueOf((int)(millisUntilFinished / 1000));
    
                RetrievePasswordActivity activity = (RetrievePasswordActivity)target;
    
                int state = RetrievePasswordActivity.INITIAL_STATE;
    
                Object binding = activity.binding;
                if (binding != null)
                {
                    RetrievePasswordBinding retrieveBinding = (RetrievePasswordBinding)binding;
                    String text = activity.getString(R.string.vcode_second, seconds);
                    retrieveBinding.vcodeButton.setText(text);
                }
                return;
            }
            case 6:
            {
                BluetoothManager2 manager = (BluetoothManager2)target;
                
                ScanResultCallback callback = manager.scanCallback;
    
                // Each tick posts the same scanCallback object to the event bus and also passes it
                // to AppContext.notifyScanResult, so both receive it once per interval until the
                // timer ends.
                EventBus2.getDefault().post(callback);
    
                AppContext.notifyScanResult(manager.scanCallback);
    
                return;
            }
            default:
            {
                // Starting from an empty set means a device with no Bluetooth adapter loops over
                // nothing; otherwise the bonded devices are read fresh on each tick.
                Set<BluetoothDevice> deviceSet = new HashSet<>();
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null)
                {
                    deviceSet = adapter.getBondedDevices();
                }
                
                // Each bonded device passes three filters in turn: a supported address, a
                // recognized name, then its state in deviceMap.
                for (BluetoothDevice device : deviceSet)
                {
                    if (AppUtils.isSupportedAddress(device.getAddress()))
                    {
                        String name = device.getName();
                        String address = device.getAddress();
                        
                        // The name decides the type: one fixed name gives 1, the other gives 2,
                        // and any other name gives 0, which skips the device.
                        int type = "SANSUI".equals(name) ? 1 : "AIWA".equals(name) ? 2 : 0;
    
                        if (type != 0)
                        {
                            BleScanner scanner = (BleScanner)target;
                            // A device already in deviceMap is re-reported only while its product
                            // id is still 0 and is skipped otherwise; a device not in the map is
                            // always reported. Both reports build the same BleAdvMsg from the
                            // type, a fixed ProductModel product id, 1, the address and false.
                            DeviceInfo info = scanner.deviceMap.get(address);
            
                            if (info != null)
                            {
                                if (info.getProductId() == 0)
                                {
                                    scanner.onDeviceFound(device, new BleAdvMsg(type, ProductModel.TW92_OLD.getProductId(), 1, address, false));
                                }
                                // continue keeps a known device from reaching the second report
                                // below, so each device is reported at most once per tick.
                                continue;
                            }
            
                            scanner.onDeviceFound(device, new BleAdvMsg(type, ProductModel.TW92_OLD.getProductId(), 1, address, false));
                        }
                    }
                }
                return;
            }
        }
    }
}
