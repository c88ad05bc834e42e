/*
 * Shows a web page in full screen, using the "title" and "url" intent extras. BaseActivity's
 * onCreate calls createBinding, then initWebView, initData and initListeners in turn. This order
 * means the WebView already has its clients, settings and key and long-click listeners when
 * initData loads the url. createBinding inflates the layout and checks each required child,
 * throwing if one is missing.
 */
package com.selviro.ai.ui;

import app.ui.listener.WebChromeHandler;
import app.ui.listener.WebLongClickListener;
import app.ui.listener.WebUrlClient;

import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import web.WebKeyListener;

import com.google.android.material.datepicker.t_2;
import com.selviro.ai.ui.base.BaseActivity;
import com.selviro.sanshui.R;

import app.dialog.FileHelper;
import app.dialog.TipDialogFragment;

import text.StringUtils;

import binding.ViewBinding;

import views.ViewFinder;

import databinding.WebActivityBinding;

public class WebActivity extends BaseActivity<WebActivityBinding> {
    public final TipDialogFragment webUrlState = new TipDialogFragment();
    public final FileHelper webTitleState = new FileHelper();
    /** The storage-permission explanation shown while the write permission is asked (TaggedTask kind 15). */
    public final dialog.PermissionDialog permissionDialog = new dialog.PermissionDialog();
    /**
     * Holds the "title" extra, or null when none was passed.
     */
    public String title;

    public static final int STATE_IDLE = 0;

    @Override
    public final void initData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // When StringUtils.isEmpty reports the title empty, the layout's own title text stays. An
        // empty url likewise leaves the WebView without a page.
        if (!StringUtils.isEmpty(title)) {
            binding.tvTitle.setText(title);
        }
        String url = intent.getStringExtra("url");
        if (!StringUtils.isEmpty(url)) {
            binding.webView.loadUrl(url);
        }
    }

    @Override
    public final void initListeners() {
        binding.ivBack.setOnClickListener(new t_2(9, this));
    }

    @Override
    public final void initWebView() {
        binding.webView.setWebChromeClient(new WebChromeHandler(0, this));
        binding.webView.setWebViewClient(new WebUrlClient(0, this));
        WebSettings settings = binding.webView.getSettings();
        // Pages are fetched fresh each time, and JavaScript and DOM storage are on. File access is
        // allowed, but pages loaded from file URLs may not read other files or other origins.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        binding.webView.setOnKeyListener(new WebKeyListener(this));
        binding.webView.setOnLongClickListener(new WebLongClickListener(this));
    }

    @Override
    public final ViewBinding createBinding() {
        View view = getLayoutInflater().inflate(R.layout.ai_activity_web, null, false);
        int id = R.id.cl_title_bar;
        // id always names the view currently being looked for, so the exception names the first
        // one found missing. For example, a layout without tv_title fails with the resource name
        // of R.id.tv_title.
        if ((ConstraintLayout) ViewFinder.findChildViewById(view, R.id.cl_title_bar) != null) {
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewFinder.findChildViewById(view, R.id.iv_back);
            if (ivBack != null) {
                id = R.id.tv_title;
                TextView tvTitle = (TextView) ViewFinder.findChildViewById(view, R.id.tv_title);
                if (tvTitle != null) {
                    id = R.id.web_view;
                    WebView webView = (WebView) ViewFinder.findChildViewById(view, R.id.web_view);
                    if (webView != null) {
                        return new WebActivityBinding((ConstraintLayout) view, ivBack, tvTitle, webView);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
