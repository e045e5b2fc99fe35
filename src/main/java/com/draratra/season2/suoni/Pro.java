/*
 * Shows a shop page in a WebView with bottom-tab navigation, and lets the user save a long-pressed
 * image to external storage. initUI reads the member id from the "userinfo" preferences. When
 * online it loads the remote p.php page, adding an encoded search term if one was passed. Offline
 * it loads a bundled error page instead. Methods marked @JavascriptInterface close the screen or
 * open the login, address, customer-service and payment screens. Returns with request code 1 rerun
 * initUI and set the memid cookie. A long press on an image stores its URL in imgurl, and the menu
 * item starts SaveImage, which downloads that URL into the lcnt folder and asks the media scanner
 * to index it.
 */
package com.draratra.season2.suoni;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.draratra.season2.suoni.alipay.Alipay;
import com.draratra.season2.suoni.cartaddress.CartAddress;
import com.draratra.season2.suoni.mysql.DbHelper;
import com.draratra.season2.suoni.utils.SuoniUtils;
import com.draratra.season2.suoni.utils.WebViewSetting;
import com.draratra.season2.suoni.wxpay.PayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class Pro extends AppCompatActivity implements View.OnClickListener {
    private WebView webView;   //盛放网页
    private ImageView showclass;
    private GridLayout smallmenu;
    private Context context;
    private OkHttpClient okHttpClient;
    private Request request;
    private DbHelper dbHelper;
    private File file;
    private LinearLayout goback;
    //定义底部tab操作
    private LinearLayout home;  //首页
    private LinearLayout md; //附近门店
    private LinearLayout cart; //跳转购物车
    private LinearLayout mem; //会员中心
    private LinearLayout pitems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        Window window=getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
        // Asked only after initUI has run. The answer comes back to onRequestPermissionsResult
        // under request code 1, which prepares the lcnt folder.
        ActivityCompat.requestPermissions(Pro.this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        }, 1);
    }
    private void initUI(){
        //监测网络连接
        isNet=SuoniUtils.isNetworkConnected(this);
        //查看是否搜索
        String keys=getIntent().getStringExtra("keys");
        //获得会员id
        SharedPreferences preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Falls back to 0 when no member id has been stored, so a logged-out user is sent as
        // memid=0.
        memid=preferences.getInt("memid", 0);
        // A main-thread handler, so that SaveImage's background thread can show its toast through
        // it.
        mHandler = new Handler(getMainLooper());
        //实例化okhttp
        okHttpClient = new OkHttpClient();
        //定义页面上控件
        webView = findViewById(R.id.pwebview);
        // Without this registration a long press on the page would never reach
        // onCreateContextMenu.
        registerForContextMenu(webView);
        goback = findViewById(R.id.goback);
        home = findViewById(R.id.home);
        md = findViewById(R.id.md);
        cart = findViewById(R.id.cart);
        mem = findViewById(R.id.mem);
        goback.setOnClickListener(this);
        home.setOnClickListener(this);
        md.setOnClickListener(this);
        cart.setOnClickListener(this);
        mem.setOnClickListener(this);
        WebViewSetting operatWebView = new WebViewSetting(this, webView);

        if(isNet){
            if(keys!=null){
                // Uri.encode escapes the search text for the query string, e.g. "a b" becomes
                // "a%20b".
                operatWebView.webviewSet("http://www.shop.example/android/p.php?memid="+memid+"&keys="+Uri.encode(keys));
            }else{
                operatWebView.webviewSet("http://www.shop.example/android/p.php?memid="+memid);
            }
            classid=0;
        }else{
            // Offline: show the error page packaged in the app's assets rather than contacting the
            // server.
            webView.loadUrl("file:///android_asset/error.html");
        }
    }
    private boolean flag = false;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {
        switch (requestCode){
            case 1:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because of its
                // order in the request. On denial nothing is created.
                if(grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    // The folder is made only when external storage is mounted. SaveImage creates
                    // it as well, so a skipped step here does not stop saving.
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                    {
                        String path1 = Environment.getExternalStorageDirectory()
                                .toString()
                                + "/lcnt/";
                        file = new File(path1);
                        if(!file.exists()){
                            file.mkdirs();
                            Log.d("sam","path1 create:"+file.mkdirs());
                        }else{
                            System.out.println("文件夹存在");
                        }
                    }
                }else{
                    return;
                }
                break;
        }
    }
    /**
     * URL of the image last long-pressed. It is written in onCreateContextMenu and read by
     * SaveImage when the task runs.
     */
    private String imgurl;
    @Override
    public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener listener=new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String t = (String) item.getTitle();
                if(t=="保存到手机"){
                    SaveImage saveImage=new SaveImage();
                    saveImage.execute();
                }
                // Returning false lets the normal menu handling process the selection as well.
                return false;
            }
        };
        // Only a long press on an image, either plain or inside a link, gets the save item. Any
        // other target leaves the menu empty.
        if(v instanceof  WebView){
            WebView webView=(WebView)v;
            WebView.HitTestResult result=webView.getHitTestResult();
            if(result!=null){
                int type=result.getType();
                System.out.println("type类型为："+type+"WebviewType:"+WebView.HitTestResult.IMAGE_TYPE+"SRC:"+WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
                if(type==WebView.HitTestResult.IMAGE_TYPE||type==WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){
                    // For both of these hit types, getExtra gives the image's source URL.
                    imgurl=result.getExtra();
                    menu.setHeaderTitle("商城提醒");
                    // The item is added only after imgurl is set, so choosing it downloads the
                    // image that was just pressed.
                    menu.add(0,v.getId(),0,"保存到手机").setOnMenuItemClickListener(listener);
                }
            }
        }
    }
    /**
     * Called from onClick for the goback bar; it simply closes the screen.
     */
    void goback(){
        finish();
    }
    @JavascriptInterface
    public void showToast() {
        finish();
    }
    @JavascriptInterface
    public void goLogin(){
        Intent intent=new Intent(this,Login.class);
        startActivityForResult(intent,1);
    }
    @JavascriptInterface
    public void showAddress(){
        Intent intent=new Intent(Pro.this, CartAddress.class);
        startActivityForResult(intent, 2);
    }
    @JavascriptInterface
    public void wx(){
        Intent intent=new Intent(this,Kefu.class);
        startActivity(intent);
    }
    @JavascriptInterface
    public void gopays(String orderno){
        Intent intent=new Intent(this, Alipay.class);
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
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
            super.onBackPressed();
        }
    }
    /**
     * Each bottom tab opens its screen through SuoniUtils.goUrl with no extras. The goback bar
     * closes this screen.
     */
    public void onClick(View view){
        switch (view.getId()){
            case R.id.goback:
                goback();
                break;
            case R.id.cart:
                SuoniUtils.goUrl(this,MyCart.class,null);
                break;
            case R.id.md:
                SuoniUtils.goUrl(this,Md.class,null);
                break;
            case R.id.home:
                SuoniUtils.goUrl(this,Index.class,null);
                break;
            case R.id.mem:
                SuoniUtils.goUrl(this,Mem.class,null);
                break;
            default:
                break;
        }

    }
    private int memid;
    private Boolean isNet;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {

            case 1:
                initUI();
                // Third-party cookies are allowed for this WebView before the memid cookie is
                // written.
                CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
                CookieManager.getInstance().setCookie("http://www.shop.example/android/setMem.php", "memid=" + memid);
                break;
            default:
                break;
        }
    }

    /**
     * 同步一下cookie
     */
    public void syncCookie(Context context, int mid) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        String cookie = "memid=" + mid;
        cookieManager.setCookie("http://www.shop.example/android/setMem.php", cookie);
        CookieSyncManager.getInstance().sync();
        System.out.println("我的memid:"+mid);
    }
    /**
     * Runs the download off the main thread. doInBackground returns the saved file's absolute
     * path, or null when nothing was written.
     */
    private class SaveImage extends AsyncTask<String,Void,String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            // path is an activity field that this task shares, and it is rebuilt on each run.
            path = Environment.getExternalStorageDirectory()
                    .toString()
                    + "/lcnt/";
            File file1 = new File(path);
            if(file1.exists()){
                System.out.println("文件夹存在");
            }else{
                System.out.println("文件夹不存在");
                file1.mkdirs();
            }
            int idx =imgurl.lastIndexOf(".");
            String ext = idx >= 0 ? imgurl.substring(idx) : "";
            if (ext.indexOf('/') >= 0 || ext.indexOf('\\') >= 0) {
                ext = "";
            }
            // The current time in milliseconds keeps the names of successive saves distinct.
            File file = new File(path +new Date().getTime()+ ext);
            try {
                // The file's canonical parent must be exactly the lcnt folder. Otherwise nothing
                // is written and null is returned.
                File parent = file.getCanonicalFile().getParentFile();
                if (parent == null || !parent.equals(file1.getCanonicalFile())) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            try {
                URL url = new URL(imgurl);
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) url.openConnection();
                    InputStream inputStream = null;
                    // Only HTTP 200 is saved. Any other status returns null, with no toast and no
                    // media scan.
                    if (conn.getResponseCode() == 200) {
                        inputStream = conn.getInputStream();
                    } else {
                        return null;
                    }
                    // Copies the body in 4 KB chunks until read returns -1. The stream is closed
                    // in finally even if a write throws.
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    FileOutputStream outStream = new FileOutputStream(file);
                    try {
                        outStream.flush();
                        while ((len = inputStream.read(buffer)) != -1) {
                            outStream.write(buffer, 0, len);
                        }
                        outStream.flush();
                    } finally {
                        outStream.close();
                    }
                    // Set only after a complete copy, so an IOException leaves result null and
                    // onPostExecute returns early.
                    result = file.getAbsolutePath();
                    // doInBackground runs on a worker thread, so the toast is posted to the main
                    // looper through mHandler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // nothing was saved
            if (s == null) {
                return;
            }
            // Tells the media scanner about the new file so that other apps can list it.
            Uri uri = Uri.fromFile(new File(s));
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
        }
    }
    private String path;
    private Handler mHandler;
    private int classid;
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
            webView.reload();
        }
    }

}
