/*
 * Static helpers that show a toast, check for an active network, and start an activity with
 * optional extras.
 */
package com.draratra.season2.suoni.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

public class SuoniUtils {

    /*提示信息，time为0时短时显示*/
    public static void showMes(Context context, String mes, int time) {
        // time goes straight to Toast as its duration, so 0 is short and 1 is long.
        Toast.makeText(context, mes, time).show();
    }

    /*监测网络连接*/
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo gives null and this reports not connected.
        return networkInfo != null && networkInfo.isConnected();
    }

    /*跳转页面*/
    public static void goUrl(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }
}
