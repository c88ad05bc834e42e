/*
 * Tests the home fragment hosted through MineFragmentTest.host. The first test writes products
 * straight into the view model's LiveData. The second lets data arrive through BackendServer and
 * polls until products, the playing track and the banners are all present. Both tests lay out the
 * product list and click a tile to check which product id the detail screen receives.
 */
package app.device.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.MusicListData;
import com.selviro.sanshui.ui.activity.FeedbackActivity;
import com.selviro.sanshui.ui.activity.ProductDetailActivity;
import com.selviro.sanshui.ui.activity.ProductListActivity;
import com.selviro.sanshui.ui.activity.ProductListActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;
import databinding.HomeBinding;

/** The home page: the server's banners, white noise and first three products, the shop entry and the service shortcuts. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void showsThreeProductsAndOpensShopDetailAndFeedback() {
        HomeFragment home = new HomeFragment();
        FragmentActivity a = MineFragmentTest.host(home);
        // Four products are given but the adapter holds three, so only the first three are shown
        // and N1 (id 22) is dropped.
        home.homeViewModel.productList.setValue(Arrays.asList(ProductListActivityTest.product("68", "T1"),
                ProductListActivityTest.product("19", "O1"), ProductListActivityTest.product("1", "H1"),
                ProductListActivityTest.product("22", "N1")));
        // Delivers the LiveData change to the fragment's observer before the adapter is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, home.productAdapter.getItemCount());
        RecyclerView list = home.requireView().findViewById(R.id.rv_product_list);
        // Measure and layout are needed before the list has child views that can be clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The third tile is H1, so the detail intent must carry product id "1".
        list.getChildAt(2).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("product_id"));
        home.requireView().findViewById(R.id.ll_product_desc).performClick();
        assertEquals(ProductListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        home.requireView().findViewById(R.id.layout_service_letter).performClick();
        Intent feedback = shadowOf(a).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The extra defaults to 0 when absent, so 3 shows the feedback screen was opened with that
        // inquiry type set.
        assertEquals(3, feedback.getIntExtra("inquiry_type", 0));
    }

    @Test
    public void bannersWhiteNoiseAndProductsComeFromTheServer() throws Exception {
        // Set up before the fragment is hosted, so requests made while it is created can be
        // answered.
        BackendServer.local();
        HomeFragment home = new HomeFragment();
        FragmentActivity a = MineFragmentTest.host(home);
        // Polls up to 200 times, sleeping 25 ms each time (about 5 s), until all three results are
        // present. Each pass idles the main looper so responses posted to it reach the LiveData;
        // if time runs out, the asserts below fail instead of hanging.
        for (int i = 0; i < 200 && (home.productAdapter.getItemCount() == 0 || home.playerViewModel.musicData.getValue() == null
                || home.homeViewModel.bannerList.getValue() == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, ((HomeBinding) home.binding).vpBannerImage.getRealCount());
        assertEquals("Rain", ((com.selviro.sanshui.data.response.MusicData) home.playerViewModel.musicData.getValue()).getName());   // the track the home page plays
        assertEquals(3, ((MusicListData) home.homeViewModel.musicList.getValue()).getRecommendList().size());
        assertEquals(3, home.productAdapter.getItemCount());
        RecyclerView list = home.requireView().findViewById(R.id.rv_product_list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The second tile is product 19, and its detail intent also carries the name "Open 19"
        // that the server returned.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("19", detail.getStringExtra("product_id"));
        assertEquals("Open 19", detail.getStringExtra("product_detail_name"));
    }
}
