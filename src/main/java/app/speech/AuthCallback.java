/*
 * Handles the results of two sorts of HTTP call, chosen by kind: a binding request, and firmware
 * file downloads for two device models. For binding, it checks the status, the body and the error
 * code, tells the AuthListener in payload, and on success writes a value through the owner holder.
 * For downloads, a successful response goes to a SaveRecordTask on a new thread. A failed call or
 * unsuccessful status reports DOWNLOAD_FILE_ERROR to the model's upgrade callback. owner, tag and
 * payload mean different things for each kind.
 */
package app.speech;

import app.ai.callback.Logger;
import app.common.AppGlobals;
import app.device.control.LorvevelFirmwareUpgradeModel;
import app.device.control.FirmwareUpgradeModel;
import app.ui.actions.ActionCallbacks;
import app.ui.callback.FirmwareUpgradeCallback;
import binding.DialogBinding;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.MediaHelper;
import net.ResponseCallback;
import worker.SaveRecordTask;
import upgrade.UpgradeError;
import text.StringUtils;

import com.selviro.ai.data.response.CommonResponse;

public final class AuthCallback implements ResponseCallback {

    /**
     * For binding, the holder written on success; for kind 1, a LorvevelFirmwareUpgradeModel; for
     * any other kind, cast to DialogBinding.
     */
    public final Object owner;
    /**
     * For binding, the value stored when the response data is empty; for downloads, passed to
     * SaveRecordTask.
     */
    public final String tag;
    /**
     * For binding, the AuthListener told of the outcome; for downloads, the task given to the
     * constructor.
     */
    public final Object payload;
    public final int kind; // 0 = Auth, 1 = Lorvevel, 其它 = JL

    // ===================== Auth =====================

    public AuthCallback(androidx.appcompat.widget.s_2 holder, AuthListener cb, String value) {
        // Binding constructor; kind is always 0 here.
        kind = 0;
        owner = holder;
        payload = cb;
        tag = value;
    }

    // ===================== Air =====================
    public AuthCallback(FirmwareUpgradeModel upgrade, String version, Object task, int type) {
        // Download constructor; type becomes kind, so 1 selects the Lorvevel branches and any
        // value other than 0 or 1 selects the DialogBinding branch.
        kind = type;
        owner = upgrade;
        tag = version;
        payload = task;
    }

    /**
     * A transport failure. Binding reports code 1 with the exception message; downloads report
     * DOWNLOAD_FILE_ERROR.
     */
    @Override
    public void onFailure(Call ignored, Throwable t) {
        switch (kind) {
            case 0: {
                Logger.debug("AuthManager", "Auth onFailure result " + t.getMessage());
                ((AuthListener) payload).onFail(1, "绑定请求异常 " + t.getMessage());
                break;
            }
            case 1: {
                LorvevelFirmwareUpgradeModel
                        model = (LorvevelFirmwareUpgradeModel) owner;
                model.upgradeCallback.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                break;
            }
            default: {
                // 第四个参数是 JL
                FirmwareUpgradeCallback listener = ((DialogBinding) owner).upgradeCallback;
                listener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResponse(Call ignored, MediaHelper resp) {
        switch (kind) {
            case 0: {
                // A non-success status and an empty body both fail with code 1 before the error
                // code is read.
                if (!resp.isSuccessful()) {
                    ((AuthListener) payload).onFail(1, "绑定请求失败");
                    return;
                }
                final CommonResponse auth = (CommonResponse) resp.body;
                if (auth == null) {
                    ((AuthListener) payload).onFail(1, "绑定请求响应体为空");
                    return;
                }
                Logger.debug("AuthManager", "Auth result " + auth);

                final int errorCode = auth.getErrorCode();
                final String userInfo = (String) auth.getData();
                // onSuccess3 runs before the record is written. Example: errorCode 0 with data ""
                // writes tag instead, while a non-zero code such as 7 reaches onFail(7, ...) and
                // writes nothing.
                if (errorCode == 0) {
                    ((AuthListener) payload).onSuccess3();
                    androidx.appcompat.widget.s_2 holder = (androidx.appcompat.widget.s_2) owner;
                    if (!StringUtils.isEmpty(userInfo)) {
                        androidx.appcompat.widget.s_2.a(holder, (String) holder.c, userInfo);
                    } else {
                        androidx.appcompat.widget.s_2.a(holder, (String) holder.c, tag);
                    }
                } else {
                    ((AuthListener) payload).onFail(errorCode, "绑定错误");
                }

                break;
            }
            case 1: {
                AppGlobals.log("FirmwareUpgradeModelLorvevelImpl", "downloadUpgradeFile code = " + resp.code);
                // Only a successful response starts the save. Otherwise the download fails with
                // DOWNLOAD_FILE_ERROR.
                if (resp.isSuccessful()) {
                    ActionCallbacks
                            dialogCallbacks = new ActionCallbacks(10, this);
                    // ActionCallbacks(10, this) receives the save's outcome. The save runs on a
                    // new thread, not on the thread that delivered the response.
                    SaveRecordTask memoryTask = new SaveRecordTask(tag, dialogCallbacks, resp, 27);
                    new Thread(memoryTask).start();
                } else {
                    ((LorvevelFirmwareUpgradeModel) owner).upgradeCallback.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                }
                break;
            }
            default: {
                // 第四个参数是 JL
                AppGlobals.log("BtUpgradeModelJLImpl", "downloadUpgradeFile code = " + resp.code);
                if (resp.isSuccessful()) {
                    ActionCallbacks
                            dialogCallbacks = new ActionCallbacks(11, this);
                    // Same as the Lorvevel path, but with ActionCallbacks code 11, and
                    // DialogBinding's upgradeCallback is used on failure.
                    SaveRecordTask memoryTask = new SaveRecordTask(tag, dialogCallbacks, resp, 27);
                    new Thread(memoryTask).start();
                } else {
                    ((DialogBinding) owner).upgradeCallback.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                }
            }
        }

    }
}
