package com.hpplay.callback;

/**
 * State of the link to a receiver.
 */
public interface ConnectStateCallback {
	/**
	 * Four separate outcomes; a busy receiver is reported apart from errors.
	 */
	void onConnected();

	void onConnectError();

	void onConnectionBusy();

	void onDisConnect();
}
