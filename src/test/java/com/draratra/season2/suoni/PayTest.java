/*
 * Robolectric tests that the Prod bridge methods gopays and gowx start Alipay or PayActivity for a
 * result, passing order NO1. Each pay screen, built from that intent, must finish showing the
 * failure toast.
 */
package com.draratra.season2.suoni;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.draratra.season2.suoni.alipay.Alipay;
import com.draratra.season2.suoni.wxpay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /** Starts the pay screen that the page bridge asked for, and waits until it ends. */
    private static void pay(Prod prod, Class<? extends Activity> screen) throws InterruptedException {
        // The pay screen is started for a result, so its intent is read from the for-result queue.
        Intent intent = shadowOf(prod).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals("NO1", intent.getStringExtra("orderno"));
        // The captured intent is used to build the pay activity, so its onCreate runs with the
        // orderno extra.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The wait covers Alipay, which finishes from a runnable posted after its worker thread;
        // PayActivity already finishes inside onCreate.
        Shop.waitFor(activity::isFinishing);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayOrderComesBackUnpaid() throws Exception {
        Prod prod = Robolectric.buildActivity(Prod.class).setup().get();
        prod.gopays("NO1");
        pay(prod, Alipay.class);
    }

    @Test
    public void wechatOrderComesBackUnpaid() throws Exception {
        Prod prod = Robolectric.buildActivity(Prod.class).setup().get();
        prod.gowx("NO1");
        pay(prod, PayActivity.class);
    }
}
