/*
 * Robolectric tests of many screens with memid 4 stored in setUp. They check each screen's address
 * for its extras and memid, that store pages follow a Shop.fix location, and that offline screens
 * show the bundled error page. They also check that tab buttons start the right screens and back
 * finishes, that a login result reloads a class page with the new memid, and that the info dialog
 * shows its own text. Last, a long-pressed image in Kefu must be saved into the lcnt folder. page
 * builds a screen from an intent aimed at it and returns the address Shop.url reports for the
 * given WebView.
 */
package com.draratra.season2.suoni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.draratra.season2.suoni.cartaddress.CartAddress;
import com.draratra.season2.suoni.news.News;
import com.draratra.season2.suoni.news.Nshow;
import com.draratra.season2.suoni.store.StoreShow;
import com.draratra.season2.suoni.widget.ShowInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        // Stored before each test, so pages that append memid show 4.
        RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putInt("memid", 4).commit();
    }

    /**
     * A null active network is what SuoniUtils.isNetworkConnected treats as no connection.
     */
    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static String page(Class<? extends Activity> screen, Intent intent, int webView) {
        // setClass points the passed intent at the screen, so callers can hand in an Intent that
        // holds only extras.
        Activity activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        return Shop.url(activity.findViewById(webView));
    }

    @Test
    public void storesNearMeFollowTheFixAndTabsNavigate() {
        // Given before Md is built, so its first load carries lat 30.25 and lng 120.5.
        Shop.fix(30.25, 120.5);
        Md md = Robolectric.buildActivity(Md.class).setup().get();
        assertEquals("http://www.store.example/android/store1.php?lat=30.25&lng=120.5", Shop.url(md.findViewById(R.id.webview)));
        md.findViewById(R.id.cart).performClick();
        assertEquals(MyCart.class.getName(), shadowOf(md).getNextStartedActivity().getComponent().getClassName());
        md.findViewById(R.id.goback).performClick();
        assertTrue(md.isFinishing());
    }

    @Test
    public void offlineStoresAndProductsShowTheErrorPage() {
        offline();
        // With no network, the fix still given, both Md and Pro must load the asset error page
        // instead of their shop pages.
        Shop.fix(30.25, 120.5);
        assertEquals("file:///android_asset/error.html", page(Md.class, new Intent(), R.id.webview));
        assertEquals("file:///android_asset/error.html", page(Pro.class, new Intent(), R.id.pwebview));
    }

    @Test
    public void productListTabsOpenTheirScreens() {
        Pro pro = Robolectric.buildActivity(Pro.class).setup().get();
        assertEquals("http://www.shop.example/android/p.php?memid=4", Shop.url(pro.findViewById(R.id.pwebview)));
        // Creating Pro requests a permission with request code 1.
        assertEquals(1, shadowOf(pro).getLastRequestedPermission().requestCode);
        // tabs and screens are paired by index.
        int[] tabs = {R.id.cart, R.id.md, R.id.home, R.id.mem};
        Class<?>[] screens = {MyCart.class, Md.class, Index.class, Mem.class};
        for (int i = 0; i < tabs.length; i++) {
            pro.findViewById(tabs[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(pro).getNextStartedActivity().getComponent().getClassName());
        }
        pro.findViewById(R.id.goback).performClick();
        assertTrue(pro.isFinishing());
    }

    @Test
    public void loginFromAClassPageReloadsItWithTheNewMember() {
        // For this screen, classid comes before memid in the address.
        Prod prod = Robolectric.buildActivity(Prod.class, new Intent().putExtra("classid", 3)).setup().get();
        assertEquals("http://www.shop.example/android/p.php?classid=3&memid=4", Shop.url(prod.findViewById(R.id.plist)));
        // Called directly, the way the page bridge would call it, which starts Login.
        prod.goLogin();
        Intent login = shadowOf(prod).getNextStartedActivity();
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        // memid 12 is stored before the result is delivered, so the reload must read preferences
        // again to show it.
        prod.getSharedPreferences("userinfo", 0).edit().putInt("memid", 12).commit();
        // Delivers result code 1 for the login start; afterwards the plist page must carry memid
        // 12.
        shadowOf(prod).receiveResult(login, 1, null);
        assertEquals("http://www.shop.example/android/p.php?classid=3&memid=12", Shop.url(prod.findViewById(R.id.plist)));
    }

    @Test
    public void pagesLoadWithTheirIdOrMember() {
        // Mem, MyCart and CartAddress append memid 4. Reg and News append nothing. Nshow,
        // StoreShow and Pshow take their ids from extras.
        assertEquals("http://www.shop.example/android/mem.php?memid=4", page(Mem.class, new Intent(), R.id.webview));
        assertEquals("http://www.shop.example/android/cart.php?memid=4", page(MyCart.class, new Intent(), R.id.webview));
        assertEquals("http://www.shop.example/android/cartAddress.php?memid=4", page(CartAddress.class, new Intent(), R.id.webview));
        assertEquals("http://www.shop.example/android/reg.php", page(Reg.class, new Intent(), R.id.webview));
        assertEquals("http://www.shop.example/android/news.php", page(News.class, new Intent(), R.id.webview));
        assertEquals("http://www.shop.example/android/nShow.php?id=9", page(Nshow.class, new Intent().putExtra("id", 9), R.id.webview));
        assertEquals("http://www.shop.example/android/storeShow.php?id=2", page(StoreShow.class, new Intent().putExtra("id", 2), R.id.webview));
        assertEquals("http://www.shop.example/android/pShow.php?classid=3&id=7",
                page(Pshow.class, new Intent().putExtra("classid", 3).putExtra("id", 7), R.id.pshowView));
        assertEquals("http://www.store.example/android/kefu.php", page(Kefu.class, new Intent(), R.id.webview));
    }

    @Test
    public void infoDialogShowsItsOwnContent() {
        // ShowInfo gets a live Mem activity and is shown before its view is looked up.
        ShowInfo info = new ShowInfo(Robolectric.buildActivity(Mem.class).setup().get());
        info.show();
        // The hellos text view must read "a".
        assertEquals("a", ((TextView) info.findViewById(R.id.hellos)).getText().toString());
    }

    @Test
    public void longPressOnAnImageSavesItIntoLcnt() throws Exception {
        // Local HTTP server on a free port, since port 0 is asked for. createContext matches by
        // path prefix, so both the .png address and the bare /a path are served the same three
        // bytes.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/a", exchange -> {
            exchange.sendResponseHeaders(200, 3);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(new byte[]{1, 2, 3});
            }
        });
        images.start();
        try {
            // External storage is mounted and write permission granted before Kefu is built.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Kefu kefu = Robolectric.buildActivity(Kefu.class).setup().get();
            String[] asked = shadowOf(kefu).getLastRequestedPermission().requestedPermissions;
            // The permission result for request code 1 is delivered by hand with two grants; after
            // it, the lcnt folder must exist.
            kefu.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            File lcnt = new File(Environment.getExternalStorageDirectory(), "lcnt");
            assertTrue(lcnt.isDirectory());

            WebView webView = kefu.findViewById(R.id.webview);
            int port = images.getAddress().getPort();
            // One address ends in .png and one has no extension; each is saved in turn through the
            // context menu.
            for (String image : new String[]{"http://127.0.0.1:" + port + "/a.png", "http://localhost:" + port + "/a"}) {
                // Makes the WebView report an image hit at this address, as a long press on it
                // would.
                shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
                ContextMenuBuilder menu = new ContextMenuBuilder(kefu);
                kefu.onCreateContextMenu(menu, webView, null);
                assertEquals("保存到手机", menu.getItem(0).getTitle());
                // Toasts are reset so the wait only ends on the success toast from this save.
                ShadowToast.reset();
                menu.performItemAction(menu.getItem(0), 0);
                Shop.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            }
            File[] saved = lcnt.listFiles();
            // Sorting fixes the order the checks use: the first name must end in .png and the
            // second file must hold the three served bytes.
            Arrays.sort(saved);
            assertEquals(2, saved.length);
            assertTrue(saved[0].getName().endsWith(".png"));
            assertEquals(3, saved[1].length());
        } finally {
            // Stops the server even when an assertion fails, which frees its port.
            images.stop(0);
        }
    }
}
