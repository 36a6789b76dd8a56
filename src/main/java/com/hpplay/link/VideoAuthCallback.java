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
	public void onAuthorizationCode(final String s) {
		this.task.control.cachedValue = CastUtil.encode(s);
		this.task.control.playVideoAuthorized(this.task.callback2, this.task.mode, this.task.url, this.task.channel, this.task.control.cachedValue);
	}
}
