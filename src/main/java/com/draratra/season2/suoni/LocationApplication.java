/*
 * Creates one LocationService from the application context when the app starts, and keeps it in a
 * public field for other code to use.
 */
package com.draratra.season2.suoni;

import android.app.Application;

import com.draratra.season2.suoni.utils.LocationService;

public class LocationApplication extends Application {
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        /*初始化定位服务*/
        locationService = new LocationService(getApplicationContext());
    }
}
