/*
 * Shows a store page chosen by the device's current location, with a bottom bar linking to other
 * screens. onCreate wires the bar, requests missing location and storage permissions, and shows a
 * bundled error page when offline. onStart takes the shared LocationService from the application,
 * registers mListener and starts locating; the first usable fix loads the store page with its
 * latitude and longitude, exposes this activity to page scripts as "goHomepage", and stops
 * locating. onStop unregisters and stops the service, so each onStart begins a fresh location
 * request. Page scripts can close the activity or open StoreShow for a store id.
 */
package com.draratra.season2.suoni;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.draratra.season2.suoni.store.StoreShow;
import com.draratra.season2.suoni.utils.LocationService;
import com.draratra.season2.suoni.utils.SuoniUtils;
import com.draratra.season2.suoni.utils.WebViewSetting;

import java.util.ArrayList;

public class Md extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout goback, home, mem, pro, cart;
    private WebView webView;
    private LocationService locationService;
    /**
     * Captured once in initUI and used by both onCreate and onStart.
     */
    private Boolean isNet;
    private String permissionInfo;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_md);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
        getPersimmions();
        if (!isNet){
            webView.loadUrl("file:///android_asset/error.html");
        }
    }
    /**
     * Request code for the batched permission request; onRequestPermissionsResult only hands
     * results to the superclass.
     */
    private static final int SDK_PERMISSION_REQUEST = 127;
    private  void getPersimmions() {
        // Runtime permission checks exist only from Android M on; older versions request nothing
        // here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            // 定位精确位置
            if(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if(checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            /*
             * 读写权限为非必要权限(建议授予)，被拒绝过则不再加入申请列表
             */
            // 读写权限
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }

            // The request is made only when at least one permission is missing.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        // Returns false only when the permission is missing and added to the list for the batch
        // request.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            // A rationale is due after an earlier denial, so such a permission is left out instead
            // of being asked for again.
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            }else{
                permissionsList.add(permission);
                return false;
            }

        }else{
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        /***
         * 百度地图配置
         */

        locationService = ((LocationApplication)getApplication()).locationService;
        //获取locationservice实例
        locationService.registerListener(mListener);
        //注册监听
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.start();
        }
        // Offline, no location is started and the bundled error page is shown instead.
        if (isNet){
            locationService.start();
            // 定位开始
        }else {
            webView.loadUrl("file:///android_asset/error.html");
        }
    }

    @Override
    protected void onStop() {
        // 定位结束
        locationService.unregisterListener(mListener);
        //注销掉监听
        locationService.stop();
        //停止定位服务
        super.onStop();
    }

    private void initUI() {
        isNet = SuoniUtils.isNetworkConnected(Md.this);
        webView = findViewById(R.id.webview);
        goback = findViewById(R.id.goback);
        home = findViewById(R.id.home);
        mem = findViewById(R.id.mem);
        pro = findViewById(R.id.pro);
        cart = findViewById(R.id.cart);
        goback.setOnClickListener(this);
        home.setOnClickListener(this);
        mem.setOnClickListener(this);
        pro.setOnClickListener(this);
        cart.setOnClickListener(this);
        mHandler = new Handler(getMainLooper());
    }
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(final BDLocation bdLocation) {
            // Null results and server-error fixes are ignored, leaving the current page in place.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                // Narrowed from double to float, keeping about seven significant digits, and these
                // are the values put in the query string.
                final float lat = (float) bdLocation.getLatitude();
                final float lng = (float) bdLocation.getLongitude();

                String addr = bdLocation.getAddrStr();
                System.out.println(lat+"=="+lng+"=="+addr);
                // WebView methods must run on the UI thread, so the page load is posted to the
                // main handler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webView = findViewById(R.id.webview);
                        // Registered before the page loads so its scripts can call the methods
                        // marked JavascriptInterface under the name "goHomepage".
                        webView.addJavascriptInterface(Md.this,"goHomepage");
                        WebViewSetting wvS = new WebViewSetting(Md.this, webView);
                        wvS.webviewSet("http://www.store.example/android/store1.php?lat=" + lat + "&lng=" + lng);
                        // Stopping after the first fix loads the page once per start instead of
                        // reloading on every update.
                        locationService.stop();
                    }
                });
            }
        }

    };

    void goback(){
        finish();
    }
    @JavascriptInterface
    public void showToast() {
        finish();
    }
    @JavascriptInterface
    public void sshow(int id) {
        Intent intentDetial = new Intent(Md.this,StoreShow.class);
        intentDetial.putExtra("id",id);
        startActivity(intentDetial);
    }
    @Override
    public void onClick(View view) {
        // Bottom-bar routing: goback closes this screen and the other items open their screens
        // through SuoniUtils.goUrl.
        switch (view.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.home:
                SuoniUtils.goUrl(Md.this,Index.class,null);
                break;
            case R.id.mem:
                SuoniUtils.goUrl(Md.this,Mem.class,null);
                break;
            case R.id.pro:
                SuoniUtils.goUrl(Md.this,Pro.class,null);
                break;
            case R.id.cart:
                SuoniUtils.goUrl(Md.this,MyCart.class,null);
                break;
        }
    }
}
