/*
 * Sends the maximum number of danmu lines to the connected receiver as a JSON pair in a POST body.
 * computeResult needs device info to be set and uses the control's session id and sendCommand. It
 * reports the event and returns true only for a reply containing 200 OK.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class DanmuMaxLinesTask extends ResultTask
{
	final LinkConnectControl control;
	final int maxLines;
	
	DanmuMaxLinesTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final int maxLines)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.maxLines = maxLines;
	}
	
	@Override
	public Object computeResult() {
		Boolean value = false;
		if (this.control.deviceInfo == null) {
			return value;
		}
		final StringBuffer sb = new StringBuffer();
		// The int is turned into text before pairing, so a maxLines of 5 goes in as the string 5.
		// No range check is made here.
		final String jsonPair = this.control.toJsonPair("maxlines", this.maxLines + "");
		sb.append("POST /app_danmu_maxlines HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("DeviceType: Android\r\n");
		sb.append("X-LeLink-Session-ID: " + this.control.sessionId + "\r\n");
		sb.append("Content-Length: " + jsonPair.length() + "\r\n");
		sb.append("\r\n");
		sb.append(jsonPair);
		CastLogger.debug("HpplayLinkConnectControl", sb.toString());
		final String response = this.control.sendCommand(sb.toString().getBytes());
		CastLogger.debug("－－－－－－res－－－－", response);
		if (response.contains("200 OK")) {
			EventReporter.report("弹幕显示最大行数设置", null);
			value = true;
		}
		return value;
	}
}
