package com.hpplay.callback;

/**
 * State of a screen mirroring session.
 */
public interface MirrorStateCallback {
	/**
	 * Each mirroring state gets its own call rather than a code.
	 */
	void onMirrorStarting();

	void onMirrorConnected();

	void onMirrorDisconnected();

	void onMirrorFailed();
}
