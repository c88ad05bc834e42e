package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.d0_2;

import api.ApiClient;

public final class ContentViewModel extends ViewModel {
    public final d0_2 bannerList   = new d0_2();
    public final d0_2 videoList    = new d0_2();
    public final d0_2 currentMusic = new d0_2();
    public final d0_2 musicList    = new d0_2();
    public final d0_2 questionList = new d0_2();
    public final d0_2 productList  = new d0_2();

    public ContentViewModel() {
        new d0_2();
    }

    /**
     * Type 3 falls to the default branch of ContentResponseCallback, which fills productList just
     * as type 2 does.
     */
    public final void loadProducts() {
        ApiClient.getService().getProductList(null).y0(new ContentResponseCallback(this, 3));
    }

}
