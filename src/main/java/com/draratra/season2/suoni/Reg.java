/*
 * Registration web page, loaded without a member id or any extras.
 */
package com.draratra.season2.suoni;

import com.draratra.season2.suoni.utils.WebPage;

/*会员注册*/
public class Reg extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/reg.php";
    }
}
