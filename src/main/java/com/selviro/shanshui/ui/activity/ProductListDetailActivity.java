/*
 * Shows the products of a single series in one three-column grid. initData reads the product_type
 * extra, defaulting to 0, and chooses the title from it. It then obtains a ProductListViewModel
 * through r0_2 and registers ObserverAdapter(18, this) on its products. onResume calls refresh on
 * each return and depends on initData having set viewModel. Item taps go to a
 * ProductListDetailItemListener holding an Intent for ProductDetailActivity.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import item.ProductListDetailItemListener;

import com.bumptech.glide.e_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import databinding.ProductListDetailBinding;

import adapter.EqPresetAdapter;

import observer.ObserverAdapter;

import viewbinding.ActivityBinding;

import viewmodel.ProductListViewModel;

import tc.r0_2;

import click.TitleBarClickListener;

public class ProductListDetailActivity extends BaseActivity<ProductListDetailBinding> {

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final ActivityBinding inflateBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_product_list_detail, null, false);
        // 逐个查找必需的子视图，缺失时报告其资源名
        int id = R.id.rv_product_detail;
        RecyclerView rvProductDetail = (RecyclerView) e_2.k(view, R.id.rv_product_detail);
        if (rvProductDetail != null) {
            id = R.id.title_bar;
            TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
            if (titleBar != null) {
                // Only two views are needed here; the root is cast to ConstraintLayout.
                return new ProductListDetailBinding((ConstraintLayout) view, rvProductDetail, titleBar);
            }
        }
        // id names whichever of the two lookups returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public ProductListViewModel viewModel;
    /**
     * Series index from the launching Intent; in this class only the title choice in initData
     * reads it.
     */
    public int productType;
    public EqPresetAdapter detailAdapter;

    @Override
    public final void onResume() {
        super.onResume();
        viewModel.refresh();
    }

    @Override
    public final void initView() {
        getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        // 产品三列网格布局
        binding.rvProductDetail.setLayoutManager(new GridLayoutManager(this, 3));
        // 产品列表适配器
        detailAdapter = new EqPresetAdapter(5);
        binding.rvProductDetail.setAdapter(detailAdapter);
    }

    @Override
    public final void initData() {
        productType = getIntent().getIntExtra("product_type", 0);
        TitleBar titleBar = binding.title;
        // 0 picks the TWS title, 1 OWS and 2 header; every other value, negative or above 2, falls
        // to halter, so e.g. product_type 7 shows series_halter.
        int titleRes = productType == 0 ? R.string.series_tws
                : productType == 1 ? R.string.series_ows
                : productType == 2 ? R.string.series_header : R.string.series_halter;
        String string = titleBar.getResources().getString(titleRes);
        titleBar.d.setText(string);
        viewModel = new r0_2(this).o(ProductListViewModel.class);

        // 观察获取到的产品列表
        viewModel.products.e(this, new ObserverAdapter(18, this));
    }

    @Override
    public final void initListener() {
        binding.title.a(new TitleBarClickListener(14, this));

        Intent intent = new Intent(this, ProductDetailActivity.class);
        // Requires detailAdapter from initView; the single Intent object is reused for every item
        // tap.
        detailAdapter.onItemClickListener = new ProductListDetailItemListener(this, intent);
    }
}
