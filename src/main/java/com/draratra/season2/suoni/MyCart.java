/*
 * Cart web page, loaded with the member id that initUI read from preferences.
 */
package com.draratra.season2.suoni;

import com.draratra.season2.suoni.utils.WebPage;

/*购物车*/
public class MyCart extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/cart.php?memid=" + memid;
    }
}
