/*
 * Delivery-address web page, loaded with the stored member id appended as memid.
 */
package com.draratra.season2.suoni.cartaddress;

import com.draratra.season2.suoni.utils.WebPage;

/*收货地址*/
public class CartAddress extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/cartAddress.php?memid=" + memid;
    }
}
