/*
 * Handles the responses of the content requests for ContentViewModel. The type given at
 * construction picks the response class the payload is cast to, and the view model LiveData it is
 * put in. Type 0 feeds bannerList. Type 1 feeds musicList and may also seed currentMusic. Type 2
 * or any other value feeds productList. A response that is not ready, or whose payload is null,
 * changes nothing, and errors are dropped.
 */
package app.viewmodel;

import androidx.lifecycle.AnyThreadLiveData;

import com.selviro.sanshui.data.response.BannerListResponse;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.data.response.MusicListData;
import com.selviro.sanshui.data.response.MusicListResponse;
import com.selviro.sanshui.data.response.ProductInfoListResponse;

import json.MusicSerializer;
import app.ai.callback.Logger;
import androidx.lifecycle.viewmodel.Call;
import androidx.lifecycle.viewmodel.ErrorCallback;
import androidx.lifecycle.viewmodel.MediaHelper;
import app.core.MultiTaskHolder;

import java.util.List;

public final class ContentResponseCallback implements ErrorCallback {
    /**
     * Fixed for the life of the callback. ContentViewModel.loadProducts passes 3, which reaches
     * the default branch.
     */
    public final int type;
    public final ContentViewModel viewModel;

    public ContentResponseCallback(ContentViewModel viewModel, int type) {
        this.type = type;
        this.viewModel = viewModel;
    }

    @Override
    public final void onError(Call call, Throwable error) {
    }

    @Override
    public final void onResponse(Call call, MediaHelper response) {
        switch (this.type) {
            case 0:
                // response.factory must be of the class this branch expects, or the cast throws
                // ClassCastException before any LiveData is touched.
                if (response.isReady()) {
                    BannerListResponse bannerListResponse = (BannerListResponse) response.factory;
                    if (bannerListResponse != null) {
                        List data = bannerListResponse.getData();

                        Logger.log("ContentViewModel", "getBannerList = " + data);

                        this.viewModel.bannerList.i(data);
                    }
                }
                return;
            case 1:
                if (response.isReady()) {
                    MusicListResponse musicListResponse = (MusicListResponse) response.factory;
                    if (musicListResponse != null) {
                        MusicListData data = musicListResponse.getData();
                        this.viewModel.musicList.i(data);
                        AnyThreadLiveData current = this.viewModel.currentMusic;
                        // No track chosen yet: default to the first recommended one
                        if (current.getValue() == null && data != null && !data.getRecommendList().isEmpty()) {
                            // Example: the recommend list is [A, B] and currentMusic is empty, so
                            // A is stored and posted. If currentMusic already holds B, only
                            // musicList is updated.
                            MusicData musicData = data.getRecommendList().get(0);
                            // The default track is also written to MultiTaskHolder under
                            // current_white_noise, as well as posted to currentMusic.
                            MultiTaskHolder.getInstance().writeString("current_white_noise", MusicSerializer.serialize(musicData));
                            current.postValue(musicData);
                        }
                    }
                }
                return;
            case 2:
                if (response.isReady()) {
                    ProductInfoListResponse productInfoListResponse = (ProductInfoListResponse) response.factory;
                    if (productInfoListResponse != null) {
                        List data = productInfoListResponse.getData();

                        Logger.log("ContentViewModel", "getProductList = " + data);

                        this.viewModel.productList.i(data);
                    }
                }
                return;
            default:
                // Handled the same way as type 2, so type 3 from loadProducts ends up in
                // productList.
                if (response.isReady()) {
                    ProductInfoListResponse productInfoListResponse = (ProductInfoListResponse) response.factory;
                    if (productInfoListResponse != null) {
                        List data = productInfoListResponse.getData();

                        Logger.log("ContentViewModel", "getProductList = " + data);

                        this.viewModel.productList.i(data);
                    }
                }
                return;
        }
    }
}
