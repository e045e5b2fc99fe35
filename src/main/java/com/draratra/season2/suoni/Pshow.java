/*
 * Opens pShow.php in a WebView for the classid and id given in the starting Intent's extras.
 * JavaScript, DOM storage, and file and content access are turned on. The activity registers
 * itself with the page as the JavaScript object goHomepage, and tapping the goback bar closes the
 * screen.
 */
package com.draratra.season2.suoni;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class Pshow extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;
    private Context context;
    private LinearLayout goBack;
    private Handler mhandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pshow);
        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }
    private void initUI(){
        mhandler=new Handler(getMainLooper());
        goBack=findViewById(R.id.goback);
        goBack.setOnClickListener(this);
        Intent intent=getIntent();
        Bundle bundle=intent.getExtras();
        // Bundle.getInt returns 0 for a missing key, so an absent classid or id is sent as 0.
        int classid=bundle.getInt("classid");
        int id=bundle.getInt("id");
        webView=findViewById(R.id.pshowView);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);
        // With wide viewport and overview mode together, the page is laid out at its own width and
        // zoomed out to fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDomStorageEnabled(true);
        // Registered before loadUrl, so the object already exists when the page's scripts run.
        webView.addJavascriptInterface(this, "goHomepage");
        webView.loadUrl("http://www.shop.example/android/pShow.php?classid="+classid+"&id="+id);
    }
    @Override
    public void onClick(View view){
        // Only the goback bar uses this listener, and tapping it closes the screen.
        int viewId=view.getId();
        switch (viewId){
            case R.id.goback:
                finish();
                break;
        }

    }
}
