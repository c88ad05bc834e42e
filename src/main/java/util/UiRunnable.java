/*
 * Runs one of several small UI jobs chosen by an integer kind, each acting on a target whose type
 * depends on that kind. A caller builds it with a kind and a matching target and posts it; run
 * casts the target and calls into it. A target of the wrong type for its kind ends in a
 * ClassCastException, and an unknown kind in an IllegalArgumentException.
 */
package util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.device.control.BtUpgradeModel;
import app.device4.LocationManager2;
import app.dialog.LoadingDialogFragment;
import app.speech.BluetoothManager2;

import com.selviro.ai.ui.AIDrawActivity;

/**
 * 描述: 投到主线程（或延时）执行的小任务，按 kind 区分（task.UiRunnable、app.util.UiRunnable、util.UiRunnable 都指向这里）：
 * 18 BLE 扫描超时，停止扫描；21 AI 绘图列表更新后滚到最后一条；23 加载框显示提示文字（没有文字时隐藏）；
 * 28 定位超时，停止定位；29 固件升级开始前订阅耳机电量和固件版本。
 */
public final class UiRunnable implements Runnable {
    /**
     * Fixes which branch run takes and so which type target must have; both fields are final, so
     * an instance always repeats the same job.
     */
    public final int kind;
    public final Object target;

    public UiRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 18: {
                BluetoothManager2 manager = (BluetoothManager2) target;
                // A null scanner means there is no scan to stop.
                if (manager.leScanner != null) {
                    try {
                        manager.leScanner.stopScan(manager.leScanCallback);
                    } catch (SecurityException | IllegalStateException e) {
                        app.ai.callback.Logger.warn("BluetoothManager", "stopScan failed: " + e.getMessage());
                    }
                }
                return;
            }
            case 21: {
                AIDrawActivity activity = (AIDrawActivity) target;
                if (activity.binding == null || activity.adapter == null) {
                    return;
                }
                int count = activity.adapter.getItemCount();
                // With an empty list count - 1 would be -1, not a valid position; with 5 items it
                // scrolls to position 4.
                if (count > 0) {
                    activity.binding.rvConv.smoothScrollToPosition(count - 1);
                }
                return;
            }
            case 23: {
                LoadingDialogFragment dialog = (LoadingDialogFragment) target;
                if (dialog.binding == null) {
                    return;
                }
                TextView text = (TextView) dialog.binding.third;
                if (TextUtils.isEmpty(dialog.message)) {
                    text.setVisibility(View.GONE);
                } else {
                    text.setVisibility(View.VISIBLE);
                    text.setText(dialog.message);
                }
                return;
            }
            case 28:
                ((LocationManager2) target).stopLocation();
                return;
            case 29: {
                BtUpgradeModel model = (BtUpgradeModel) target;
                if (model.commManager != null) {
                    // observeForever binds to no lifecycle, so both observers stay registered
                    // until removeObserver is called on the same LiveData.
                    model.commManager.getDevicePower().observeForever((Observer) model.powerObserver);
                    model.commManager.getDeviceFirmwareVersion().observeForever((Observer) model.firmwareObserver);
                }
                return;
            }
            default:
                throw new IllegalArgumentException("UiRunnable kind " + kind);
        }
    }
}
