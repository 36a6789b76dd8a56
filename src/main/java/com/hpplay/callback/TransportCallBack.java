package com.hpplay.callback;

/**
 * Data the receiver sends over the reverse channel ("TransportData").
 */
public interface TransportCallBack {
	/**
	 * Untyped; its shape is whatever the receiver sent.
	 */
	void onTransportData(Object data);
}
