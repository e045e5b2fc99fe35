/*
 * Pays the order number passed in the orderno extra. A background thread calls the pay SDK, then a
 * runnable posted to a main-looper handler shows a short toast and closes the screen. Only a
 * resultStatus equal to PAY_SUCCESS is reported as paid.
 */
package com.draratra.season2.suoni.alipay;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.sdk.app.PayTask;
import com.draratra.season2.suoni.R;
import com.draratra.season2.suoni.utils.SuoniUtils;

import java.util.Map;

/*支付宝支付订单orderno*/
public class Alipay extends AppCompatActivity {
    /**
     * Value that resultStatus must hold for success. Any other value, or a missing key, shows the
     * failure toast.
     */
    private static final String PAY_SUCCESS = "9000";
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        // Bound to the main looper, so the toast and finish run on the UI thread after the worker
        // thread has the result.
        mHandler = new Handler(getMainLooper());
        final String orderno = getIntent().getStringExtra("orderno");
        /*支付不能在主线程*/
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(Alipay.this);
                // The request string is built only from out_trade_no and the order number. A
                // missing extra puts null into it.
                final Map<String, String> result = payTask.payV2("out_trade_no=" + orderno, true);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calling equals on the constant means a null resultStatus reports failure
                        // instead of throwing. Time 0 gives a short toast.
                        SuoniUtils.showMes(Alipay.this, PAY_SUCCESS.equals(result.get("resultStatus")) ? "支付成功" : "支付失败", 0);
                        finish();
                    }
                });
            }
        }).start();
    }
}
