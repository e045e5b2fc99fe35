package com.draratra.season2.suoni;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.utils.WebViewSetting;

/*购物车*/
public class MyCart extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private LinearLayout goback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }

    private void initUI() {
        int memid = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memid", 0);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        webView = findViewById(R.id.webview);
        WebViewSetting webViewSetting = new WebViewSetting(this, webView);
        webViewSetting.webviewSet("http://www.shop.example/android/cart.php?memid=" + memid);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goback) {
            finish();
        }
    }
}
