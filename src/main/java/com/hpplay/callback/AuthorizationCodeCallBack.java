package com.hpplay.callback;

/**
 * Receives the screen code the user typed, after a receiver asked for one (401).
 */
public interface AuthorizationCodeCallBack {
	/**
	 * MusicSeekAuthCallback encodes this code before retrying the play.
	 */
	void onAuthorizationCode(String code);
}
