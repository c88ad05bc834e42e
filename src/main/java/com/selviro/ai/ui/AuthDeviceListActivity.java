/*
 * Screen listing the earbuds tied to the signed-in account. The RecyclerView and its adapter are
 * wired once, the click handler is attached as the adapter's payload, and each onResume runs
 * loadDevices. loadDevices either clears the list at once, when there is no user, or sends one
 * async request. Every outcome of that request ends in showDevices, the only place that changes
 * what is visible.
 */
package com.selviro.ai.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.manager.s_2;
import com.selviro.ai.data.AuthDeviceInfoListItem;
import com.selviro.ai.data.response.CommonResponse;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import account.UserSessionHolder;
import ai.adapter.ChatCallbackHolder;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.ai.callback.Logger;
import app.api.remote.ApiClient;
import app.ui.listener.AuthDeviceListObserver;
import databinding.AuthDeviceListBinding;

/**
 * 已授权设备列表：当前用户名下的耳机及其激活状态和有效期。点一项未永久激活的设备进入支付页
 * （AuthDeviceListObserver）。每次回到本页都重新获取列表，支付后的状态因此得到更新。
 */
public class AuthDeviceListActivity extends BaseActivity<AuthDeviceListBinding> {
    public static final int DEFAULT_VALUE = 0;

    /**
     * Created with the activity and attached to rvDevice. The list it shows is replaced wholesale
     * by showDevices on each load.
     */
    public final ChatCallbackHolder adapter = new ChatCallbackHolder(2);

    @Override
    public final AuthDeviceListBinding createBinding() {
        return AuthDeviceListBinding.inflate(getLayoutInflater());
    }

    @Override
    public final void initWebView() {
        binding.rvDevice.setLayoutManager(new LinearLayoutManager(this));
        binding.rvDevice.setAdapter(adapter);
    }

    @Override
    public final void initData() {
        // The observer holds this activity, so item clicks can open the next screen from it.
        adapter.payload = new AuthDeviceListObserver(this);
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first start, so each return to this screen fetches
        // fresh data.
        loadDevices();
    }

    /** Asks the server for the signed-in user's earbuds; without a user the list stays empty. */
    public final void loadDevices() {
        // When session.b is false or m() gives null, no request is sent and the list is cleared at
        // once.
        s_2 session = UserSessionHolder.instance;
        UserInfo user = session.m();
        if (!session.b || user == null) {
            showDevices(null);
            return;
        }
        // The request is keyed by the user's uuid and answered asynchronously. The reply can come
        // after the screen is closed, which is why showDevices checks for that.
        ApiClient.getApi().getAuthDeviceList(user.getUuid()).enqueue(new ErrorCallback<CommonResponse<List<AuthDeviceInfoListItem>>>() {
            @Override
            public void onResponse(Call<CommonResponse<List<AuthDeviceInfoListItem>>> call, MediaHelper response) {
                // The body is read only when the response is ready. Otherwise it stays null, and
                // the log shows the HTTP code instead of a message.
                CommonResponse<List<AuthDeviceInfoListItem>> body = response.isReady()
                        ? (CommonResponse<List<AuthDeviceInfoListItem>>) response.body : null;
                // A non-zero errorCode is handled like a failed call: it is logged and the list is
                // emptied rather than left stale.
                if (body == null || body.getErrorCode() != 0) {
                    Logger.error(tag, "getAuthDeviceList error " + (body == null ? response.code : body.getMessage()));
                    showDevices(null);
                    return;
                }
                // getData() may be null here. showDevices turns null into an empty list.
                showDevices(body.getData());
            }

            @Override
            public void onFailure(Call<CommonResponse<List<AuthDeviceInfoListItem>>> call, Throwable t) {
                Logger.error(tag, "getAuthDeviceList error " + t);
                showDevices(null);
            }
        });
    }

    /** Shows the earbuds, or the empty text when there are none. */
    public final void showDevices(List<AuthDeviceInfoListItem> devices) {
        // Drops results that arrive while the activity is finishing or already destroyed, so the
        // views are never touched after that.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Always hands the adapter a new list, never the caller's, and turns null into an empty
        // one.
        List<AuthDeviceInfoListItem> items = devices == null ? new ArrayList<>() : new ArrayList<>(devices);
        adapter.submitList(items);
        // Exactly one of the empty text and the list is visible. For example, zero items shows
        // tvEmpty and hides rvDevice.
        binding.tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        binding.rvDevice.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
