/*
 * Opens a page in a WebView below a title bar. initView sets the background, the clients and the
 * settings, and initData takes "title" and "url" from the intent. A blank title keeps the layout's
 * own title text, and a blank url leaves the view without loading anything. The left view of the
 * title bar gets an s_2 click handler.
 */
package com.selviro.shanshui.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.WebBinding;

import com.bumptech.glide.e_2;
import com.google.android.material.datepicker.s_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.shanshui.ui.base.BaseActivity;

import text.StringUtils;

import viewbinding.ActivityBinding;

/**
 * Description: Web
 */
public class WebActivity extends BaseActivity<WebBinding> {

    @Override
    public final ActivityBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.activity_web, null, false);
        // Each required child view is looked up in turn; the first missing one is reported
        int missingId = R.id.title_bar;
        TitleBar titleBar = (TitleBar) e_2.k(view, R.id.title_bar);
        if (titleBar != null) {
            missingId = R.id.web_view;
            WebView webView = (WebView) e_2.k(view, R.id.web_view);
            if (webView != null) {
                // Both children are kept in the WebBinding. A missing title_bar is reported before
                // web_view is ever looked up.
                return new WebBinding((ConstraintLayout) view, titleBar, webView);
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initData() {
        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        if (!StringUtils.isBlank(title)) {
            // Only a non-blank title replaces the text; a null or blank extra keeps whatever the
            // layout shows.
            binding.titleBar.d.setText(title);
        }

        String url = intent.getStringExtra("url");
        // With a blank or missing url the method returns, and the WebView keeps only the
        // background color set in initView.
        if (StringUtils.isBlank(url)) return;
        binding.webView.loadUrl(url);
    }

    @Override
    public final void initListener() {
        binding.titleBar.getLeftView().setOnClickListener(new s_2(9, this));
    }

    @Override
    public final void initView() {
        // 设置WebView背景颜色
        binding.webView.setBackgroundColor(getColor(R.color.app_back_color));

        binding.webView.setWebChromeClient(new WebChromeClient());

        // With a WebViewClient set, links that are clicked load inside this WebView rather than
        // being handed to another app.
        binding.webView.setWebViewClient(new WebViewClient());

        // JavaScript and DOM storage are on, and file access is allowed. Pages loaded from file
        // URLs cannot read other file URLs or content from other origins. These settings must be
        // in place before loadUrl to apply to the first page.
        binding.webView.getSettings()
                .setJavaScriptEnabled(true);
        binding.webView.getSettings()
                .setDomStorageEnabled(true);
        binding.webView.getSettings()
                .setAllowFileAccess(true);
        binding.webView.getSettings()
                .setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings()
                .setAllowUniversalAccessFromFileURLs(false);
    }
}
