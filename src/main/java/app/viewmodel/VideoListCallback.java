/*
 * Handles the video-list response for ContentViewModel. A ready response with a VideoListResponse
 * payload has its getAllData list logged and placed in videoList. Any error is dropped.
 */
package app.viewmodel;

import com.selviro.sanshui.data.response.VideoListResponse;

import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;

import java.util.List;

public final class VideoListCallback implements ErrorCallback {
    public final ContentViewModel viewModel;

    public VideoListCallback(ContentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onResponse(Call call, MediaHelper response) {
        if (response.isReady()) {
            VideoListResponse obj = (VideoListResponse) response.factory;
            if (obj != null) {
                // getData() must be non-null, or this throws before videoList changes.
                List data = obj.getData().getAllData();
                Logger.log("ContentViewModel", "getVideoList = " + data);
                ContentViewModel vm = this.viewModel;
                vm.videoList.i(data);
            }
        }
    }

    @Override
    public final void onError(Call call, Throwable t) {
    }

}
