package com.hpplay.callback;

/**
 * The app's hooks for a receiver that asks for a screen code or refuses the link.
 */
public interface ScreenCodeCallBack {
	/**
	 * The app gathers the code and passes it to callBack, which retries.
	 */
	void onAuthorizationCode(AuthorizationCodeCallBack callBack);

	/**
	 * MusicSeekPlayTask passes 1 here when a play gets a 453 reply.
	 */
	void onConnectRefuse(int reason);
}
