/*
 * Reacts to connectivity-change broadcasts: it reads the attached NetworkInfo, goes on only when
 * that network is connected and available, then branches on Wi-Fi versus mobile.
 */
package com.elrerio.zhizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//用于判断当前网络是哪种类型及其相应的操作
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent .getAction())) {
            NetworkInfo netInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (netInfo != null && NetworkInfo.State.CONNECTED == netInfo.getState() && netInfo.isAvailable()) {
                if (ConnectivityManager.TYPE_WIFI == netInfo.getType()) {
                } else if (ConnectivityManager.TYPE_MOBILE == netInfo.getType()) {
                }
            }
        }

    }
    /**
     * Maps a ConnectivityManager type to a display label; types other than mobile and Wi-Fi give
     * an empty string.
     */
    private String getConnectionType(int type) {
    String connType ="";
    if (type == ConnectivityManager.TYPE_MOBILE) {
      connType = "3G网络数据";
    } else if (type == ConnectivityManager.TYPE_WIFI) {
      connType = "WIFI网络";
    }
    return connType;
  }

}
