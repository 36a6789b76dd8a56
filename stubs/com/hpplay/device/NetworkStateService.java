/*
 * Logs network readiness on each connectivity broadcast, registering the receiver in onCreate and
 * unregistering it in onDestroy.
 */
package com.hpplay.device;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

/**
 * Stand-in for the casting library's network watcher (a device-side service): it follows the
 * connectivity changes and logs them.
 */
public class NetworkStateService extends Service {
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CastLogger.info("NetworkStateService", "network ready: " + CastUtil.isNetworkReady(context));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
