// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location, not served by any registry):
// takes its fixes from Android's own location service (the enabled GPS and network providers, every
// scan span) and hands them to the registered listeners on the main thread as BDLocation, typed
// TypeGpsLocation or TypeNetWorkLocation; with no usable provider it reports TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final LocationManager mSystem;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private BDLocation mLast;

	private final LocationListener mSystemListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			int type = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
					? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
			deliver(new BDLocation(fix, type));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		mSystem = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void start() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		boolean requested = false;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				if (mSystem.isProviderEnabled(provider)) {
					// A scan span of 0, or one under 1000 ms, gives repeated updates here, unlike
					// the Baidu SDK, which then locates only once.
					mSystem.requestLocationUpdates(provider, mOption.scanSpan, 0, mSystemListener, Looper.getMainLooper());
					requested = true;
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for this provider, or the device has none
			}
		}
		if (!requested) {
			BDLocation error = new BDLocation();
			error.setLocType(BDLocation.TypeCriteriaException);
			mMainHandler.post(() -> deliver(error));
		}
	}

	public void stop() {
		mStarted = false;
		mSystem.removeUpdates(mSystemListener);
	}

	/**
	 * The last fix this client handed on, or else the last one Android's location service knows.
	 */
	public BDLocation getLastKnownLocation() {
		if (mLast != null) {
			return mLast;
		}
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				Location fix = mSystem.getLastKnownLocation(provider);
				if (fix != null) {
					return new BDLocation(fix, BDLocation.TypeCacheLocation);
				}
			} catch (SecurityException | IllegalArgumentException e) {
				// no permission for this provider, or the device has none
			}
		}
		return null;
	}

	private void deliver(BDLocation loc) {
		if (!mStarted) {
			return;
		}
		if (loc.getLocType() != BDLocation.TypeCriteriaException) {
			mLast = loc;
		}
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(loc);
		}
	}
}
