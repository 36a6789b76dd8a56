/*
 * Handles the code requested after VideoPlayTask gets a 401. It stores the encoded code on the
 * shared control, then replays the play through playVideoAuthorized with the task's retry values.
 */
package com.hpplay.link;

import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.util.CastUtil;

class VideoAuthCallback implements AuthorizationCodeCallBack
{
	final VideoPlayTask task;
	
	VideoAuthCallback(final VideoPlayTask task) {
		this.task = task;
	}
	
	@Override
	public void onAuthorizationCode(final String code) {
		this.task.control.authorization = CastUtil.encode(code);
		this.task.control.playVideoAuthorized(this.task.retryCallback, this.task.retryViewId, this.task.url, this.task.startPosition, this.task.control.authorization);
	}
}
