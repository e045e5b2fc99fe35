// Stand-in for the Baidu location SDK (a device location service that no registry serves):
// the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }
}
