/*
 * Base for screens that show one shop page in a WebView with a back button. onCreate sets the
 * shared layout and status-bar colour, then calls initUI. initUI reads memid from the userinfo
 * preferences, wires the back button and loads the address from pageUrl. Subclasses supply pageUrl
 * and may call initUI again to reload with a fresh memid.
 */
package com.draratra.season2.suoni.utils;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.R;

/*显示商城一个网页的页面：返回键和webview*/
public abstract class WebPage extends AppCompatActivity implements View.OnClickListener {
    protected WebView webView;
    /**
     * 0 when no member is stored. It is read again on every initUI call.
     */
    protected int memid;

    /*页面网址*/
    protected abstract String pageUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }

    protected void initUI() {
        // Must be read before pageUrl runs, because subclasses append memid to their address.
        memid = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memid", 0);
        LinearLayout goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        webView = findViewById(R.id.webview);
        // Each call makes a new WebViewSetting, which applies the settings and the goHomepage
        // bridge again before loading.
        WebViewSetting webViewSetting = new WebViewSetting(this, webView);
        webViewSetting.webviewSet(pageUrl());
    }

    @Override
    public void onClick(View view) {
        // Only the back button is handled; this activity is its click listener.
        if (view.getId() == R.id.goback) {
            finish();
        }
    }
}
