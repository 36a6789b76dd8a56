/*
 * Pauses or resumes danmu on the connected receiver with a POST that has no body; the resume flag
 * picks its path. computeResult returns false without sending when no device info is set, and true
 * only for a reply containing 200 OK.
 */
package com.hpplay.link;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;

class DanmuPlayStateTask extends ResultTask
{
	final LinkConnectControl control;
	final boolean resume;
	
	DanmuPlayStateTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final boolean resume)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.resume = resume;
	}
	
	@Override
	public Object computeResult() {
		Boolean value = false;
		final StringBuffer sb = new StringBuffer();
		// A resume value of true selects the resume path and false the pause path; both share the
		// headers added below.
		if (this.resume) {
			sb.append("POST /app_danmu_resume HTTP/1.1\r\n");
		}
		else {
			sb.append("POST /app_danmu_pause HTTP/1.1\r\n");
		}
		// The request line is already built at this point, but an early return drops the buffer
		// without sending it.
		if (this.control.deviceInfo == null) {
			return value;
		}
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("X-LeLink-Session-ID: " + this.control.sessionId + "\r\n");
		sb.append("Content-Length: 0\r\n");
		sb.append("DeviceType: Android\r\n");
		sb.append("\r\n");
		CastLogger.debug("HpplayLinkConnectControl", sb.toString());
		final String response = this.control.sendCommand(sb.toString().getBytes());
		CastLogger.debug("－－－－－－res－－－－", response);
		if (response.contains("200 OK")) {
			EventReporter.report("弹幕播放暂停设置", null);
			value = true;
		}
		return value;
	}
}
