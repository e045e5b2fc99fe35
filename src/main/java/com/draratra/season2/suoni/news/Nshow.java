package com.draratra.season2.suoni.news;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.R;
import com.draratra.season2.suoni.utils.WebViewSetting;

/*新闻详情*/
public class Nshow extends AppCompatActivity implements View.OnClickListener {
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
        int id = getIntent().getIntExtra("id", 0);
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        webView = findViewById(R.id.webview);
        WebViewSetting webViewSetting = new WebViewSetting(this, webView);
        webViewSetting.webviewSet("http://www.shop.example/android/nShow.php?id=" + id);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.goback) {
            finish();
        }
    }
}
