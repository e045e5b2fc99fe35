package com.draratra.season2.suoni;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/**
 * The program's start here (not a test; run it with mvn test -Dtest=ShopStart): Robolectric launches
 * the manifest's launcher, Index, against the web server's stand-in and the MariaDB database, with
 * the device's fix at the given -Dlat and -Dlng, and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopStart {

    @Test
    public void start() throws Exception {
        ShopServer.startAsProxy();
        Shop.fix(Double.parseDouble(System.getProperty("lat", "31.23")), Double.parseDouble(System.getProperty("lng", "121.47")));
        Index index = Robolectric.buildActivity(Index.class).setup().get();
        GridView grid = index.findViewById(R.id.indexProClass);
        TextView title = index.findViewById(R.id.newstitle);
        Shop.waitFor(() -> grid.getAdapter() != null && title.length() > 0);
        System.out.println("newstitle: " + title.getText());
        StringBuilder classes = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            classes.append(i == 0 ? "" : ", ").append(((TextView) cell).getText());
        }
        System.out.println("indexProClass: " + classes);
        System.out.println("webview1: " + Shop.url(index.findViewById(R.id.webview1)));
        System.out.println("webview: " + Shop.url(index.findViewById(R.id.webview)));
    }
}
