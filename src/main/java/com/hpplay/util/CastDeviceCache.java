package com.hpplay.util;

import android.content.Context;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.bean.ControlInfo;

import java.util.ArrayList;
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
	/**
	 * Copy-on-write: every iterator sees a snapshot, so iterating never throws
	 * ConcurrentModificationException while others change the list.
	 */
	private final List<CastDeviceInfo> deviceList = new CopyOnWriteArrayList<CastDeviceInfo>();
	private CastDeviceInfo connectedDevice;

	/**
	 * Created on first use under the class lock; every caller shares this one instance.
	 */
	public static synchronized CastDeviceCache getInstance() {
		if (instance == null) {
			instance = new CastDeviceCache();
		}
		return instance;
	}

	/**
	 * The live list, not a copy: changes made through it change the cache.
	 */
	public List<CastDeviceInfo> getDeviceList() {
		return deviceList;
	}

	/**
	 * Keeps the device a link was made to (a legacy receiver gets no link action).
	 */
	public void saveDevice(Context context, CastDeviceInfo info) {
		// A null info clears the link, and the log shows null.
		connectedDevice = info;
		CastLogger.info("CastDeviceCache", "saveDevice " + (info == null ? null : info.getDeviceIp()));
	}

	public CastDeviceInfo getConnectedDevice() {
		return connectedDevice;
	}

	/**
	 * The receiver the picker is about to link to, when it has no receiver app of its own.
	 */
	public void setDevice(Context context, CastDeviceInfo info) {
		// Same field as saveDevice, without the log; whichever call comes last wins.
		connectedDevice = info;
	}

	/**
	 * What the maker's service says about installing its receiver app on that TV. That service
	 * can't be had, so there is nothing to install and the picker goes on to play.
	 */
	public List<ControlInfo> getControlInfos(Context context) {
		// A new empty list on every call, never null.
		return new ArrayList<ControlInfo>();
	}

	/** 1 when an installation was started; none can be here. */
	public int installDevice(String message, int timeout) {
		CastLogger.info("CastDeviceCache", "installDevice " + message);
		// Always -1.
		return -1;
	}

	public void showInstall(Context context, CastDeviceInfo info, String detail, String message) {
		CastLogger.info("CastDeviceCache", "showInstall " + detail + " " + message);
	}
}
