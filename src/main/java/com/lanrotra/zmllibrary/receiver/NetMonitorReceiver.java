/*
 * Listens for connectivity-change broadcasts and works out whether wifi and mobile data are
 * present. It rebroadcasts the result through BroadcastSender under ACTION_NET_CHANGE, with a
 * comma-separated payload string. Below Lollipop it reads the wifi and mobile NetworkInfo and
 * sends exactly one of four payloads. From Lollipop on it walks getAllNetworks and sends one
 * payload for each wifi or mobile network it finds, or "0,0" when the list is empty. A readable
 * state text is logged at the end.
 */
package com.lanrotra.zmllibrary.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanrotra.zmllibrary.utils.BroadcastSender;
import com.lanrotra.zmllibrary.utils.CustomLog;

public class NetMonitorReceiver extends BroadcastReceiver {
    private static final String TAG = "NetMonitorReceiver";

    /**
     * Receivers read the payload from the extra ZmlConstant.BROADCAST_VALUE. For a single network,
     * the second number equals TYPE_MOBILE (2) or TYPE_WIFI (3); "0,0" pairs 0 with TYPE_NONE;
     * both networks up gives "1,1".
     */
    public static final String ACTION_NET_CHANGE = "com.lanrotra.action_net_change";

    /**
     * 没有网络
     */
    public static final int TYPE_NONE = 0;
    /**
     * 有网络,但网络连接中
     */
    public static final int TYPE_CONNECTING = 1;
    /**
     * 有网络,移动数据
     */
    public static final int TYPE_MOBILE = 2;
    /**
     * 有网络,WIFI已连
     */
    public static final int TYPE_WIFI = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        CustomLog.i(TAG, "网络状态发生变化--->");
        String netState = "";
        // Below Lollipop the code asks getNetworkInfo(int) for each network type; from Lollipop on
        // it uses the list of Network objects.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI); // 获取wifi连接状态
            NetworkInfo moblie = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); // 获取移动网络状态
            // A device without wifi or mobile radio gets null for that type: it counts as down.
            boolean wifiConnected = wifi != null && wifi.isConnected();
            boolean moblieConnected = moblie != null && moblie.isConnected();
            // The payload is "1,1" for both up, "1,3" for wifi only, "1,2" for mobile only and
            // "0,0" for neither.
            if (wifiConnected && moblieConnected) {
                netState = "WIFI已连接,移动数据已连接";
                BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "1,1");
            } else if (wifiConnected && !moblieConnected) {
                netState = "WIFI已连接,移动数据已断开";
                BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "1,3");
            } else if (!wifiConnected && moblieConnected) {
                netState = "WWIFI已断开,移动数据已连接";
                BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "1,2");
            } else {
                netState = "WIFI已断开,移动数据已断开";
                BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "0,0");
            }
        } else {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // An empty array means the system knows of no network, which is reported as "0,0".
            Network[] networks = connMgr.getAllNetworks();

            if (networks.length == 0) {
                netState = "WIFI已断开,移动数据已断开";
                BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "0,0");
            }else {
                // Each matching network sends its own broadcast. With wifi and mobile both listed,
                // receivers get "1,2" and "1,3" in list order, and netState keeps the text of the
                // last one. Networks of any other type send nothing, so a list holding only those
                // sends no broadcast at all.
                for (int i = 0; i < networks.length; i++) {
                    NetworkInfo networkInfo = connMgr.getNetworkInfo(networks[i]);
                    if (networkInfo.getType() ==ConnectivityManager.TYPE_MOBILE) {
                        // 移动数据
                        netState = "移动数据已连接";
                        BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "1,2");
                    } else if (networkInfo.getType() ==ConnectivityManager.TYPE_WIFI) {
                        // wifi
                        netState = "WIFI已连接";
                        BroadcastSender.sendBoradcast(ACTION_NET_CHANGE, "1,3");
                    }
                }

            }

        }

        // netState stays empty when no branch set it.
        CustomLog.i(TAG, "最新网络状态-->" + netState);

    }
}
