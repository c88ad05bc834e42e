/*
 * Holds the LiveData fields that the content screens observe. It also starts the product-list
 * request, whose response ContentResponseCallback routes into productList.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.AnyThreadLiveData;

import api.ApiClient;

public final class ContentViewModel extends ViewModel {
    public final AnyThreadLiveData bannerList   = new AnyThreadLiveData();
    public final AnyThreadLiveData videoList    = new AnyThreadLiveData();
    public final AnyThreadLiveData currentMusic = new AnyThreadLiveData();
    public final AnyThreadLiveData musicList    = new AnyThreadLiveData();
    public final AnyThreadLiveData questionList = new AnyThreadLiveData();
    public final AnyThreadLiveData productList  = new AnyThreadLiveData();

    public ContentViewModel() {
        new AnyThreadLiveData();
    }

    public final void loadProducts() {
        // Passing type 3 sends the response to the callback's default branch, which handles a
        // ProductInfoListResponse.
        ApiClient.getService().getProductList(null).y0(new ContentResponseCallback(this, 3));
    }

}
