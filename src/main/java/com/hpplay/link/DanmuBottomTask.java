/*
 * Tells the connected receiver whether danmu should sit at the bottom of the screen. computeResult
 * wraps the flag in a JSON pair from toJsonPair and posts it with the control's session id through
 * sendCommand. It returns true only when the reply contains 200 OK; with no device info it sends
 * nothing and returns false.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class DanmuBottomTask extends ResultTask
{
	final LinkConnectControl control;
	final boolean bottom;
	
	DanmuBottomTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final boolean bottom)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.bottom = bottom;
	}
	
	@Override
	public Object computeResult() {
		Boolean value = false;
		if (this.control.deviceInfo == null) {
			return value;
		}
		final StringBuffer sb = new StringBuffer();
		final String jsonPair = this.control.toJsonPair("isbottom", this.bottom + "");
		sb.append("POST /app_danmu_isbottom HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("DeviceType: Android\r\n");
		sb.append("X-LeLink-Session-ID: " + this.control.sessionId + "\r\n");
		// jsonPair.length() counts characters, which matches the byte count as long as the pair is
		// ASCII, as it is for a true or false value.
		sb.append("Content-Length: " + jsonPair.length() + "\r\n");
		sb.append("\r\n");
		sb.append(jsonPair);
		CastLogger.debug("HpplayLinkConnectControl", sb.toString());
		final String response = this.control.sendCommand(sb.toString().getBytes());
		CastLogger.debug("－－－－－－res－－－－", response);
		if (response.contains("200 OK")) {
			EventReporter.report("弹幕弹幕是否底部设置", null);
			value = true;
		}
		return value;
	}
}
