/*
 * News-list web page, loaded with no member id or extras.
 */
package com.draratra.season2.suoni.news;

import com.draratra.season2.suoni.utils.WebPage;

/*新闻列表*/
public class News extends WebPage {
    @Override
    protected String pageUrl() {
        return "http://www.shop.example/android/news.php";
    }
}
