/*
 * Sets up a WebView for the shop pages and loads one address. It turns on JavaScript, DOM storage,
 * file and content access and screen-width fitting. It also exposes the given context to page
 * scripts and keeps link navigation inside the view.
 */
package com.draratra.season2.suoni.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewSetting {
    private Context context;
    private WebView webView;

    public WebViewSetting(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void webviewSet(String url) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // Wide viewport together with overview mode scales pages to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        /*网页通过goHomepage调用页面的方法*/
        webView.addJavascriptInterface(context, "goHomepage");
        /*链接在webview内打开*/
        webView.setWebViewClient(new WebViewClient());
        // Loaded last, so the settings, bridge and client already apply to this first page.
        webView.loadUrl(url);
    }
}
