/*
 * One callback type serves HomeFragment in several roles, selected by kind. As a LiveData
 * observer, kind 0 builds the banner, kind 1 shows the current white noise track, and any other
 * kind feeds the product grid. As a ProductSelectListener it opens ProductDetailActivity. As a
 * banner listener it passes the banner url to e_2.n. HomeFragment creates kinds 0 to 3, and kind 0
 * itself creates a kind 4 instance for banner clicks. onChanged casts the value according to kind,
 * so each instance must observe data of the matching type.
 */
package app.device.ui;

import adapter.BannerAdapter;
import adapter.ProductSelectListener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.Observer;

import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.BannerData;
import com.selviro.sanshui.data.response.MusicData;
import com.selviro.sanshui.data.response.ProductInfo;
import com.selviro.sanshui.ui.activity.ProductDetailActivity;

import databinding.HomeBinding;

import java.util.List;

import model.AppFlags;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public final class HomeCallback
        implements Observer, ProductSelectListener, OnBannerListener {
    public final int kind;
    public final HomeFragment fragment;

    public HomeCallback(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void OnBannerClick(Object data, int position) {
        // The banner data is cast to BannerData, and its url is passed with the fragment's context
        // to e_2.n.
        BannerData banner = (BannerData) data;
        int n = HomeFragment.DEFAULT_INDEX;
        com.bumptech.glide.e_2.n(fragment.requireContext(), banner.getUrl());
    }

    @Override
    public final void openProductDetail(ProductInfo product) {
        int n = HomeFragment.DEFAULT_INDEX;
        HomeFragment self = fragment;
        // productImages is a static shared list. Clearing it before addAll replaces the previous
        // product's images rather than appending to them.
        AppFlags.productImages.clear();
        AppFlags.productImages.addAll(product.getImage());
        // Name, pid, instructions page and description travel as string extras under the
        // product_detail_* and product_id keys.
        Intent intent = new Intent(self.requireContext(), ProductDetailActivity.class);
        intent.putExtra("product_detail_name", product.getName());
        intent.putExtra("product_id", product.getPid());
        intent.putExtra("product_detail_page", product.getInstructionsPage());
        intent.putExtra("product_detail_desc", product.getDesc());
        self.startActivity(intent);
    }

    @Override
    public final void onChanged(Object value) {
        int n = kind;
        HomeFragment self = fragment;
        switch (n) {
            case 0: {
                List list = (List) value;
                // A null or empty list leaves the banner exactly as it was.
                if (list != null && !list.isEmpty()) {
                    BannerAdapter adapter = new BannerAdapter(1, list);
                    Context context = self.getContext();
                    // The builder sets the adapter, ties the banner to the fragment's lifecycle,
                    // and sets the indicator colours, sizes, bottom margin and corner rounding. It
                    // then installs a kind 4 HomeCallback so that banner taps reach OnBannerClick.
                    self.binding.vpBannerImage.setAdapter(adapter).addBannerLifecycleObserver(self)
                            .setIndicator(new CircleIndicator(context))
                            .setIndicatorNormalColor(context.getColor(R.color.bg_color2))
                            .setIndicatorSelectedColor(context.getColor(R.color.bg_color))
                            .setIndicatorWidth(com.bumptech.glide.c_2.s(context, 6.0F),
                                    com.bumptech.glide.c_2.s(context, 8.0F))
                            .setIndicatorHeight(com.bumptech.glide.c_2.s(context, 6.0F))
                            .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0,
                                    com.bumptech.glide.c_2.s(context, 12.0F)))
                            .setBannerRound2(com.bumptech.glide.c_2.s(context, 12.0F))
                            .setOnBannerListener(new HomeCallback(self, 4));
                    self.binding.vpBannerImage.isAutoLoop(true);
                    // ViewPager2 keeps up to five pages built on each side of the visible page.
                    self.binding.vpBannerImage.getViewPager2().setOffscreenPageLimit(5);
                }
                break;
            }
            case 1: {
                MusicData music = (MusicData) value;
                // A null track hides the image, but the play/pause text keeps whatever was shown
                // before.
                if (music == null) {
                    self.binding.ivMusic.setVisibility(View.GONE);
                } else {
                    self.binding.ivMusic.setVisibility(View.VISIBLE);
                    self.binding.tvPlayPause.setText(music.getName());
                    // Glide first centre-crops and then rounds the corners, and cross-fades the
                    // new image into ivMusic.
                    com.bumptech.glide.Glide.with(self).load(music.getImage())
                            .transform(new CenterCrop(), new RoundedCorners(com.bumptech.glide.c_2.s(self.requireContext(), 12.0F)))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(self.binding.ivMusic);
                }
                break;
            }
            default: {
                List list = (List) value;
                // Only the first three products are shown
                List firstProducts = list.subList(0, Math.min(list.size(), 3));
                self.productAdapter.submitList(firstProducts);
                break;
            }
        }
    }
}
