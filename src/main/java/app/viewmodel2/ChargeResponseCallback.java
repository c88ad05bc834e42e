/*
 * Handles replies for two payment-screen requests, picked by kind: 0 for the charge list, any
 * other value for the demo video link. A usable reply is published on the owner's live data, which
 * is created on first need. Bad or failed replies are only logged, so the screen's holders keep
 * their earlier values.
 */
package app.viewmodel2;

import app.ai.callback.Logger;

import com.selviro.ai.data.response.ChargeListResponse;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.SetInfo;

import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import text.StringUtils;

public final class ChargeResponseCallback implements ErrorCallback {
    public final int kind;
    public final AuthPayViewModel owner;

    public ChargeResponseCallback(AuthPayViewModel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
    
    @Override
    public final void onResponse(Call result, MediaHelper call) {
        int kind = this.kind;
        AuthPayViewModel owner = this.owner;
        switch (kind) {
            case 0:
                // When the reply is not ready, nothing is logged or published in either kind.
                if (call.isReady()) {
                    ChargeListResponse responseObj = (ChargeListResponse) call.factory;
                    // A missing body or missing data leaves chargeData untouched, and only the log
                    // shows the failure.
                    if (responseObj == null || responseObj.getData() == null) {
                        Logger.error("AuthPayViewModel", "fetchChargeList error");
                        return;
                    }
                    Logger.debug("AuthPayViewModel", "fetchChargeList" + responseObj);
                    owner.getChargeData().i(responseObj.getData());
                }
                break;
            default:
                if (call.isReady()) {
                    CommonResponse response = (CommonResponse) call.factory;
                    if (response != null && response.getData() != null) {
                        SetInfo setObj = (SetInfo) response.getData();
                        // An empty link is logged and dropped, so observers of demoUrlData never
                        // receive it.
                        if (StringUtils.isEmpty(setObj.getDemoVideoUrl())) {
                            Logger.error("AuthPayViewModel", "fetchVideoDemoUrl null");
                            return;
                        }
                        // The holder is made on the first good reply, and later replies reuse the
                        // same object.
                        if (owner.demoUrlData == null) {
                            owner.demoUrlData = new androidx.lifecycle.AnyThreadLiveData();
                        }
                        owner.demoUrlData.i(setObj.getDemoVideoUrl());
                        return;
                    }
                    Logger.error("AuthPayViewModel", "fetchVideoDemoUrl error");
                }
        }
    }

    @Override
    public final void onFailure(Call result, Throwable call) {
        // Network failures are only logged, and neither holder is touched.
        switch (this.kind) {
            case 0:
                Logger.error("AuthPayViewModel", "fetchChargeList error" + call);
                return;
            default:
                Logger.error("AuthPayViewModel", "fetchVideoDemoUrl error" + call);
        }
    }
}
