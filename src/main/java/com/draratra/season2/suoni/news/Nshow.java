/*
 * News-detail web page. The news id comes from the int extra "id" and defaults to 0 when absent.
 */
package com.draratra.season2.suoni.news;

import com.draratra.season2.suoni.utils.WebPage;

/*新闻详情*/
public class Nshow extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/nShow.php?id=" + getIntent().getIntExtra("id", 0);
    }
}
