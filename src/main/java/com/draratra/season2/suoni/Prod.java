/*
 * Shows the remote p.php page for one class id in a WebView, passing along the member id from the
 * "userinfo" preferences. Both classid (from the starting Intent) and memid default to 0 when
 * absent. Methods marked @JavascriptInterface close the screen or open the login, address,
 * customer-service and payment screens. Login and payment use request code 1, after which
 * onActivityResult rebuilds the page and sets the memid cookie.
 */
package com.draratra.season2.suoni;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.alipay.Alipay;
import com.draratra.season2.suoni.cartaddress.CartAddress;
import com.draratra.season2.suoni.utils.WebViewSetting;
import com.draratra.season2.suoni.wxpay.PayActivity;

public class Prod extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;   //盛放网页
    private WebViewSetting webViewSetting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prod);
        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }

    private void initUI() {
        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Re-read on every initUI call, so a rerun from onActivityResult picks up any id stored in
        // the meantime.
        memid=preferences.getInt("memid", 0);
        webView = findViewById(R.id.plist);
        webViewSetting = new WebViewSetting(this, webView);
        Intent intent=getIntent();
        int classid=intent.getIntExtra("classid",0);
        System.out.println("memid:"+memid);
        // Both numbers go into the query unencoded, since they are plain ints.
        webViewSetting.webviewSet("http://www.shop.example/android/p.php?classid="+classid+"&memid="+memid);
    }
    void goback(){
        finish();
    }
    private int memid;
    @JavascriptInterface
    public void showToast() {
            finish();
    }
    @JavascriptInterface
    public void goLogin(){
        Intent intent=new Intent(this,Login.class);
        // Code 1 routes the return through onActivityResult, which reloads the page.
        startActivityForResult(intent,1);
    }
    @JavascriptInterface
    public void wx(){
        Intent intent=new Intent(this,Kefu.class);
        startActivity(intent);
    }
    @JavascriptInterface
    public void showAddress(){
        Intent intent=new Intent(Prod.this, CartAddress.class);
        // Code 2 is not handled in onActivityResult; the reload in onResume still refreshes the
        // page.
        startActivityForResult(intent, 2);
    }
    @Override
    public void onBackPressed() {
        // Steps back through the page history before leaving the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            super.onBackPressed();
        }
    }
    @Override
    public void onClick(View view){

    }
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            webView.reload();
        }
    }
    @JavascriptInterface
    public void gopays(String orderno){
        Intent intent=new Intent(this,Alipay.class);
        intent.putExtra("orderno",orderno);
        startActivityForResult(intent, 1);
    }
    @JavascriptInterface
    public void gowx(String orderno){
        System.out.println(orderno);
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("orderno",orderno);
        startActivityForResult(intent, 1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 1, used by login and the two payment screens, is acted on. resultCode is
        // ignored, so a cancelled flow also reloads the page and writes the memid cookie.
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {

            case 1:
                initUI();
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                CookieManager.getInstance().setCookie("http://www.shop.example/android/setMem.php", "memid=" + memid);
                break;
            default:
                break;
        }
    }
}
