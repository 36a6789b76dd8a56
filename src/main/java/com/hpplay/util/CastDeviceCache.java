package com.hpplay.util;

import android.content.Context;

import com.hpplay.bean.CastDeviceInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The receivers the last discovery found, and the one a link was made to.
 */
public class CastDeviceCache {
	/** True while a discovery is running. */
	public static volatile boolean isBrowsing = false;
	public static int connectMode = 0;
	public static int pushType = 0;

	private static CastDeviceCache instance;
	private final List<CastDeviceInfo> deviceList = new CopyOnWriteArrayList<CastDeviceInfo>();
	private CastDeviceInfo connectedDevice;

	public static synchronized CastDeviceCache getInstance() {
		if (instance == null) {
			instance = new CastDeviceCache();
		}
		return instance;
	}

	public List<CastDeviceInfo> getDeviceList() {
		return deviceList;
	}

	/**
	 * Keeps the device a link was made to (a legacy receiver gets no link action).
	 */
	public void saveDevice(Context context, CastDeviceInfo info) {
		connectedDevice = info;
		CastLogger.info("CastDeviceCache", "saveDevice " + (info == null ? null : info.getDeviceIp()));
	}

	public CastDeviceInfo getConnectedDevice() {
		return connectedDevice;
	}
}
