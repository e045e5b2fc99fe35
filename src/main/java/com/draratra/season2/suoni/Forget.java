/*
 * Runs a password-reset screen in which the user enters an 11-digit phone number, asks the server
 * for a verification code, then types that code and a new password twice. senMessage sends the
 * number on a background request; when the first JSON object of the reply has islock 1, the
 * returned code is stored in codes1 and the phone field and send button are locked. The goReg
 * branch of onClick compares that stored code with the typed one and checks the two passwords
 * before regMemInfo submits all five values. A reply with codes 1 closes this screen and opens
 * Mem. Both requests share the request field and apply UI changes through handler on the main
 * thread.
 */
package com.draratra.season2.suoni;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.utils.SuoniUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Forget extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout goback;
    private TextView uname;
    private TextView upass;
    private TextView codes;
    private Button goReg;
    private TextView sendMes;
    private OkHttpClient okHttpClient;
    private Handler handler;
    /**
     * Holds the code returned by the server in senMessage; goReg compares the user's entry in
     * codes against it.
     */
    private TextView codes1;
    /**
     * Shared by both request methods; each overwrites it just before enqueueing its own call.
     */
    private Request request;
    private TextView upass1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        initUI();
    }

    private void initUI() {
        goback = findViewById(R.id.goback);
        goback.setOnClickListener(this);
        // Bound to the main looper so that the OkHttp callbacks, which run off the main thread,
        // can post their view updates here.
        handler = new Handler(getMainLooper());
        okHttpClient = new OkHttpClient();
        uname = findViewById(R.id.uname);
        upass = findViewById(R.id.upass);
        upass1 = findViewById(R.id.upass1);
        codes = findViewById(R.id.codes);
        codes1 = findViewById(R.id.codes1);
        goReg = findViewById(R.id.goReg);
        goReg.setOnClickListener(this);
        sendMes = findViewById(R.id.sendMes);
        sendMes.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goReg:
                String userName = uname.getText().toString();
                String userPass = upass.getText().toString();
                String userPass1 = upass1.getText().toString();
                String codeVal = codes.getText().toString();
                String code1Val = codes1.getText().toString();
                // codes1 is filled only by a successful senMessage reply, so the emptiness check
                // rejects the case where no code was received and the user also typed nothing
                // (both "" would otherwise compare equal).
                if (code1Val.equals(codeVal) && !TextUtils.isEmpty(code1Val)) {
                    // Both a password shorter than six characters (for example "12345") and two
                    // entries that differ fall through to the same message.
                    if (userPass.length() >= 6 && userPass.equals(userPass1)) {
                        regMemInfo(userName, codeVal, code1Val, userPass, userPass1);
                    } else {
                        SuoniUtils.showMes(this, "密码不低于六位字符", 0);
                    }
                } else {
                    SuoniUtils.showMes(this, "验证码错误", 0);
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.sendMes:
                String userNamea = uname.getText().toString();
                // Only the length is checked, not the characters: a 10-character entry shows the
                // prompt, while any 11 characters go to the server.
                if (!TextUtils.isEmpty(userNamea) && userNamea.length() == 11) {
                    senMessage(userNamea);
                } else {
                    SuoniUtils.showMes(this, "请输入手机号码", 0);
                }
                break;
        }
    }

    private void regMemInfo(final String userName, final String codeVal, final String code1Val, final String userPass, final String userPass1) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uri.encode escapes each value, so characters such as '&', '=' or spaces in a
                // password cannot split or add query parameters.
                request = new Request.Builder().url("http://www.appshop.example/android/regsave.php?a=" + Uri.encode(userName) + "&b=" + Uri.encode(codeVal) + "&c=" + Uri.encode(code1Val) + "&d=" + Uri.encode(userPass) + "&e=" + Uri.encode(userPass1)).build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure is only logged; the user sees no message and can tap
                        // again.
                        Log.i("TAG", "onFailure: A");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read in full as a string and must be a JSON array whose
                        // first object carries an int "codes" and a string "msg".
                        String result = response.body().string();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            final int islock = jsonObject.getInt("codes");

                            final String msg = jsonObject.getString("msg");
                            // codes 1 is the success case; any other value only shows the server's
                            // msg and leaves the form as it is.
                            if (islock == 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SuoniUtils.showMes(Forget.this, msg, 0);
                                        // The screen is finished before Mem is started, so
                                        // pressing back in Mem does not return to this form.
                                        finish();
                                        Intent intent = new Intent(Forget.this, Mem.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SuoniUtils.showMes(Forget.this, msg, 0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void senMessage(final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                request = new Request.Builder().url("http://www.appshop.example/mes/demo/regmes1.php?a=" + Uri.encode(userName)).build();
                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i("TAG", "onFailure: H");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        try {
                            JSONArray jsonArray = new JSONArray(result);
                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // islock 1 means the number is known to the server and "codes" holds
                            // the verification code; any other value is reported as a missing
                            // user.
                            int islock = jsonObject.getInt("islock");
                            if (islock == 1) {
                                final String codeInfo = jsonObject.getString("codes");
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        codes1.setText(codeInfo);
                                        // After a code arrives, the phone field can no longer be
                                        // focused and the send button stops responding with grey
                                        // "sending" text, so the number cannot change under the
                                        // code; nothing in this class re-enables them.
                                        uname.setFocusable(false);
                                        sendMes.setClickable(false);
                                        sendMes.setText("发送中..");
                                        sendMes.setTextColor(Color.GRAY);
                                    }
                                });
                            } else {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        SuoniUtils.showMes(Forget.this, "用户不存在", 0);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }
}
