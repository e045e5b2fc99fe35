/*
 * Wraps a single LocationClient. The constructor applies a default option with GPS on, and
 * listeners are added to or removed from that client. start and stop act only when the client is
 * not already in that state. Changing options stops a running client and leaves it stopped, so
 * callers must call start again.
 */
package com.draratra.season2.suoni.utils;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/*定位服务，包装定位SDK的LocationClient*/
public class LocationService {
    private LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        client.setLocOption(getDefaultLocationClientOption());
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    public void setLocationOption(LocationClientOption option) {
        // A running client is stopped before the option is set, and it is not restarted here.
        if (client.isStarted()) {
            client.stop();
        }
        client.setLocOption(option);
    }

    /*默认定位参数：打开GPS*/
    public LocationClientOption getDefaultLocationClientOption() {
        // A new object is built on each call. Only GPS is set; other fields keep the SDK defaults.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        return option;
    }

    public void start() {
        // A second start call while the client runs does nothing, so the client is started only
        // once.
        if (!client.isStarted()) {
            client.start();
        }
    }

    public void stop() {
        if (client.isStarted()) {
            client.stop();
        }
    }
}
