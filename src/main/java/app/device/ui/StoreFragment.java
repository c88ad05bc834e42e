/*
 * Store tab fragment that shows the shop page in a single WebView. initViews configures the
 * WebView. initData then takes the shop info from the session, parsing the cached shop_info JSON
 * when the session has none, and loads its URL if a shop is found.
 */
package app.device.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selviro.sanshui.R;
import com.selviro.sanshui.data.response.ShopInfo;

import base.BaseBindingFragment;
import binding.LayoutBinding;
import databinding.FragmentStoreBinding;
import global.AppGlobals;
import json.GsonHolder;
import app.ui.listener.WebChromeHandler;
import app.ui.listener.WebUrlClient;
import app.core.MultiTaskHolder;
import views.ViewFinder;

/**
 * @describe : 商城
 */

public class StoreFragment extends BaseBindingFragment<FragmentStoreBinding> {

    @Override
    public final LayoutBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {

        /*加载 fragment_store.xml 布局文件*/
        View view = inflater.inflate(R.layout.fragment_store, container, false);

        int id = R.id.web_view;
        WebView webView = (WebView) ViewFinder.findViewById(view, id);

        // web_view is the only required view; without it the exception carries its resource name.
        if (webView == null) {
            // 找不到 WebView，抛出异常
            String resName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + resName);
        }

        return new FragmentStoreBinding((ConstraintLayout) view, webView);

    }

    @Override
    public final void bindListeners() {

    }

    /**
     * 设置WebView
     */
    @Override
    public final void initViews() {
        binding.webView.setBackgroundColor(getActivity().getColor(R.color.white));

        // These default clients are replaced by WebUrlClient and WebChromeHandler below, so only
        // those two are active after initViews.
        binding.webView.setWebChromeClient(new WebChromeClient());

        binding.webView.setWebViewClient(new WebViewClient());

        // 配置 WebView 的 settings
        binding.webView.getSettings().setJavaScriptEnabled(true);
        binding.webView.getSettings().setDomStorageEnabled(true);
        binding.webView.getSettings().setAllowFileAccess(true);
        binding.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        binding.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        binding.webView.setWebViewClient(new WebUrlClient(1, this));
        binding.webView.setWebChromeClient(new WebChromeHandler(1, this));

    }

    /**
     * 加载商城URL
     */
    @Override
    public final void initData() {
        com.bumptech.glide.SignedInUser session = AppGlobals.userSession;

        // 缓存的ShopInfo为空时，从本地缓存读取并解析
        if ((ShopInfo) session.d == null) {
            String shopStr = MultiTaskHolder.getInstance().readString("shop_info", "");

            session.d = GsonHolder.gson.fromJson(shopStr, ShopInfo.class);
        }

        ShopInfo shop = (ShopInfo) session.d;

        if (shop != null) {

            String url = shop.getShopUrl();

            binding.webView.loadUrl(url);
        }

    }
}
