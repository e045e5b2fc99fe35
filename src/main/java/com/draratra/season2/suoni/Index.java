/*
 * Runs the app's home screen. initUI reads the stored member id, checks connectivity, wires the
 * navigation tiles and search box and loads the product web view. onCreate then asks for location
 * and storage permissions, fetches the news headline and, when online, loads product categories
 * into the grid on a worker thread. onStart attaches a location listener to the application-wide
 * LocationService; the first fix loads a nearby-stores page with the coordinates and exposes this
 * activity to that page's script as goHomepage, and onStop detaches it. Background results reach
 * the views only through mHandler, which initUI creates, so initUI must run before initNews and
 * initProClass.
 */
package com.draratra.season2.suoni;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.draratra.season2.suoni.index.ProClass;
import com.draratra.season2.suoni.index.ProClassIndexAdapter;
import com.draratra.season2.suoni.mysql.DbHelper;
import com.draratra.season2.suoni.news.News;
import com.draratra.season2.suoni.news.Nshow;
import com.draratra.season2.suoni.store.StoreShow;
import com.draratra.season2.suoni.utils.LocationService;
import com.draratra.season2.suoni.utils.SuoniUtils;
import com.draratra.season2.suoni.utils.WebViewSetting;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Index extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout mem;
    private LinearLayout md;
    private LinearLayout pro;
    private LinearLayout cart;
    private GridView indexProClass;
    /**
     * Replaced from the worker thread in initProClass and read on the main thread when a grid item
     * is clicked.
     */
    private List<ProClass> proClass;
    private ProClassIndexAdapter adapter;
    private DbHelper dbHelper;
    /**
     * Stays 0 when no "memid" was stored under "userinfo"; it is passed unchanged to Prod.
     */
    private int memid;
    private TextView newstitle;
    private LinearLayout news;
    private LinearLayout nshow;
    private TextView result;
    private LocationService locationService;
    private Handler mHandler;
    private String permissionInfo;
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    private final static int SDK_PERMISSION_REQUEST = 127;
    private EditText keys;
    private OkHttpClient okHttpClient;
    private Request request;
    private WebView webView1;
    private LinearLayout storeMore;
    private LinearLayout telcall;
    /**
     * lata and lnga both start as the same Float 0.0.
     */
    private Float lata = 0.0f;
    private Float lnga = lata;
    private Button getPos;
    /**
     * Set once in initUI; it decides whether the categories are loaded and whether location starts
     * automatically in onStart.
     */
    private Boolean isNet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));

        initUI();
        getPersimmions();
        initNews();
        initProClass();
        getPos = findViewById(R.id.getPos);
        getPos.setOnClickListener(this);
        result = findViewById(R.id.result);

    }

    /**
     * 0 until the headline reply arrives; tapping nshow passes whatever value is current.
     */
    private int newsid = 0;

    private void initNews() {
        okHttpClient = new OkHttpClient();
        // The reply is a single JSON object with an int "id" and a string "newstitle"; a failure
        // or a parse error leaves the headline and newsid unchanged.
        request = new Request.Builder().url("http://www.appshop.example/api/indexn.php").build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("TAG", "onFailure: E");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Written on the OkHttp callback thread and read on the main thread in
                    // onClick.
                    newsid = jsonObject.getInt("id");
                    final String ntitle = jsonObject.getString("newstitle");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            newstitle.setText(ntitle);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 动态获取权限，Android 6.0 新特性，一些保护权限，除了要在AndroidManifest中声明权限，还要使用如下代码动态获取
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permission requests exist only from Android 6.0 (API 23); on older versions the
        // manifest entries suffice and nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /*** 定位权限 ***/
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            // addPermission returns true when storage is already granted or when a rationale
            // should be shown; in both cases the note is appended and nothing is requested for
            // storage.
            if (addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";

            }
            // All missing permissions go out in one request under SDK_PERMISSION_REQUEST; the
            // result handler below only delegates to super, so a refusal is not acted upon here.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }
        } else {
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
        // The cast requires the application object to be a LocationApplication; the service is
        // shared across the app, so the listener must be removed again in onStop.
        locationService = ((LocationApplication) getApplication()).locationService;
        //获取locationservice实例
        locationService.registerListener(mListener);
        //注册监听
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.start();
        }

        // Replaces, on every start, the listener set in onCreate; the toggle decides by comparing
        // the button text with the start/stop string resources, so those texts must stay distinct.
        getPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPos.getText().toString().equals(getString(R.string.startlocation))) {
                    locationService.start();
                    getPos.setText(getString(R.string.stoplocation));
                } else {
                    locationService.stop();
                    getPos.setText(getString(R.string.startlocation));
                }
            }
        });
        // When the device was online at creation, locating starts regardless of the "from" extra
        // or the button state.
        if (isNet) {
            locationService.start();
        }
    }


    @Override
    protected void onStop() {
        // Unregistering before stopping ensures no further callbacks reach this activity once it
        // is off screen.
        locationService.unregisterListener(mListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }

    /****
     * 定位结果回调
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only null results and server errors are dropped; every other location type,
            // including other failure codes, still loads the page with whatever coordinates it
            // carries.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                // Narrowed from double to float, so the coordinates keep about seven significant
                // digits when concatenated into the page address.
                final float lat = (float) location.getLatitude();
                final float lng = (float) location.getLongitude();
                final String addr = location.getAddrStr();
                System.out.println(lat + "==" + lng + "==" + addr);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        WebView webView = findViewById(R.id.webview);
                        // Registered before the page loads so its script can call this activity's
                        // @JavascriptInterface methods (showToast, sshow, pshow) under the name
                        // goHomepage.
                        webView.addJavascriptInterface(Index.this, "goHomepage");
                        WebViewSetting webViewSetting = new WebViewSetting(Index.this, webView);
                        webViewSetting.webviewSet("http://www.appshop.example/android/store.php?lat=" + lat + "&lng=" + lng);
                        // Locating stops after the first fix, so the store page loads once per
                        // start; tapping getPos starts it again and reloads the page on the next
                        // fix.
                        locationService.stop();
                    }

                });
            }
        }
    };


    private void initProClass() {
        Thread getPclass = new Thread(new Runnable() {
            @Override
            public void run() {
                // The category query runs on this worker thread; only the resulting list is handed
                // to the main thread.
                proClass = dbHelper.getProClass();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first result creates the adapter and its click handler; a later call
                        // would reuse them and just swap in the new list.
                        if (adapter == null) {
                            adapter = new ProClassIndexAdapter(proClass, Index.this);
                            indexProClass.setAdapter(adapter);
                            adapter.setGoClick(new ProClassIndexAdapter.GoClick() {
                                @Override
                                public void onGoClick(View view, int position) {
                                    // position indexes the list current at click time, which is
                                    // the list the adapter was last given.
                                    int classid = proClass.get(position).getId();
                                    Intent intent = new Intent(Index.this, Prod.class);
                                    intent.putExtra("classid", classid);
                                    intent.putExtra("memid", memid);
                                    startActivity(intent);
                                }
                            });
                        } else {
                            adapter.setLists(proClass);
                            adapter.notifyDataSetInvalidated();
                        }
                    }
                });

            }
        });
        // Without a connection the thread is never started and the grid stays empty for this
        // screen's lifetime.
        if (isNet) {
            getPclass.start();
        }
    }

    private void initUI() {
        memid = getSharedPreferences("userinfo", MODE_PRIVATE).getInt("memid", 0);
        dbHelper = new DbHelper();
        isNet = SuoniUtils.isNetworkConnected(this);
        mem = findViewById(R.id.mem);
        md = findViewById(R.id.md);
        pro = findViewById(R.id.pro);
        cart = findViewById(R.id.cart);
        indexProClass = findViewById(R.id.indexProClass);
        newstitle = findViewById(R.id.newstitle);
        news = findViewById(R.id.news);
        nshow = findViewById(R.id.nshow);
        mHandler = new Handler(getMainLooper());
        md.setOnClickListener(this);
        mem.setOnClickListener(this);
        pro.setOnClickListener(this);
        cart.setOnClickListener(this);
        news.setOnClickListener(this);
        nshow.setOnClickListener(this);
        keys = findViewById(R.id.keys);
        keys.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard, which arrives as a down
                // and an up event; returning false on the up event means one key press opens the
                // search once, not twice.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    // 搜索商品
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    Intent intent = new Intent(Index.this, Pro.class);
                    // The text is passed as typed, so an empty box opens Pro with an empty
                    // keyword.
                    intent.putExtra("keys", keys.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });
        storeMore = findViewById(R.id.storeMore);
        storeMore.setOnClickListener(this);
        webView1 = findViewById(R.id.webview1);
        WebViewSetting webViewSetting = new WebViewSetting(this, webView1);
        webViewSetting.webviewSet("http://www.appshop.example/android/indexpro.php");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mem:
                Intent intent = new Intent(this, Mem.class);
                startActivity(intent);
                break;
            case R.id.md:
                Intent intent1 = new Intent(this, Md.class);
                startActivity(intent1);
                break;
            case R.id.pro:
                Intent intent2 = new Intent(this, Pro.class);
                startActivity(intent2);
                break;
            case R.id.cart:
                Intent intent3 = new Intent(this, MyCart.class);
                startActivity(intent3);
                break;
            case R.id.news:
                SuoniUtils.goUrl(Index.this, News.class, null);
                break;
            case R.id.nshow:
                Intent intent4 = new Intent(this, Nshow.class);
                // Passes 0 when the headline request has not completed or failed.
                intent4.putExtra("id", newsid);
                startActivity(intent4);
                break;
            case R.id.storeMore:
                SuoniUtils.goUrl(Index.this, Pro.class, null);
                break;

        }
    }

    /**
     * Places a call only when CALL_PHONE is granted. If the system says a rationale is due, it
     * shows a toast and opens this app's settings page; otherwise it asks for the permission under
     * MY_PERMISSIONS_REQUEST_CALL_PHONE. Since the result handler only calls super, the user must
     * trigger the call again after granting.
     */
    public void tela(String telNo) {

        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CALL_PHONE)) {
                Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                //跳转到应用设置页
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            } else {
                //申请权限 ， MY_PERMISSIONS_REQUEST_CALL_PHONE是申请权限后的状态码，用于确认他是哪里申请的权限
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {
            //直接拨打
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + telNo);
            intent.setData(data);
            startActivity(intent);
        }
    }

    void goback() {
        finish();
    }

    @JavascriptInterface
    public void showToast() {
        finish();
    }

    @JavascriptInterface
    public void sshow(int id) {
        Intent intent = new Intent(this, StoreShow.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    @JavascriptInterface
    public void pshow(int id) {
        Intent intent = new Intent(this, Pshow1.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Posts str to the result view through the view's own queue, so callers on any thread may use
     * it. Tags 1 and 2 both set the text, any other tag changes nothing, and a null result view
     * skips the update.
     */
    public void logMsg(String str, final int tag) {
        try {
            if (result != null) {
                final String tstr = str;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        result.post(new Runnable() {
                            @Override
                            public void run() {
                                if (tag == 1) {
                                    result.setText(tstr);
                                } else if (tag == 2) {
                                    result.setText(tstr);
                                }
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 监听返回按钮
    long exitTime = 0;

    @Override
    public void onBackPressed() {
        // Exit needs two presses within 2000 ms: a press at time t shows the toast and records t,
        // a second press at t+1500 finishes and ends the process, while one at t+2500 only shows
        // the toast again.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toast.makeText(Index.this, "再按一次退出成功", Toast.LENGTH_LONG).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
            super.onBackPressed();
        }
    }
}
