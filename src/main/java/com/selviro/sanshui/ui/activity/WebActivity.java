/*
 * Shows a web page in a WebView under a title bar, with the title and address taken from the
 * launching Intent's "title" and "url" extras. BaseActivity.onCreate builds the view through
 * getViewBinding, then calls setupWindow, setupContent and bindListeners in that order. So the
 * WebView is configured before any URL is loaded, and the background chosen in setupContent
 * replaces the black one set in setupWindow.
 */
package com.selviro.sanshui.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.datepicker.t_2;
import com.hjq.bar.TitleBar;
import com.selviro.sanshui.R;
import com.selviro.sanshui.ui.base.BaseActivity;

import databinding.WebBinding;

import util.AppUtils;

import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

/**
 * 包 名：com.selviro.sanshui.ui.activity
 */
public class WebActivity extends BaseActivity<WebBinding> {

    //----------------------------------------------------------------------------------------------

    @Override
    public final ViewBinding getViewBinding() {
        // Inflated with no parent because BaseActivity.onCreate hands the root to setContentView
        // itself; the root is cast to ConstraintLayout when the binding is built.
        View view = getLayoutInflater().inflate(R.layout.activity_web, null, false);
        // 记录当前检查的视图 ID，缺失时用于报错
        int id = R.id.title_bar;
        TitleBar titleBar = (TitleBar) ViewFinder.findChildViewById(view, R.id.title_bar);
        if (titleBar != null) {
            id = R.id.web_view;
            WebView webView = (WebView) ViewFinder.findChildViewById(view, R.id.web_view);
            if (webView != null) {
                // Reached only when both views exist; otherwise control falls through to the
                // throw, e.g. a layout without web_view leaves id at R.id.web_view and the message
                // names that view.
                return new WebBinding((ConstraintLayout) view, titleBar, webView);
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    //----------------------------------------------------------------------------------------------

    @Override
    public final void setupWindow() {
        // 设置 WebView 背景色
        binding.webView.setBackgroundColor(getColor(R.color.black));
        // 设置 WebView 视图状态监听
        binding.webView.setWebChromeClient(new WebChromeClient());
        // With a WebViewClient set, links followed in the page load inside this WebView instead of
        // being handed to another app.
        binding.webView.setWebViewClient(new WebViewClient());
        // 启用 WebView 中的 JavaScript
        binding.webView.getSettings().setJavaScriptEnabled(true);
        // 启用 WebView 中的 DOM 存储（HTML5 本地存储）
        binding.webView.getSettings().setDomStorageEnabled(true);
        // 设置 WebView 允许访问文件
        binding.webView.getSettings().setAllowFileAccess(true);
        // 设置 WebView 不允许 file 域内的网页通过脚本访问其他的 file 源
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // 设置 WebView 不允许 file 域内的网页通过脚本访问任何来源的内容
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    }

    //----------------------------------------------------------------------------------------------

    public static final int DEFAULT_VALUE = 0;

    /** Explains a permission while the system asks for it (storage, before saving a picture). */
    public final dialog.PermissionDialog permissionDialog = new dialog.PermissionDialog();

    @Override
    public final void setupContent() {
        // 获取启动该活动的 Intent
        Intent intent = getIntent();
        // 从 Intent 中获取标题和 URL
        String title = intent.getStringExtra("title");
        // An empty or absent title leaves the title bar text and the black background from
        // setupWindow unchanged.
        if (!AppUtils.isEmpty(title)) {
            // 设置标题栏的标题文本
            binding.titleBar.d.setText(title);

            // 如果标题是隐私政策或用户协议，则设置 WebView 的背景颜色为白色，否则设置为黑色
            if (title.equals(getString(R.string.privacy_policy))
                    || title.equals(getString(R.string.user_agreement))) {
                // Policy and agreement pages get white; the match is against the localized
                // strings, so the launching screen must pass exactly those strings as the title.
                binding.webView.setBackgroundColor(getColor(R.color.white));
            } else {
                binding.webView.setBackgroundColor(getColor(R.color.black));
            }
        }

        String url = intent.getStringExtra("url");

        // 如果 URL 为空，则不加载页面
        if (AppUtils.isEmpty(url)) {
            // With no URL the WebView stays blank, showing only its background colour.
            return;
        }

        // 加载 URL 到 WebView 中
        binding.webView.loadUrl(url);
    }

    //----------------------------------------------------------------------------------------------

    @Override
    public final void bindListeners() {
        // 设置左侧视图的点击监听器
        binding.titleBar.getLeftView().setOnClickListener(new t_2(16, this));
    }

    //----------------------------------------------------------------------------------------------
}
