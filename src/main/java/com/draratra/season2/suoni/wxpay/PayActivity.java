/*
 * Sends a WeChat pay request for the order number in the orderno extra. It shows whether the
 * request could be handed to WeChat and then closes straight away, without waiting for the payment
 * outcome.
 */
package com.draratra.season2.suoni.wxpay;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.draratra.season2.suoni.R;
import com.draratra.season2.suoni.utils.SuoniUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/*微信支付订单orderno*/
public class PayActivity extends AppCompatActivity {
    /**
     * The same value creates and registers the API object and fills the request's appId.
     */
    private static final String APP_ID = "suoni";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.indexColor));
        String orderno = getIntent().getStringExtra("orderno");
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.registerApp(APP_ID);
        PayReq req = new PayReq();
        req.appId = APP_ID;
        // The orderno extra is used as prepayId; a missing extra leaves it null.
        req.prepayId = orderno;
        req.packageValue = "Sign=WXPay";
        /*微信未能发起支付时订单未支付*/
        SuoniUtils.showMes(this, api.sendReq(req) ? "请在微信中完成支付" : "支付失败", 0);
        // Finishes right after sending, whatever sendReq returned.
        finish();
    }
}
