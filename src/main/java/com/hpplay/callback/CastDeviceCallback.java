package com.hpplay.callback;

/**
 * Play state events from the receiver's reverse channel (a MediaStateInfo).
 */
public interface CastDeviceCallback {
	/**
	 * Untyped; the comment above names MediaStateInfo as its content.
	 */
	void onDeviceCallback(Object info);
}
