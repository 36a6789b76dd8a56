/*
 * Starts video playback on the connected receiver and sends the given authorization with the
 * request. computeResult checks the URL and device info, registers a new UUID as the play session
 * on the transport control, posts the parameter body to the play path through sendCommand and
 * reads the reply. A 401 asks HpplayLinkControl for a screen code with a VideoAuthCallback that
 * retries through playVideoAuthorized. A 200 OK reports the event and yields true, and any other
 * reply yields false.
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

/**
 * Starts video playback at position 0. The extra callback, view id and start position are kept
 * only for the retry after an authorization code arrives.
 */
class VideoPlayTask extends ResultTask
{
	final LinkConnectControl control;
	final String url;
	/**
	 * This value is sent verbatim in the Authorization header and is also used to mask that header
	 * in the debug log.
	 */
	final String authorization;
	final ExecuteResultCallBack retryCallback;
	final int retryViewId;
	final int startPosition;
	
	VideoPlayTask(final LinkConnectControl linkConnectControl, final ExecuteResultCallBack callback, final int viewId, final String url, final String authorization, final ExecuteResultCallBack retryCallback, final int retryViewId, final int startPosition)
	{
		super(callback, viewId);
		this.control = linkConnectControl;
		this.url = url;
		this.authorization = authorization;
		this.retryCallback = retryCallback;
		this.retryViewId = retryViewId;
		this.startPosition = startPosition;
	}
	
	@Override
	public Object computeResult() {
		Boolean result;
		// A null or empty URL yields false without sending anything; unlike the seek variants,
		// there is no position check here.
		if (this.url == null || TextUtils.isEmpty(this.url)) {
			result = false;
		}
		else if (this.control.deviceInfo == null) {
			result = false;
		}
		else {
			EventReporter.report("lelink_video", null, this.control.deviceInfo.getTvMac(), this.control.deviceInfo.getHpplayLinkName(), null);
			final String urlId = UUID.randomUUID().toString();
			// randomUUID never returns null, so this branch always runs and the transport control
			// always gets the new session id.
			if (urlId != null) {
				if (this.control.transportControl == null) {
					this.control.transportControl = ReversedControl.getInstance();
				}
				this.control.transportControl.setPlaySession(urlId);
			}
			CastUtil.setNetworkMode(1);
			final StringBuffer sb = new StringBuffer();
			// The body is parameter lines such as "Content-Location: <url>\r\nStart-Position:
			// 0\r\nContent-URLID: <uuid>\r\n". Its encoded length feeds Content-Length.
			String content = "Content-Location: " + this.url + "\r\n"
					+ "Start-Position: 0\r\n"
					+ "Content-URLID: " + urlId + "\r\n";
			sb.append("POST /play HTTP/1.1\r\n");
			sb.append("User-Agent: HappyCast3,1\r\n");
			sb.append("DeviceType: Android\r\n");
			sb.append("Content-Length: " + content.getBytes().length + "\r\n");
			sb.append("Content-Type: text/parameters\r\n");
			// The header is added whatever value the constructor was given.
			sb.append("Authorization: " + this.authorization + "\r\n");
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
			// Client-Info is added only when CastUtil.clientInfo is non-null.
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
			// the authorization code is masked in the log
			final String request = sb.toString();
			// An empty authorization skips the replace, so the request is logged as is; otherwise
			// every header line with that value becomes ***.
			CastLogger.debug("HpplayLinkConnectControl", TextUtils.isEmpty(this.authorization) ? request : request.replace("Authorization: " + this.authorization, "Authorization: ***"));
			final String response = this.control.sendCommand(sb.toString().getBytes());
			CastLogger.debug("HpplayLinkConnectControl", response);
			// 401 is tested before 200 OK. There is no 453 branch here, so a refusal falls through
			// to the final false.
			if (response.contains("401")) {
				HpplayLinkControl.getInstance().sendScreenCode(new VideoAuthCallback(this));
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
		}
		return result;
	}
}
