package com.hpplay.link;

import com.hpplay.callback.AuthorizationCodeCallBack;
import com.hpplay.util.CastUtil;

class VideoSeekAuthCallback implements AuthorizationCodeCallBack
{
	final VideoSeekPlayTask task;
	
	VideoSeekAuthCallback(final VideoSeekPlayTask task) {
		this.task = task;
	}
	
	@Override
	public void onAuthorizationCode(final String s) {
		this.task.control.cachedValue = CastUtil.encode(s);
		this.task.control.playVideoAuthorized(this.task.callback3, this.task.mode, this.task.url, this.task.startPosition, this.task.control.cachedValue);
	}
}
