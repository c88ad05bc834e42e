package com.google.android.material.datepicker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.selviro.sanshui.ui.activity.DeviceFindActivity;
import com.selviro.sanshui.ui.activity.EditPasswordActivity;
import com.selviro.sanshui.ui.activity.FirmwareUpgradeActivity;
import com.selviro.sanshui.ui.activity.HalterActivity;
import com.selviro.sanshui.ui.activity.SearchActivity;
import com.selviro.sanshui.ui.activity.ServiceActivity;

import app.device.ui.DeviceListFragment;
import app.ui.callback.EditPasswordCallback;
import app.ui.callback.FirmwareUpgradeCallback;
import app.viewmodel.UserOperationCallback;
import model.ProductModel;
import tools.ViewFinder;

/**
 * The click listener of single buttons, by kind: 7, 8, 9 and 16 go back on their screen; 10, 11,
 * 18 and 19 close their dialog; 12 sends the password change; 13 starts the firmware upgrade; 14
 * searches for the AW27; 15 opens the customer service chat; 21 opens the device finder map.
 */
public final class t_2 implements View.OnClickListener {

    /** The customer service chat (the same link as the home screen's service button). */
    public static final String SERVICE_URL = "https://work.weixin.qq.com/kfid/YOUR_KF_ID";

    public final int kind;
    public final Object target;

    public t_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 10:
            case 11:
            case 18:
            case 19:
                ((DialogFragment) target).dismiss();
                return;
            case 12: {
                EditPasswordActivity activity = (EditPasswordActivity) target;
                // The button is selected only when both fields hold text.
                if (!activity.binding.layoutComplete.isSelected()) {
                    return;
                }
                String oldPassword = ViewFinder.encryptPassword(activity.binding.etOldPassword.getText().toString());
                String newPassword = ViewFinder.encryptPassword(activity.binding.etNewPassword.getText().toString());
                activity.editPasswordViewModel.uploadClient.modifyPassword(oldPassword, newPassword)
                        .y0(new UserOperationCallback(new EditPasswordCallback(activity), 0));
                return;
            }
            case 13: {
                FirmwareUpgradeActivity activity = (FirmwareUpgradeActivity) target;
                view.setEnabled(false);
                activity.otaViewModel.statusManager.startUpgrade(new FirmwareUpgradeCallback(activity));
                return;
            }
            case 14: {
                HalterActivity activity = (HalterActivity) target;
                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("filter_pid", ProductModel.AW27.getProductId());
                activity.startActivity(intent);
                activity.finish();
                return;
            }
            case 15:
                com.bumptech.glide.e_2.n((ServiceActivity) target, SERVICE_URL);
                return;
            case 21: {
                DeviceListFragment fragment = (DeviceListFragment) target;
                Intent intent = new Intent(fragment.requireContext(), DeviceFindActivity.class);
                intent.putExtra("map_type", 1);
                fragment.startActivity(intent);
                return;
            }
            default:
                // 7, 8, 9, 16: back, with the screen's own back handling.
                ((Activity) target).onBackPressed();
                return;
        }
    }
}
