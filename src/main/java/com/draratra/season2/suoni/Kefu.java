/*
 * Shows a web page in a WebView and lets the user save a long-pressed image from it to external
 * storage. onCreate loads the page, registers the WebView for context menus and asks for storage
 * permissions; a grant creates the "lcnt" folder. A long press on an image stores its address in
 * imgurl and adds a save item whose click starts SaveImage. SaveImage downloads imgurl on a
 * background thread into a timestamp-named file, shows a toast through mHandler, and then asks the
 * media scanner to index the file.
 */
package com.draratra.season2.suoni;

import android.Manifest;
import android.content.Intent;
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
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.draratra.season2.suoni.utils.WebViewSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class Kefu extends AppCompatActivity implements View.OnClickListener{

    /**
     * Address of the most recently long-pressed image, written on the UI thread by
     * onCreateContextMenu and read later by SaveImage in the background.
     */
    private WebView webView;
    private LinearLayout goback;
    /**
     * Bound to the main looper so code running on the download thread can post UI work such as the
     * success toast.
     */
    private Handler mHandler;
    private String imgurl;
    private String path;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
        webView = findViewById(R.id.webview);
        // Without this registration a long press on the WebView would never reach
        // onCreateContextMenu.
        registerForContextMenu(webView);
        /*设置webview*/
        WebViewSetting webViewSetting = new WebViewSetting(Kefu.this,webView);
        webViewSetting.webviewSet("http://www.store.example/android/kefu.php");
        /*动态注册读写权限*/
        String[] permissionGroup = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // Request code 1 is the value onRequestPermissionsResult switches on.
        ActivityCompat.requestPermissions(Kefu.this,permissionGroup,1);
    }

    private void initUI() {
        /*actionbar*/
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        mHandler = new Handler(getMainLooper());
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.goback) {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case 1:
                // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE because it
                // comes first in the requested array; the folder is made only when storage is also
                // mounted.
                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                    String state = Environment.getExternalStorageState();
                    if (state.equals(Environment.MEDIA_MOUNTED)){

                        String name = "lcnt";
                        file  = new File(android.os.Environment.getExternalStorageDirectory().toString()+"/"+name+"/");
                        if(!file.exists())
                        {


                            file.mkdirs();

                            Log.d("demo", "path1 create:" + file.mkdirs());
                        }else{
                            System.out.println("文件夹存在");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener(){
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The download starts only for the save item; both branches return false, so the
                // menu event is reported as not consumed.
                if(menuItem.getTitle()=="保存到手机"){
                    new SaveImage().execute();
                }else {
                    return false;
                }
                return false;
            }
        };
        if (v instanceof WebView) {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            // With no hit result there is nothing to inspect, so no menu items are added.
            if (null == result)
                return;
            int type = result.getType();
            System.out.println("type类型为："+type+"WebviewType:"+WebView.HitTestResult.IMAGE_TYPE+"SRC:"+WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
            // Only a plain image or an image inside a link gets the menu; for these types getExtra
            // gives the image address.
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                //如果是图片
                imgurl = result.getExtra();
                menu.setHeaderTitle("商城提醒");
                menu.add(0, v.getId(), 0, "保存到手机").setOnMenuItemClickListener(handler);
            }
        }
    }

    private class SaveImage extends AsyncTask<String,Void,String>{
        @Override
        protected String doInBackground(String... strings) {
            String result = null;

            String name = "lcnt";
            path= android.os.Environment.getExternalStorageDirectory().toString()+"/"+name+"/";
            File dir = new File(path);
            dir.mkdirs();
            int index = imgurl.lastIndexOf(".");
            String houzhui = index >= 0 ? imgurl.substring(index) : "";
            if (houzhui.indexOf('/') >= 0 || houzhui.indexOf('\\') >= 0) {
                houzhui = "";
            }
            // The name is the current epoch milliseconds plus the extension, so each save makes a
            // new file in the folder.
            File file = new File(path+new Date().getTime()+houzhui);
            URL url =  null;
            try {
                url = new URL(imgurl);
                HttpURLConnection conn =  null;
                try {
                    conn = (HttpURLConnection)url.openConnection();
                    InputStream inputStream = null;
                    // Only an HTTP 200 response is read; any other code leaves the stream null and
                    // returns null, so onPostExecute skips the scan.
                    if (conn.getResponseCode()==200){
                        inputStream = conn.getInputStream();
                    }
                    if (inputStream == null) {
                        return null;
                    }
                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    byte[] buffer = new byte[4096];
                    int len = 0;
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        outputStream.flush();
                        while ((len=inputStream.read(buffer))!=-1){
                            outputStream.write(buffer,0,len);
                        }
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }
                    // The path is returned only after the whole body has been written.
                    result = file.getAbsolutePath();
                    // doInBackground runs off the UI thread, so the toast is posted to the main
                    // handler.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Kefu.this.getApplicationContext(),"保存成功",Toast.LENGTH_SHORT).show();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // The connection is released on success, on early return and on IOException
                    // alike.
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
            // A null result means the download failed, so nothing is scanned.
            if (s == null) {
                return;
            }
            Uri uri = Uri.fromFile(new File(s));
            System.out.println("Uri:"+uri);
            // The media scanner broadcast makes the new file visible to gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            sendBroadcast(intent);
        }


    }
}
