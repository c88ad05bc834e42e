/*
 * Routes an HTTP call's result by kind: the auth check, deleting the user, a firmware file
 * download, completing a CompletableFuture, or passing the result to another callback on an
 * executor. owner and callback change meaning with kind, and each branch casts them to the type it
 * expects. The constructor's arguments must therefore match the kind. For the check and the
 * download, an unsuccessful status is reported the same way as a transport failure.
 */
package app.speech;

import app.ai.callback.Logger;
import app.common.AppGlobals;
import app.detector.TaggedTask;
import app.device.control.BtUpgradeModel;
import app.ui.listener.DeviceCallbackHandler;
import androidx.lifecycle.viewmodel.Call;
import net.CallbackExecutor;
import net.CallbackRunnable;
import net.HttpException;
import androidx.lifecycle.viewmodel.MediaHelper;
import net.ResponseCallback;
import worker.SaveRecordTask;
import upgrade.UpgradeError;
import text.StringUtils;

import com.selviro.ai.data.response.CommonResponse;

import java.util.concurrent.CompletableFuture;

public final class ResultCallback implements ResponseCallback {

    /**
     * The holder for the check, the BtUpgradeModel for downloads, or the CallbackExecutor for
     * forwarding.
     */
    public final Object owner;
    /**
     * The AuthListener, the ResultCallback, the file tag String, the future or the delegate,
     * depending on kind.
     */
    public final Object callback;
    public final int kind; // 0 = 校验, 1 = 删除用户, 2 = 固件下载, 3/4 = Future, 其它 = 转发到执行器

    public ResultCallback(Object holder, int i, Object callback) {
        kind = i;
        owner = holder;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        switch (kind) {
            case 0: {
                // end() runs on the holder on every check failure path, before the listener hears
                // of it.
                Logger.debug("AuthManager", "Auth onFailure result " + t.getMessage());
                ((androidx.appcompat.widget.s_2) owner).end();
                ((AuthListener) callback).onFail(1, "请求异常 " + t.getMessage());
                break;
            }
            case 1: {
                Logger.debug("UserViewModel", "deleteUser " + t);
                ((app.viewmodel2.ResultCallback) callback).onError2();
                break;
            }
            case 2: {
                ((BtUpgradeModel) owner).upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                break;
            }
            // Both future kinds fail the future with the thrown exception.
            case 3:
            case 4: {
                ((CompletableFuture<?>) callback).completeExceptionally(t);
                break;
            }
            default: {
                ResponseCallback delegate = (ResponseCallback) callback;
                CallbackExecutor
                        futureRes = (CallbackExecutor) owner;
                // Failure is forwarded with mode 0 and a response with mode 1. The delegate runs
                // on the executor's thread, not on this one.
                futureRes.callbackExecutor.execute(new CallbackRunnable(this, delegate, t, 0));
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void onResponse(Call call, MediaHelper v) {
        switch (kind) {
            case 0: {
                // Each early failure ends the holder and reports code 1.
                if (!v.isSuccessful()) {
                    ((androidx.appcompat.widget.s_2) owner).end();
                    ((AuthListener) callback).onFail(1, "请求失败");
                    return;
                }

                final CommonResponse result = (CommonResponse) v.body;
                if (result == null) {
                    ((androidx.appcompat.widget.s_2) owner).end();
                    ((AuthListener) callback).onFail(1, "响应体为空");
                    return;
                }
                Logger.debug("AuthManager", "Auth result " + result);

                final int errorCode = result.getErrorCode();
                final String userInfo = (String) result.getData();
                androidx.appcompat.widget.s_2 holder = (androidx.appcompat.widget.s_2) owner;
                // Success needs error code 0 and non-empty data; otherwise "" is written. Example:
                // code 0 with empty data gives onFail(0, ...), and code 5 gives onFail(5, ...).
                if (errorCode == 0 && !StringUtils.isEmpty(userInfo)) {
                    androidx.appcompat.widget.s_2.a(holder, (String) holder.c, userInfo);
                    ((AuthListener) callback).onSuccess3();
                } else {
                    androidx.appcompat.widget.s_2.a(holder, (String) holder.c, "");
                    ((AuthListener) callback).onFail(errorCode, "校验错误");
                }
                break;
            }
            case 1: {
                Logger.debug("UserViewModel", "deleteUser " + v);
                CommonResponse resp = (CommonResponse) v.body;
                app.viewmodel2.ResultCallback callback = (app.viewmodel2.ResultCallback) this.callback;
                // The status is not checked here, so an absent body counts as an error whatever
                // the status.
                if (resp == null) {
                    callback.onError2();
                    return;
                }
                Logger.debug("UserViewModel", "deleteUser response " + resp);
                // On code 0 the session fields are reset and the user_token preference is emptied
                // before onSuccess runs.
                if (resp.getErrorCode() == 0) {
                    com.bumptech.glide.manager.s_2 session = AppGlobals.session;
                    session.b = false;
                    session.c = "";
                    TaggedTask.getInstance().putStringPref("user_token", "");

                    callback.onSuccess(Boolean.TRUE);
                } else {
                    callback.onError2();
                }
                break;
            }
            case 2: {
                AppGlobals.log("BtUpgradeModelImpl", "downloadUpgradeFile code = " + v.code);
                if (v.isSuccessful()) {
                    // For this kind, callback holds the String tag passed to SaveRecordTask.
                    final String tag = (String) callback;
                    DeviceCallbackHandler
                            dialogCallbacks = new DeviceCallbackHandler(10, this);
                    SaveRecordTask memoryTask = new SaveRecordTask(tag, dialogCallbacks, v, 27);
                    new Thread(memoryTask).start();
                } else {
                    ((BtUpgradeModel) owner).upgradeListener.onFail(UpgradeError.DOWNLOAD_FILE_ERROR);
                }
                break;
            }
            case 3: {
                // An unsuccessful status fails the future with HttpException(v), so callers
                // receive the body only on success.
                if (v.isSuccessful()) {
                    ((CompletableFuture<Object>) callback).complete(v.body);
                } else {
                    ((CompletableFuture<Object>) callback).completeExceptionally(new HttpException(v));
                }
                break;
            }
            case 4: {
                ((CompletableFuture<MediaHelper>) callback).complete(v);
                break;
            }
            default: {
                ResponseCallback delegate = (ResponseCallback) callback;
                CallbackExecutor
                        futureRes = (CallbackExecutor) owner;
                futureRes.callbackExecutor.execute(new CallbackRunnable(this, delegate, v, 1));
            }
        }
    }
}
