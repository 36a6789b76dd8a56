/*
 * Starts video playback at a chosen position on the connected receiver. computeResult validates
 * the URL, position and device info, sets a fresh UUID as the transport control's play session,
 * posts the parameter body to the play path through sendCommand and maps the reply to a Boolean.
 * It sends no Authorization header. Instead, a 401 hands a VideoSeekAuthCallback to
 * HpplayLinkControl, and the retry goes through playVideoAuthorized.
 */
package com.hpplay.link;

import android.text.TextUtils;

import com.hpplay.callback.ExecuteResultCallBack;
import com.hpplay.report.EventReporter;
import com.hpplay.thread.ResultTask;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class VideoSeekPlayTask extends ResultTask
{
	final LinkConnectControl control;
	final String url;
	final int startPosition;
	final ExecuteResultCallBack retryCallback;
	final int retryViewId;
	
	VideoSeekPlayTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final String url, final int startPosition, final ExecuteResultCallBack retryCallback, final int retryViewId)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.url = url;
		this.startPosition = startPosition;
		this.retryCallback = retryCallback;
		this.retryViewId = retryViewId;
	}
	
	@Override
	public Object computeResult() {
		// Position 0 is accepted. A negative position, or a null or empty URL, returns false
		// before anything is reported or sent.
		if (this.url == null || TextUtils.isEmpty(this.url) || this.startPosition < 0) {
			return false;
		}
		if (this.control.deviceInfo == null) {
			return false;
		}
		EventReporter.report("lelink_video", null, this.control.deviceInfo.getTvMac(), this.control.deviceInfo.getHpplayLinkName(), null);
		final String urlId = UUID.randomUUID().toString();
		if (urlId != null) {
			if (this.control.transportControl == null) {
				this.control.transportControl = ReversedControl.getInstance();
			}
			this.control.transportControl.setPlaySession(urlId);
		}
		CastUtil.setNetworkMode(1);
		final StringBuffer sb = new StringBuffer();
		// For a startPosition of 30, the body's second line is Start-Position: 30; the byte length
		// of this whole string feeds Content-Length.
		String content = "Content-Location: " + this.url + "\r\n"
				+ "Start-Position: " + this.startPosition + "\r\n"
				+ "Content-URLID: " + urlId + "\r\n";
		sb.append("POST /play HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("DeviceType: Android\r\n");
		sb.append("Content-Length: " + content.getBytes().length + "\r\n");
		sb.append("Content-Type: text/parameters\r\n");
		try {
			sb.append("Mobile-Devices-Channel: " + EventReporter.mobileDevicesChannel + "\r\n");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			sb.append("Mobile-Devices-Info: " + this.control.getDeviceInfoJson() + "\r\n");
		}
		catch (Exception ex2) {
			ex2.printStackTrace();
		}
		if (CastUtil.clientInfo != null) {
			try {
				sb.append("Client-Info: " + this.control.getDeviceJson(CastUtil.clientInfo) + "\r\n");
			}
			catch (Exception ex3) {
				ex3.printStackTrace();
			}
		}
		sb.append("\r\n");
		sb.append(content);
		CastLogger.debug("HpplayLinkConnectControl", sb.toString());
		final String response = this.control.sendCommand(sb.toString().getBytes());
		CastLogger.debug("HpplayLinkConnectControl", "~~~~~~~" + response);
		Boolean result;
		// contains is a plain substring test, so 401 is checked first, and any reply holding it
		// never reaches the 200 OK test.
		if (response.contains("401")) {
			HpplayLinkControl.getInstance().sendScreenCode(new VideoSeekAuthCallback(this));
			result = false;
		}
		else if (response.contains("453")) {
			// A reply containing 453 is passed on as a refusal through connectRefuse(1) and yields
			// false.
			HpplayLinkControl.getInstance().connectRefuse(1);
			result = false;
		}
		else if (response.contains("200 OK")) {
			final Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("视频地址", this.url);
			EventReporter.report("乐联视频播放", hashMap);
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}
}
