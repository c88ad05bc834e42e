/*
 * Handles clicks on the AI home screen, with kind choosing one action: closing the host activity,
 * opening settings or the user screen, showing a device picker, or asking for record permission
 * for a voice feature. The voice-feature kinds build a VoiceCallbacks whose own kind decides which
 * screen opens once permission is granted and the engine is ready.
 */
package app.ui.actions;

import android.view.View;

import com.selviro.ai.data.DeviceInfo;
import com.selviro.ai.data.DeviceListItem;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.SettingsActivity;
import com.selviro.ai.ui.UserInfoActivity;

import app.device5.DeviceManager;
import app.dialog.DeviceSelectDialogFragment;
import app.common.AppGlobals;
import app.speech.DaoProvider;
import util.WindowUtils;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {
    // Selects which click action this instance performs.
    public final int kind;
    public final HomeAiFragment fragment;

    public ActionClickListener(HomeAiFragment homeAiFragment, int i) {
        this.kind = i;
        this.fragment = homeAiFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        HomeAiFragment homeAiFragment = this.fragment;
        switch (i) {
            // Kind 0 finishes the activity hosting the fragment.
            case 0: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requireActivity().finish();
                return;
            }
            case 1: {
                int code = HomeAiFragment.DEFAULT_CODE;
                WindowUtils.startActivity(homeAiFragment.requireActivity(), SettingsActivity.class);
                return;
            }
            // Kinds 2, 3, 6 to 11 and the default each request record permission with a
            // VoiceCallbacks of a mapped kind: 2→2, 3→3, 6→8, 7→9, 8→10, 9→11, 10→12, 11→0, and
            // others→1. For example, kind 6 builds VoiceCallbacks kind 8, which on grant defers
            // ActionCallbacks kind 1 and so opens machine translation.
            case 2: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 2));
                return;
            }
            case 3: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 3));
                return;
            }
            case 4: {
                int code = HomeAiFragment.DEFAULT_CODE;
                // When c_2.d0 returns false the connect tip is shown. Otherwise a logged-in
                // session opens user info and a logged-out one opens login.
                if (!com.bumptech.glide.c_2.d0(homeAiFragment.requireActivity())) {
                    homeAiFragment.showConnectTip();
                } else if (AppGlobals.session.b) {
                    WindowUtils.startActivity(homeAiFragment.requireActivity(), UserInfoActivity.class);
                } else {
                    WindowUtils.startActivity(homeAiFragment.requireActivity(), LoginActivity.class);
                }
                return;
            }
            case 5: {
                // The dialog is filled and shown only if it is not already added, so another tap
                // while it is open does nothing.
                DeviceSelectDialogFragment deviceSelectDialogFragment = homeAiFragment.menuDialog;
                if (!deviceSelectDialogFragment.isAdded()) {
                    deviceSelectDialogFragment.listener = new HomeCallback(homeAiFragment, 3);
                    DaoProvider.simulInterpDao.getClass();
                    // Each connected device is wrapped as a DeviceListItem; with none connected,
                    // the dialog gets an empty list.
                    ArrayList connectedDevices = DeviceManager.getConnectedDevices();
                    ArrayList arrayList = new ArrayList();
                    Iterator it = connectedDevices.iterator();
                    while (it.hasNext()) {
                        arrayList.add(new DeviceListItem((DeviceInfo) it.next()));
                    }
                    deviceSelectDialogFragment.devices = arrayList;
                    deviceSelectDialogFragment.showDialog(homeAiFragment.getChildFragmentManager(), homeAiFragment.tag);
                }
                return;
            }
            case 6: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 8));
                return;
            }
            case 7: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 9));
                return;
            }
            case 8: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 10));
                return;
            }
            case 9: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 11));
                return;
            }
            case 10: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 12));
                return;
            }
            case 11: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 0));
                return;
            }
            default: {
                int code = HomeAiFragment.DEFAULT_CODE;
                homeAiFragment.requestRecordPermission(new VoiceCallbacks(homeAiFragment, 1));
                return;
            }
        }
    }
}
