package com.hpplay.link;

import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.util.CastUtil;

/**
 * The retry hook for a music play that got a 401. It holds the task to reuse its URL, position and
 * retry target.
 */
class MusicSeekAuthCallback implements AuthorizationCodeCallBack {
	final MusicSeekPlayTask task;
	
	MusicSeekAuthCallback(final MusicSeekPlayTask task) {
		this.task = task;
	}
	
	@Override
	public void onAuthorizationCode(final String code) {
		// Caches the encoded code, then retries through playMusicAuthorized rather than
		// playVideoAuthorized, with the original callback, view id, URL and start position.
		this.task.control.authorization = CastUtil.encode(code);
		this.task.control.playMusicAuthorized(this.task.retryCallback, this.task.retryViewId, this.task.url, this.task.startPosition, this.task.control.authorization);
	}
}
