package com.draratra.season2.suoni;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.draratra.season2.suoni.mysql.DbHelper;

import java.sql.Connection;
import java.sql.Statement;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/** What the tests share: the shop's server and database, a device fix, and waiting for the app's threads. */
final class Shop {
    private static boolean serverStarted;

    /** Starts the web server's stand-in once and empties the database, then runs the given SQL. */
    static void start(String... sql) throws Exception {
        if (!serverStarted) {
            ShopServer.startAsProxy();
            serverStarted = true;
        }
        try (Connection conn = DbHelper.getConnection(); Statement st = conn.createStatement()) {
            for (String table : new String[]{"mem", "proclass", "news"}) {
                st.executeUpdate("delete from " + table);
            }
            for (String s : sql) {
                st.executeUpdate(s);
            }
        }
    }

    /** Gives the device a GPS fix, with the location permissions granted. */
    static void fix(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static String url(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }
}
