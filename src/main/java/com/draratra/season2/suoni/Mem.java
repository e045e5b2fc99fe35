/*
 * Member-centre web page, loaded with the stored memid. The page can call goLogin to open Login.
 * When Login returns, the page is rebuilt with the memid read again from preferences.
 */
package com.draratra.season2.suoni;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.draratra.season2.suoni.utils.WebPage;

/*会员中心*/
public class Mem extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/mem.php?memid=" + memid;
    }

    @JavascriptInterface
    public void goLogin() {
        Intent intent = new Intent(this, Login.class);
        // Request code 1 is the value that onActivityResult matches to know the result came from
        // this login.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code passes this check. initUI then re-reads memid and loads the page for the
        // member now stored.
        if (requestCode == 1) {
            initUI();
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
            // Runs after initUI, so the cookie carries the memid that initUI just read.
            CookieManager.getInstance().setCookie("http://www.shop.example/android/setMem.php", "memid=" + memid);
        }
    }
}
