/*
 * Receives home-screen events through one object and forwards each to the AIHomeActivity it holds.
 * A finished voice task goes to AIHomeActivity.handleVoiceTask. A chosen device is copied into a
 * DeviceInfo and set as the current device on DaoProvider.simulInterpDao, and a mode choice starts
 * one of three translation screens. What confirmation does depends on the event value given to the
 * constructor, and dismissal makes the activity's content view visible again.
 */
package app.ui.listener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import app.ai.callback.Logger;
import app.callback2.TaskCallback;
import app.dialog.ConfirmListener;
import app.dialog.DeviceSelectListener;
import app.dialog.ChoiceListener;
import app.detector.TaggedTask;
import app.speech.DaoProvider;
import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.data.VoiceAssistantTask;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.ConvTranslationActivity;
import com.selviro.ai.ui.MachineTranslationActivity;
import com.selviro.ai.ui.QRCodeScanActivity;
import com.selviro.ai.ui.SimulInterpActivity;
import com.selviro.sanshui.R;
import util.WindowUtils;

/**
 * 首页回调：实现 ListenEnd / Confirm / DeviceSelect 三个接口。
 * 依据 event 字段区分确认操作：1 = 扫码；其他 = 提交任务。
 */
public final class AIHomeCallbacks implements ChoiceListener, ConfirmListener, DeviceSelectListener {

  private final AIHomeActivity activity;
  private final int event; // 1=scan QR code, otherwise post task

  public AIHomeCallbacks(AIHomeActivity activity, int event) {
    this.event = event;
    this.activity = activity;
  }

  @Override
  public void onTaskReady(VoiceAssistantTask result) {
    int defaultState = AIHomeActivity.DEFAULT_STATE;
    Logger.info(activity.tag, "onListenEnd " + result);
    AIHomeActivity.handleVoiceTask(activity, result);
  }

  @Override
  public void onEmpty() {
    // no-op
  }

  @Override
  public void onDeviceSelected(DeviceListItem item) {
    // Only the MAC, name and connection flag are copied into a new DeviceInfo; the list item
    // itself is not stored.
    DeviceInfo info = new DeviceInfo();
    info.setMac(item.getMac());
    info.setDeviceName(item.getDeviceName());
    info.setConnected(item.isConnected());
    DaoProvider.simulInterpDao.setCurrentDevice(info);
  }

  @Override
  public void onChoice(int modeType) {
    AIHomeActivity activity = this.activity;
    // Mode 0 opens conversation translation, 1 simultaneous interpretation and 2 machine
    // translation; any other value starts nothing.
    if (modeType == 0) {
      WindowUtils.startActivity(activity, ConvTranslationActivity.class);
    } else if (modeType == 1) {
      WindowUtils.startActivity(activity, SimulInterpActivity.class);
    } else if (modeType == 2) {
      WindowUtils.startActivity(activity, MachineTranslationActivity.class);
    }
  }

  @Override
  public void onConfirm() {
    int defaultState = AIHomeActivity.DEFAULT_STATE;
    // Event 1 leads to the QR scan flow; every other value, 0 included, posts a TaskCallback built
    // with code 15 and this object through activity.postTask.
    switch (event) {
      case 1: {
        Intent intent = new Intent(activity, QRCodeScanActivity.class);
        // When the check returns PERMISSION_GRANTED, the scan screen is launched at once through
        // the activity's permissionLauncher. Otherwise a dialog with the camera prompt is shown,
        // and the same intent is handed to it inside a TaggedTask with code 13.
        if (com.bumptech.glide.e_2.c(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
          activity.permissionLauncher.launch(intent);
        } else {
          activity.showConfirmDialog(activity.getString(R.string.camera_permission_prompt),
              new TaggedTask(activity, 13, intent));
        }
        break;
      }
      default: {
        TaskCallback callback = new TaskCallback(15, this);
        int defaultFlag = AIHomeActivity.DEFAULT_STATE;
        activity.postTask(callback);
        break;
      }
    }
  }

  @Override
  public void onDismiss() {
    int defaultState = AIHomeActivity.DEFAULT_STATE;
    activity.binding.contentView.setVisibility(View.VISIBLE);
    com.bumptech.glide.c_2.H0(activity);
  }
}
