/*
 * Reports the outcome of a device discovery: either nothing was found, or the list of receivers
 * that were.
 */
package com.hpplay.callback;

import com.hpplay.bean.CastDeviceInfo;

import java.util.List;

/**
 * Result of a device discovery.
 */
public interface CastDeviceServiceCallback {
	void onNoneCastDeviceService();

	void onCastDeviceServiceAvailable(List<CastDeviceInfo> list);
}
