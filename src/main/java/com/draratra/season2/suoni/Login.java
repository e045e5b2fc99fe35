/*
 * Login screen that checks the typed name and password against the member store and saves the
 * member id on success. initUI reads network state once, draws a rounded logo and routes every
 * click to onClick. A login tap with both fields filled and network present runs
 * dbHelper.getMemInfo on a worker thread and posts the result back to the main thread. A positive
 * id is written to the "userinfo" preferences as "memid", result code 1 is set and the screen
 * closes; other taps open registration, password recovery, or close the screen.
 */
package com.draratra.season2.suoni;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.listInfo.MemInfo;
import com.draratra.season2.suoni.mysql.DbHelper;
import com.draratra.season2.suoni.utils.RoundRectImageView;
import com.draratra.season2.suoni.utils.SuoniUtils;

public class Login extends AppCompatActivity implements View.OnClickListener{

    private DbHelper dbHelper;
    private Context context;
    private ImageView logo;
    private Button goLogin;
    private EditText uname, upass;
    private MemInfo memInfo;
    private Handler mHandler;
    /**
     * Read once in initUI, so a network change after the screen opens is not seen until it is
     * created again.
     */
    private Boolean isNet;
    private LinearLayout goBack;
    private TextView forget, regText;
    /**
     * Copy of the logged-in member id, set only on a successful login.
     */
    private int memid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }

    private void initUI() {
        isNet = SuoniUtils.isNetworkConnected(Login.this);
        dbHelper = new DbHelper();

        /*logo*/
        logo = findViewById(R.id.logo);
        Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.logo);
        Bitmap outBitmap = RoundRectImageView.getRoundBitmapByShader(bmp,60,60,30,0);
        logo.setImageBitmap(outBitmap);
        regText = findViewById(R.id.regText);
        goLogin = findViewById(R.id.goLogin);
        goBack = findViewById(R.id.goback);
        uname = findViewById(R.id.uname);
        upass = findViewById(R.id.upass);
        forget = findViewById(R.id.forget);
        // Main-looper handler that brings the worker thread's result back to the UI thread.
        mHandler = new Handler(getMainLooper());
        regText.setOnClickListener(Login.this);
        goLogin.setOnClickListener(Login.this);
        goBack.setOnClickListener(Login.this);
        forget.setOnClickListener(Login.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.regText:
                SuoniUtils.goUrl(Login.this,Reg.class,null);
                break;
            case R.id.forget:
                SuoniUtils.goUrl(Login.this,Forget.class,null);
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.goLogin:
                // Final so the anonymous Runnables below can capture the typed values.
                final String userName = uname.getText().toString();
                final String userPass = upass.getText().toString();
                // Empty fields are rejected before the network state is checked, so an empty form
                // offline shows the empty-field message.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPass)){
                    if (isNet){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The lookup runs on a new thread to keep it off the UI thread;
                                // memInfo is written here and read only in the Runnable posted
                                // afterwards, so the read happens after the write.
                                memInfo = dbHelper.getMemInfo(userName,userPass);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // An id above 0 counts as a successful login; 0 or any
                                        // negative id shows the wrong-credentials message.
                                        if (memInfo.getId() > 0) {
                                            SharedPreferences sharedPreferences = getSharedPreferences("userinfo",MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sharedPreferences.edit();
                                            memid = memInfo.getId();
                                            editor.putInt("memid",memid);
                                            // commit writes synchronously, so "memid" is stored
                                            // before the activity finishes and other screens read
                                            // it.
                                            editor.commit();
                                            // Result code 1 tells the launching activity that
                                            // login succeeded.
                                            setResult(1);
                                            finish();
                                        }else {
                                            SuoniUtils.showMes(Login.this,"账号或密码错误",0);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }else {
                        SuoniUtils.showMes(Login.this,"无效网络",0);
                    }
                }else {
                    SuoniUtils.showMes(Login.this,"账号密码不得为空",0);
                }
                break;
        }
    }
    /**
     * Returns false in every case.
     */
    private Boolean getLogin(){
        Boolean res = false;
        return res;
    }
}
