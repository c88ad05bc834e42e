/*
 * Handles a long press on a row of one of several lists. The position value selects the list, how
 * owner and payload are cast, and the action taken. For an AI drawn image it saves the image file,
 * or shows a write-permission tip dialog first. For an audio record or a device it sets up a
 * delete confirmation dialog whose callback carries the record or the device MAC. The return value
 * tells Android whether the press was consumed: false when the holder has no observer and for
 * position 2, true otherwise.
 */
package ai.adapter;

import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.ListAdapter;

import views.ViewFinder;
import app.detector.TaggedTask;
import app.device.adapter.DeviceItemHolder;
import app.devicescan.MultiTaskCallback;
import app.media.AppState;
import app.ui.listener.AIDrawImageObserver;
import app.ui.listener.RecordListInputListener;

import com.bumptech.glide.e_2;
import com.selviro.ai.data.AIChatListItem;
import com.selviro.ai.data.AudioRecordListItem;
import com.selviro.ai.ui.AIDrawActivity;
import com.selviro.ai.ui.RecordListActivity;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.DeviceListItem;

import java.io.File;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int position;
    /**
     * Cast to ChatCallbackHolder for positions 0 and 1 and to DeviceItemHolder in the default
     * branch; a mismatch throws ClassCastException.
     */
    public final ListAdapter owner;
    /**
     * The type depends on position: an AIChatListItem for 0, an AudioRecordListItem for 1, and a
     * DeviceListItem for other values except 2, where it is not read.
     */
    public final Object payload;
    
    public ItemLongClickListener(final ListAdapter owner, final Object aiChatListItem, final int i) {
        position = i;
        this.owner = owner;
        payload = aiChatListItem;
    }
    
    
    @Override
    public final boolean onLongClick(final View v) {
        // Starts as consumed. Each branch that finds no observer clears it, so the press is
        // reported as not consumed.
        boolean bl = true;
        final boolean bl4 = true;
        final boolean bl5 = true;
        switch (position) {
            case 0 -> {
                final var chatCallbackHolder = (ChatCallbackHolder) owner;
                var aIChatListItem = (AIChatListItem) payload;
                final var aIDrawImageObserver = (AIDrawImageObserver) chatCallbackHolder.payload;
                if (aIDrawImageObserver == null) {
                    bl = false;
                } else {
                    final AIDrawActivity aIDrawActivity = aIDrawImageObserver.activity;
                    // Check whether the write storage permission is granted
                    final int checkWritePermission = e_2.c(aIDrawActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
                    final boolean checkWritePermissionStatus = (checkWritePermission == 0 ? bl4 : false);
                    // Determine whether Android version is at least 30
                    final boolean isAndroid11 = Build.VERSION.SDK_INT >= 30;
                    if (!checkWritePermissionStatus && !isAndroid11) {
                        // The tip dialog gets a TaggedTask holding the observer, code 12 and this
                        // item; no save happens on this path.
                        AIDrawActivity.showTipDialog(aIDrawActivity, aIDrawActivity.getString(R.string.storage_permission_write_prompt), new TaggedTask(aIDrawImageObserver, 12, aIChatListItem));
                    } else {
                        // The item's file path must be non-null to build the File that is saved,
                        // and the success toast follows the save call.
                        AppState.saveImage(aIDrawActivity, new File(aIChatListItem.getFilePath()));
                        ViewFinder.showToast(aIDrawActivity, aIDrawActivity.getString(R.string.image_save_success_tip));
                    }
                }
            }
            case 1 -> {
                final var chatCallbackHolder2 = (ChatCallbackHolder) owner;
                final var audioRecordListItem = (AudioRecordListItem) payload;
                final var listInputListener = (RecordListInputListener) chatCallbackHolder2.payload;
                if (listInputListener == null) {
                    bl = false;
                } else {
                    final RecordListActivity recordListActivity = listInputListener.activity;
                    final var textViewLayoutSidebar0 = recordListActivity.tipDialog;
                    // The dialog is only filled in again when isAdded() is false, so a repeated
                    // long press does not reconfigure a dialog that is already added.
                    if (!textViewLayoutSidebar0.isAdded()) {
                        textViewLayoutSidebar0.title = recordListActivity.getString(R.string.tip);
                        textViewLayoutSidebar0.showWarningIcon = bl5;
                        textViewLayoutSidebar0.message = recordListActivity.getString(R.string.delete_confirm_tip);
                        // Code 11 and the record travel in the MultiTaskCallback that becomes the
                        // dialog's listener.
                        textViewLayoutSidebar0.listener = new MultiTaskCallback(recordListActivity, 11, audioRecordListItem);
                        textViewLayoutSidebar0.i(recordListActivity.k(), recordListActivity.tag);
                    }
                }
            }
            case 2 -> {
                // Position 2 performs no action and reports the press as not consumed.
                bl = false;
            }
            default -> {
                // Every position other than 0 to 2 expects a DeviceItemHolder owner and a
                // DeviceListItem payload.
                final var chatCallbackHolder3 = (DeviceItemHolder) owner;
                final var listItem1 = (DeviceListItem) payload;
                final var stateObserver = chatCallbackHolder3.observer;
                if (stateObserver == null) {
                    bl = false;
                } else {
                    final var deviceListFragment = stateObserver.fragment;
                    final var str = listItem1.getMac();
                    final var listItem0 = deviceListFragment.bluetoothDialog;
                    if (!listItem0.isAdded()) {
                        listItem0.title = deviceListFragment.getString(R.string.delete_device);
                        listItem0.message = deviceListFragment.getString(R.string.delete_device_msg);
                        listItem0.confirmText = deviceListFragment.getString(R.string.ok);
                        listItem0.cancelText = deviceListFragment.getString(R.string.cancel);
                        // Only the MAC, not the whole item, is passed to the callback together
                        // with code 22.
                        listItem0.listener = new MultiTaskCallback(deviceListFragment, 22, str);
                        listItem0.showCancel = bl5;
                        listItem0.i(deviceListFragment.getChildFragmentManager(), deviceListFragment.tag);
                    }
                }
            }
        }
        return bl;
    }
}
