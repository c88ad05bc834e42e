/*
 * Shows a single product. The launching Intent supplies a name, a page address and a description.
 * A banner is filled from the shared BannerData.bannerList, and a WebView and a text view share
 * the content area. initData stores productPage and productDesc in fields so that switchContent,
 * called later with a tab number, can reuse them, so it relies on initData having run first.
 * switchContent shows the text for tab 1, loads the page for tab 2 and blanks the text for tab 3,
 * and it makes exactly one of vi_issue, vi_book and vi_video visible for those three tabs.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import logging.LogUtils;
import text.StringUtils;

import data.BannerData;

import databinding.ProductDetailBinding;

import java.util.ArrayList;

import callback.ProductDetailTitleListener;

import adapter.BannerAdapter;

import viewbinding.ActivityBinding;

import listener.ProductDetailClickListener;

public class ProductDetailActivity extends BaseActivity<ProductDetailBinding> {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ActivityBinding inflateBinding() {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout's own
        // root; the binding casts it to ConstraintLayout, and any other root element would throw
        // ClassCastException at the return below.
        View view = getLayoutInflater().inflate(R.layout.activity_product_detail, null, false);
        // 逐个查找必需的子视图，缺失时报告其资源名
        int id = R.id.bn_instruction_icon;
        // id is reassigned before each lookup so that, when a null result ends the chain, id still
        // names the view that failed.
        Banner bnInstructionIcon = (Banner) e_2.k(view, R.id.bn_instruction_icon);
        if (bnInstructionIcon != null) {
            id = R.id.ll_bug;
            LinearLayout llBug = (LinearLayout) e_2.k(view, R.id.ll_bug);
            if (llBug != null) {
                id = R.id.ll_detail;
                LinearLayout llDetail = (LinearLayout) e_2.k(view, R.id.ll_detail);
                if (llDetail != null) {
                    id = R.id.ll_instructions_product;
                    LinearLayout llInstructionsProduct = (LinearLayout) e_2.k(view, R.id.ll_instructions_product);
                    if (llInstructionsProduct != null) {
                        id = R.id.title_bar;
                        TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
                        if (titleBar != null) {
                            id = R.id.tv_desc;
                            TextView tvDesc = (TextView) e_2.k(view, R.id.tv_desc);
                            if (tvDesc != null) {
                                id = R.id.vi_book;
                                View viBook = e_2.k(view, R.id.vi_book);
                                if (viBook != null) {
                                    id = R.id.vi_issue;
                                    View viIssue = e_2.k(view, R.id.vi_issue);
                                    if (viIssue != null) {
                                        id = R.id.vi_video;
                                        View viVideo = e_2.k(view, R.id.vi_video);
                                        if (viVideo != null) {
                                            id = R.id.web_view;
                                            WebView webView = (WebView) e_2.k(view, R.id.web_view);
                                            if (webView != null) {
                                                // Reached only when all ten lookups returned
                                                // non-null; the found views are handed to the
                                                // binding in a fixed constructor order.
                                                return new ProductDetailBinding((ConstraintLayout) view,
                                                        bnInstructionIcon, llBug, llDetail, llInstructionsProduct,
                                                        titleBar, tvDesc, viBook, viIssue, viVideo, webView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup lands here; e.g. a layout without web_view leaves id at R.id.web_view,
        // so the message carries that resource's full name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    /**
     * Page address from the product_detail_page extra, null when the extra is absent;
     * switchContent loads it only for tab 2 and only when non-empty.
     */
    public String productPage;
    /**
     * Description from the product_detail_desc extra; initData shows it once, and switchContent
     * puts it back for tab 1 after tab 3 has cleared the text.
     */
    public String productDesc;

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        binding.webView.setBackgroundColor(getColor(R.color.transparent));
        binding.webView.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link navigation inside this WebView rather than handing
        // URLs to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        // file: URLs may be loaded, but the two flags below keep scripts running in them from
        // reaching other file URLs or other origins.
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    @Override
    public final void initData() {
        // 从上个页面获取参数
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra; the name is kept only locally because
        // it is needed just for the title below.
        String productDetailName = intent.getStringExtra("product_detail_name");
        productPage = intent.getStringExtra("product_detail_page");
        productDesc = intent.getStringExtra("product_detail_desc");
        // 设置轮播图
        ArrayList bannerData = BannerData.bannerList;
        // The banner is configured only when the shared list has entries; with an empty list it is
        // left as the layout defines it.
        if (bannerData.size() > 0 && bannerData != null && !bannerData.isEmpty()) {
            BannerAdapter bannerAdapter = new BannerAdapter(0, bannerData);
            // Sizes go through LogUtils.dpToPx. Indicators are 6 wide when normal and 8 when
            // selected, 6 high, with a 12 bottom margin, and the corners are rounded by 12. The
            // lifecycle observer ties the banner to this activity.
            binding.bnInstructionIcon.setAdapter(bannerAdapter).addBannerLifecycleObserver(this)
                    .setIndicator(new CircleIndicator(this))
                    .setIndicatorNormalColor(getColor(R.color.bg_color2))
                    .setIndicatorSelectedColor(getColor(R.color.bg_color))
                    .setIndicatorWidth(LogUtils.dpToPx(this, 6.0F), LogUtils.dpToPx(this, 8.0F))
                    .setIndicatorHeight(LogUtils.dpToPx(this, 6.0F))
                    .setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, LogUtils.dpToPx(this, 12.0F)))
                    .setBannerRound2(LogUtils.dpToPx(this, 12.0F));
            binding.bnInstructionIcon.isAutoLoop(true); // 轮播
            // Keeps up to 5 pages on each side of the current one alive, so looping does not
            // rebuild them.
            binding.bnInstructionIcon.getViewPager2().setOffscreenPageLimit(5); // 缓存轮播数
        }
        // 产品标题
        if (!StringUtils.isEmpty(productDetailName)) {
            // The title text is replaced only when StringUtils.isEmpty is false for the name;
            // otherwise the layout's text stays.
            binding.title.d.setText(productDetailName);
        }
        // 产品描述
        if (!StringUtils.isEmpty(productDesc)) {
            binding.tvDesc.setText(productDesc);
        }
    }

    @Override
    public final void initListener() {
        // The row listeners carry indices 0, 1 and 2, while switchContent acts on tabs 1 to 3.
        binding.title.a(new ProductDetailTitleListener(6, this));
        binding.llInstructionsProduct.setOnClickListener(new ProductDetailClickListener(this, 0));
        binding.llDetail.setOnClickListener(new ProductDetailClickListener(this, 1));
        binding.llBug.setOnClickListener(new ProductDetailClickListener(this, 2));
    }

    /**
     * A tab outside 1 to 3 changes no text and hides the WebView, the text view and all three vi_
     * views. Tab 2 calls loadUrl again on every selection, so the page reloads each time.
     */
    public final void switchContent(int tab) {
        // 切换显示内容
        if (tab == 2) {
            if (!StringUtils.isEmpty(productPage)) {
                binding.webView.loadUrl(productPage);
            }
        } else if (tab == 1) {
            if (!StringUtils.isEmpty(productDesc)) {
                binding.tvDesc.setText(productDesc);
            }
        } else if (tab == 3) {
            binding.tvDesc.setText("");
        }
        // 控制显示
        binding.viIssue.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        binding.viBook.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        binding.viVideo.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
        binding.webView.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        binding.tvDesc.setVisibility((tab == 1 || tab == 3) ? View.VISIBLE : View.GONE);
    }
}
