package android.support.v4.media;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;

import app.control.GestureSettingsController;
import lorvevel.gatt.DeviceHolder;
import lorvevel.gatt.GattTask;
import lorvevel.gatt.GattTaskType;
import lorvevel.gatt.LorvevelGattClient;

/**
 * One short name for two things:
 * <ul>
 * <li>a delayed step ({@code new h_2(target, kind, argument)}, a Runnable): kinds 14 to 17 carry
 * out a FOTA action the earbud announced, as TaskDispatcher's cases of the same number do, 18
 * connects to the earbud a GATT scan found, 20 plays the music of the sealing check;</li>
 * <li>a menu popup ({@code new h_2(context, menu, anchor)}): b() shows it at its anchor f, d(x, y,
 * ..) at an offset.</li>
 * </ul>
 */
public final class h_2 implements Runnable {

    public final Object target;
    public final int kind;
    public final Object argument;

    // popup
    public final View f;
    private final MenuPopupHelper popup;

    public h_2(Object target, int kind, Object argument) {
        this.target = target;
        this.kind = kind;
        this.argument = argument;
        this.f = null;
        this.popup = null;
    }

    public h_2(Context context, MenuBuilder menu, View anchor) {
        this.target = null;
        this.kind = -1;
        this.argument = null;
        this.f = anchor;
        this.popup = new MenuPopupHelper(context, menu, anchor);
    }

    /** Shows the popup at its anchor; false when it cannot be shown (no anchor). */
    public boolean b() {
        return popup != null && popup.tryShow();
    }

    /** True while the popup is shown. */
    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    /** Shows the popup at an offset from its anchor. */
    public void d(int x, int y, boolean useOffsets, boolean showTitle) {
        if (popup != null) {
            if (useOffsets) {
                popup.tryShow(x, y);
            } else {
                popup.tryShow();
            }
        }
    }

    @Override
    public void run() {
        String action = String.valueOf(argument);
        switch (kind) {
            case 14:
            case 15:
            case 16:
            case 17:
                // The FOTA managers' delayed next steps: the same cases of TaskDispatcher.
                new TaskDispatcher(target, kind, argument).run();
                break;
            case 18: {
                LorvevelGattClient client = (LorvevelGattClient) target;
                GattTask connect = new GattTask(GattTaskType.CONNECT, null, new DeviceHolder((BluetoothDevice) argument));
                connect.timeoutMs = 10000;
                client.enqueueTask(connect);
                break;
            }
            default: {
                // 20: the sealing check's music, played to its end on this thread's caller.
                GestureSettingsController controller = (GestureSettingsController) target;
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource((String) argument);
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.prepare();
                    player.start();
                    controller.mediaPlayer = player;
                } catch (Exception e) {
                    player.release();
                    controller.mediaPlayer = null;
                }
                break;
            }
        }
    }
}
