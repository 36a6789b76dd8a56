/*
 * Reports Wi-Fi connectivity and hands out the system WifiManager. Both calls go through the
 * context stored at construction.
 */
package evvirel.commons.net.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi state of the device.
 */
public class WifiUtils {

	private final Context mContext;

	public WifiUtils(Context context) {
		// Keeps only the application context, so holding this object does not keep an activity
		// alive.
		this.mContext = context.getApplicationContext();
	}

	/**
	 * True when the device has a connected Wi-Fi network.
	 */
	@SuppressWarnings("deprecation")
	public boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without a ConnectivityManager, the answer is "not connected" rather than an exception.
		if (cm == null) {
			return false;
		}
		// Asks about the Wi-Fi network type only, so a mobile or other connection still gives
		// false.
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public WifiManager getWifiManager() {
		return (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	}
}
