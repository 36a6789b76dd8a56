/*
 * Sends a background-play on or off request over the connection held by LinkConnectControl and
 * turns the reply into a Boolean. computeResult builds a POST with no body that carries the device
 * id and the connection's current session id, sends it through sendCommand, and reports success
 * when the reply text mentions BackgroundPlay.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

class BackgroundPlayTask extends ResultTask
{
	final LinkConnectControl control;
	final boolean backgroundPlay;
	
	BackgroundPlayTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final boolean backgroundPlay)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.backgroundPlay = backgroundPlay;
	}
	
	@Override
	public Object computeResult() {
		final StringBuffer sb = new StringBuffer();
		sb.append("POST /BackgroundPlay HTTP/1.1\r\n");
		sb.append("X-LeLink-Device-ID: " + CastUtil.getDeviceId() + "\r\n");
		sb.append("Content-Length: 0\r\n");
		// The flag travels as a header value, Yes or No, instead of a body, so Content-Length
		// stays 0.
		sb.append("BackgroundPlay: " + (this.backgroundPlay ? "Yes" : "No") + "\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("DeviceType: Android\r\n");
		sb.append("X-LeLink-Session-ID: " + this.control.sessionId + "\r\n");
		sb.append("\r\n");
		CastLogger.debug("HpplayLinkConnectControl", sb.toString());
		final String response = this.control.sendCommand(sb.toString().getBytes());
		CastLogger.debug("HpplayLinkConnectControl", response);
		Boolean result;
		if (response.contains("BackgroundPlay")) {
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}
}
