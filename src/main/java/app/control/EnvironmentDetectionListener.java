/*
 * Adapts environment-detection callbacks into LorvevelBaseMsg results on a
 * LorvevelDeviceControlImpl. Each request-bound callback checks the static
 * LorvevelSdkManager.runningFlow and reports through updateResult only when its action matches.
 * Unsolicited info updates skip that check and go through updateGlobalResult. Timeouts and stops
 * fail whatever flow is running and reuse its messageID, so the failure is tied to the pending
 * request.
 */
package app.control;

import app.lorrodor.AncListener;
import model.EnvironmentInfo;
import com.lorvevel.sdk.api.message.LorvevelBaseMsg;
import com.lorvevel.sdk.api.message.LorvevelEnvironmentDetectionInfo;
import com.lorvevel.sdk.api.utils.LorvevelMessageID;
import com.lorvevel.sdk.api.utils.LorvevelNotifyModuleId;
import com.lorvevel.sdk.api.utils.LorvevelStatusCode;

/**
 * Turns environment-detection callbacks into results on deviceControl. Flow-bound results are
 * reported only when LorvevelSdkManager.runningFlow holds a matching action.
 */
public final class EnvironmentDetectionListener implements AncListener {
    /**
     * Supplies the logger, logTag, the isAgentRight side flag and both result sinks used by every
     * callback.
     */
    public final LorvevelDeviceControlImpl deviceControl;

    public EnvironmentDetectionListener(LorvevelDeviceControlImpl lorvevelDeviceControlImpl) {
        this.deviceControl = lorvevelDeviceControlImpl;
    }

    @Override // app.lorrodor.AncListener
    public final void OnRespSuccess(String str) {
        // A success response only logs when no flow is running; otherwise nothing is reported from
        // here.
        if (LorvevelSdkManager.runningFlow == null) {
            this.deviceControl.logger.d(this.deviceControl.logTag, "state = mRunningFlow is null");
        }
    }

    @Override // app.lorrodor.AncListener
    public final void onEnvironmentInfo(EnvironmentInfo environmentInfo) {
        this.deviceControl.logger.d(this.deviceControl.logTag, "function = notifyEnvironmentDetectionInfo");
        if (LorvevelSdkManager.runningFlow == null || LorvevelSdkManager.runningFlow.action != CommandType.GET_ENVIRONMENT_DETECTION_INFO) {
            return;
        }
        LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
        lorvevelBaseMsg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
        // isAgentRight decides which value goes in the fourth and fifth constructor slots. With
        // agentValue 3 and partnerValue 7, true gives (…, 7, 3) and false gives (…, 3, 7).
        if (this.deviceControl.isAgentRight) {
            lorvevelBaseMsg.setMsgContent(new LorvevelEnvironmentDetectionInfo(environmentInfo.mode, environmentInfo.level, environmentInfo.state, environmentInfo.partnerValue, environmentInfo.agentValue));
        } else {
            lorvevelBaseMsg.setMsgContent(new LorvevelEnvironmentDetectionInfo(environmentInfo.mode, environmentInfo.level, environmentInfo.state, environmentInfo.agentValue, environmentInfo.partnerValue));
        }
        this.deviceControl.updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
    }

    @Override // app.lorrodor.AncListener
    public final void onEnvironmentDetectionStatus(byte statusCode, byte detectionStatus) {
        // This first branch covers every case where the running flow is neither a get nor a set of
        // detection status.
        if (LorvevelSdkManager.runningFlow == null || !(LorvevelSdkManager.runningFlow.action == CommandType.GET_ENVIRONMENT_DETECTION_STATUS || LorvevelSdkManager.runningFlow.action == CommandType.SET_ENVIRONMENT_DETECTION_STATUS)) {
            if (LorvevelSdkManager.runningFlow != null && LorvevelSdkManager.runningFlow.action == CommandType.GET_ENVIRONMENT_DETECTION_INFO) {
                LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
                lorvevelBaseMsg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
                // During an info request, a nonzero status code fails that request under the INFO
                // message id. A zero code reports nothing here, and success for that flow comes
                // from onEnvironmentInfo.
                if (statusCode != 0) {
                    lorvevelBaseMsg.setMsgContent(LorvevelDeviceControlImpl.getPassthroughErrorMessage(this.deviceControl, statusCode));
                    this.deviceControl.updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg);
                    return;
                }
                return;
            }
            return;
        }
        LorvevelBaseMsg lorvevelBaseMsg2 = new LorvevelBaseMsg();
        lorvevelBaseMsg2.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_STATUS);
        if (statusCode == 0) {
            // The byte widens with sign extension, so a device value of 0x80 arrives as -128, not
            // 128.
            lorvevelBaseMsg2.setMsgContent((int) detectionStatus);
            this.deviceControl.updateResult(LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg2);
            return;
        }
        // A nonzero status code ends a get or set status flow as STATUS_FAIL, carrying the
        // pass-through error built from that code.
        lorvevelBaseMsg2.setMsgContent(LorvevelDeviceControlImpl.getPassthroughErrorMessage(this.deviceControl, statusCode));
        this.deviceControl.updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg2);
    }

    @Override // app.lorrodor.AncListener
    public final void onEnvironmentInfoUpdated(EnvironmentInfo environmentInfo) {
        // Runs only when the notify module id's value equals 300. It ignores runningFlow entirely,
        // so updates are delivered even when no request is pending.
        if (300 == LorvevelNotifyModuleId.NOTIFY_ENVIRONMENT_DETECTION_INFO.getValue()) {
            LorvevelBaseMsg lorvevelBaseMsg = new LorvevelBaseMsg();
            lorvevelBaseMsg.setMessageId(LorvevelMessageID.ENVIRONMENT_DETECTION_INFO);
            if (this.deviceControl.isAgentRight) {
                lorvevelBaseMsg.setMsgContent(new LorvevelEnvironmentDetectionInfo(environmentInfo.mode, environmentInfo.level, environmentInfo.state, environmentInfo.partnerValue, environmentInfo.agentValue));
            } else {
                lorvevelBaseMsg.setMsgContent(new LorvevelEnvironmentDetectionInfo(environmentInfo.mode, environmentInfo.level, environmentInfo.state, environmentInfo.agentValue, environmentInfo.partnerValue));
            }
            // updateGlobalResult is used rather than updateResult, since this result answers no
            // running flow.
            LorvevelDeviceControlImpl.updateGlobalResult(this.deviceControl, LorvevelStatusCode.STATUS_SUCCESS, lorvevelBaseMsg);
        }
    }

    @Override // app.lorrodor.AncListener
    public final void onResponseTimeout() {
        LorvevelBaseMsg lorvevelBaseMsg;
        if (LorvevelSdkManager.runningFlow == null) {
            this.deviceControl.logger.d(this.deviceControl.logTag, "state = mRunningFlow is null");
            return;
        }
        // The message id is copied from the running flow so the timeout is matched to the request
        // that was waiting, and the text names its action.
        if (LorvevelSdkManager.runningFlow != null) {
            this.deviceControl.logger.d(this.deviceControl.logTag, "onResponseTimeout: " + LorvevelSdkManager.runningFlow.action);
            lorvevelBaseMsg = new LorvevelBaseMsg();
            lorvevelBaseMsg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
            lorvevelBaseMsg.setMsgContent("TIMEOUT: " + LorvevelSdkManager.runningFlow.action);
        } else {
            lorvevelBaseMsg = null;
        }
        this.deviceControl.updateResult(LorvevelStatusCode.STATUS_TIMEOUT, lorvevelBaseMsg);
    }

    @Override // app.lorrodor.AncListener
    public final void onStopped(String str) {
        this.deviceControl.logger.d(this.deviceControl.logTag, "onStopped: " + str);
        // A stop with no flow running is only logged, so no result is produced.
        if (LorvevelSdkManager.runningFlow == null) {
            this.deviceControl.logger.d(this.deviceControl.logTag, "state = mRunningFlow is null");
            return;
        }
        LorvevelBaseMsg lorvevelBaseMsg = null;
        if (LorvevelSdkManager.runningFlow != null) {
            this.deviceControl.logger.d(this.deviceControl.logTag, "onStopped: " + LorvevelSdkManager.runningFlow.action);
            lorvevelBaseMsg = new LorvevelBaseMsg();
            lorvevelBaseMsg.setMessageId(LorvevelSdkManager.runningFlow.messageID);
            // The reason from the callback is kept in the content as "FAIL: " plus the given
            // string, for example "FAIL: busy".
            lorvevelBaseMsg.setMsgContent("FAIL: " + str);
        }
        this.deviceControl.updateResult(LorvevelStatusCode.STATUS_FAIL, lorvevelBaseMsg);
    }
}
