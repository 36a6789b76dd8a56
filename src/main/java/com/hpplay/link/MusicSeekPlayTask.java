/*
 * Starts audio playback on the connected receiver at a chosen position and handles the
 * authorization and refusal replies. computeResult checks the URL, position and device info,
 * registers a fresh UUID as the play session on the transport control, then posts the parameter
 * body to the music play path through sendCommand. A 401 reply hands a MusicSeekAuthCallback
 * holding this task to HpplayLinkControl, so the retry can reuse the task's URL, position and
 * retry callback.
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

class MusicSeekPlayTask extends ResultTask
{
	final LinkConnectControl control;
	final String url;
	final int startPosition;
	/**
	 * This callback and the view id below are used only by the authorization retry, not by this
	 * task's own result.
	 */
	final ExecuteResultCallBack retryCallback;
	final int retryViewId;
	
	MusicSeekPlayTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final String url, final int startPosition, final ExecuteResultCallBack retryCallback, final int retryViewId)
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
		// A null or empty URL, or a negative position, fails at once with false; position 0 is
		// allowed.
		if (this.url == null || TextUtils.isEmpty(this.url) || this.startPosition < 0) {
			return false;
		}
		if (this.control.deviceInfo == null) {
			return false;
		}
		EventReporter.report("lelink_music", null, this.control.deviceInfo.getTvMac(), this.control.deviceInfo.getHpplayLinkName(), null);
		// Each call generates a new id. The id goes both to setPlaySession and into the
		// Content-URLID body line.
		final String urlId = UUID.randomUUID().toString();
		if (urlId != null) {
			if (this.control.transportControl == null) {
				// The transport control is fetched lazily from the ReversedControl singleton and
				// kept on the shared control for later tasks.
				this.control.transportControl = ReversedControl.getInstance();
			}
			this.control.transportControl.setPlaySession(urlId);
		}
		CastUtil.setNetworkMode(1);
		final StringBuffer sb = new StringBuffer();
		// The body is parameter lines, such as "Start-Position: 15" for a startPosition of 15. Its
		// encoded length feeds Content-Length.
		String content = "Content-Location: " + this.url + "\r\n"
				+ "Start-Position: " + this.startPosition + "\r\n"
				+ "Content-URLID: " + urlId + "\r\n";
		sb.append("POST /music_play HTTP/1.1\r\n");
		sb.append("User-Agent: HappyCast3,1\r\n");
		sb.append("DeviceType: Android\r\n");
		// getBytes uses the platform charset, so a URL with non-ASCII characters gives a byte
		// count larger than its character count.
		sb.append("Content-Length: " + content.getBytes().length + "\r\n");
		sb.append("Content-Type: text/parameters\r\n");
		// Each optional header sits in its own try, so a failure while building it drops only that
		// header and the request is still sent.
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
		CastLogger.debug("HpplayLinkConnectControl", "------" + response);
		Boolean result;
		// 401 prompts for a screen code, and MusicSeekAuthCallback retries. 453 reports a refused
		// connection. Only a "200 OK" reply returns true.
		if (response.contains("401")) {
			HpplayLinkControl.getInstance().sendScreenCode(new MusicSeekAuthCallback(this));
			result = false;
		}
		else if (response.contains("453")) {
			CastLogger.info("HpplayLinkConnectControl", "--connectRefuse--");
			HpplayLinkControl.getInstance().connectRefuse(1);
			result = false;
		}
		else if (response.contains("200 OK")) {
			final Map<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("音频地址", this.url);
			EventReporter.report("乐联音频播放", hashMap);
			result = true;
		}
		else {
			result = false;
		}
		return result;
	}
}
