package com.draratra.season2.suoni;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.utils.WebViewSetting;

/*会员中心*/
public class Mem extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout goback;
    private int memid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }

    private void initUI() {
        memid = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memid", 0);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        webView = findViewById(R.id.webview);
        WebViewSetting webViewSetting = new WebViewSetting(this, webView);
        webViewSetting.webviewSet("http://www.shop.example/android/mem.php?memid=" + memid);
    }

    @JavascriptInterface
    public void goLogin() {
        Intent intent = new Intent(this, Login.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goback) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            initUI();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            CookieManager.getInstance().setCookie("http://www.shop.example/android/setMem.php", "memid=" + memid);
        }
    }
}
