/*
 * Store-detail web page. The store id comes from the int extra "id", and 0 is used when it is
 * missing.
 */
package com.draratra.season2.suoni.store;

import com.draratra.season2.suoni.utils.WebPage;

/*门店详情*/
public class StoreShow extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/storeShow.php?id=" + getIntent().getIntExtra("id", 0);
    }
}
