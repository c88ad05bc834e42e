/*
 * Routes results from the home fragment's dialogs back to HomeAiFragment. A recognised voice task
 * goes to dispatchTask, a picked device becomes simulInterpDao's current device, and a choice
 * index opens one of three translation activities. Confirm and dismiss trigger fragment actions.
 * Only mode and host are kept, and both are final.
 */
package app.ui.actions;

import android.view.View;
import app.ai.callback.Logger;
import app.databinding.HomeAiBinding;
import app.detector.TaggedTask;
import app.dialog.ConfirmListener;
import app.dialog.DeviceSelectListener;
import app.dialog.ChoiceListener;
import app.speech.DaoProvider;
import util.WindowUtils;

import android.content.Intent;

import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.QRCodeScanActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.sanshui.R;

/**
 * One listener shared by several dialogs. Only onConfirm reads mode. 1 is passed by showAuthDialog
 * and opens the QR scanner. Any other value, such as 0 from showVoiceTip, runs ActionCallbacks
 * kind 30 through runAfterReady.
 */
public final class HomeCallback
        implements ChoiceListener, ConfirmListener, DeviceSelectListener {

    public final int mode;
    public final HomeAiFragment host;

    public HomeCallback(HomeAiFragment homeAiFragment, int i10) {
        this.mode = i10;
        this.host = homeAiFragment;
    }

    @Override
    public final void onTaskReady(VoiceAssistantTask voiceAssistantTask) {
        int i = HomeAiFragment.DEFAULT_CODE;
        HomeAiFragment homeAiFragment = this.host;
        Logger.info(homeAiFragment.tag, "onListenEnd " + voiceAssistantTask);
        HomeAiFragment.dispatchTask(homeAiFragment, voiceAssistantTask);
    }

    @Override
    public final void onEmpty() {
        // 空实现
    }

    @Override
    public final void onDeviceSelected(DeviceListItem deviceListItem) {
        // Copies the mac, name and connected state into a new DeviceInfo, so simulInterpDao
        // receives its own object rather than the list item.
        DeviceInfo info = new DeviceInfo();
        info.setMac(deviceListItem.getMac());
        info.setDeviceName(deviceListItem.getDeviceName());
        info.setConnected(deviceListItem.isConnected());
        DaoProvider.simulInterpDao.setCurrentDevice(info);
    }

    @Override
    public final void onChoice(int i) {
        HomeAiFragment homeAiFragment = this.host;
        if (i == 0) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), ConvTranslationActivity.class);
        } else if (i == 1) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), SimulInterpActivity.class);
        } else if (i == 2) {
            WindowUtils.startActivity(homeAiFragment.requireActivity(), MachineTranslationActivity.class);
        }
    }

    @Override
    public final void onConfirm() {
        int i = this.mode;
        HomeAiFragment homeAiFragment = this.host;
        if (i == 1) {
            int i2 = HomeAiFragment.DEFAULT_CODE;
            homeAiFragment.getClass();
            Intent intent = new Intent(homeAiFragment.requireActivity(), QRCodeScanActivity.class);
            int c = com.bumptech.glide.e_2.c(homeAiFragment.requireActivity(), "android.permission.CAMERA");
            // When e_2.c for CAMERA is non-zero, the camera prompt is shown and its TaggedTask
            // listener holds the prepared intent. When it is 0, the scanner launches directly
            // through qrScanLauncher, whose result reaches the fragment's CallbackDispatcher.
            if ((c == 0 ? 1 : 0) == 0) {
                homeAiFragment.showPermissionDialog(homeAiFragment.getString(R.string.camera_permission_prompt), new TaggedTask(homeAiFragment, 16, intent));
            } else {
                homeAiFragment.qrScanLauncher.launch(intent);
            }
        } else {
            ActionCallbacks actionCallback = new ActionCallbacks(30, this);
            int i3 = HomeAiFragment.DEFAULT_CODE;
            homeAiFragment.runAfterReady(actionCallback);
        }
    }

    @Override
    public final void onDismiss() {
        int i = HomeAiFragment.DEFAULT_CODE;
        HomeAiFragment homeAiFragment = this.host;
        ((HomeAiBinding) homeAiFragment.binding).llVoiceAssistantTip.setVisibility(View.VISIBLE);
        com.bumptech.glide.c_2.H0(homeAiFragment.requireActivity());
    }
}
