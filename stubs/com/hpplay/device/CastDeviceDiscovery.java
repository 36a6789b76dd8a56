/*
 * startBrowse runs one background pass that asks each address in the system property for its
 * description and skips any that fail or whose reply head lacks 200. Unless stopBrowse has set the
 * flag meanwhile, the devices found replace the contents of the shared CastDeviceCache list. They
 * are reported to the callback if one was given, or else as a broadcast.
 */
package com.hpplay.device;

import android.content.Context;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.CastDeviceServiceCallback;
import com.hpplay.util.CastDeviceCache;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the casting library's mDNS browser (device side: no LAN here). The receivers are
 * the ones the setting "hpplay.receivers" names ("host:port,..."); each is asked for its
 * description ("GET /description", lines "key=value") and fills a CastDeviceInfo.
 */
public class CastDeviceDiscovery {
	public static final String SETTING = "hpplay.receivers";
	private final Context context;
	private final CastDeviceServiceCallback callback;
	private volatile boolean stopped = false;

	public CastDeviceDiscovery(Context context, CastDeviceServiceCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	public void startBrowse() {
		CastDeviceCache.isBrowsing = true;
		stopped = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<CastDeviceInfo> found = new ArrayList<CastDeviceInfo>();
				for (String address : System.getProperty(SETTING, "").split(",")) {
					CastDeviceInfo info = describe(address.trim());
					if (info != null) {
						found.add(info);
					}
				}
				if (stopped) {
					return;
				}
				List<CastDeviceInfo> list = CastDeviceCache.getInstance().getDeviceList();
				list.clear();
				list.addAll(found);
				if (callback != null) {
					if (list.size() > 0) {
						callback.onCastDeviceServiceAvailable(list);
					} else {
						callback.onNoneCastDeviceService();
					}
				} else {
					CastUtil.sendBroadcast(list.size() > 0 ? "com.hpplaysdk.happycast.UPDATE_DEVICE"
							: "com.hpplaysdk.happycast.notedevice");
				}
			}
		}, "CastDeviceDiscovery").start();
	}

	public void stopBrowse() {
		stopped = true;
		CastDeviceCache.isBrowsing = false;
	}

	private CastDeviceInfo describe(String address) {
		int colon = address.lastIndexOf(':');
		if (colon <= 0) {
			return null;
		}
		String host = address.substring(0, colon);
		Map<String, String> txt = new HashMap<String, String>();
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, Integer.parseInt(address.substring(colon + 1))), 2000);
			socket.setSoTimeout(3000);
			OutputStream out = socket.getOutputStream();
			out.write("GET /description HTTP/1.1\r\nContent-Length: 0\r\n\r\n".getBytes());
			out.flush();
			InputStream in = socket.getInputStream();
			StringBuilder reply = new StringBuilder();
			byte[] buffer = new byte[2048];
			int len;
			while ((len = in.read(buffer)) != -1) {
				reply.append(new String(buffer, 0, len, "UTF-8"));
			}
			String[] parts = reply.toString().split("\r\n\r\n", 2);
			if (!parts[0].contains("200") || parts.length < 2) {
				return null;
			}
			for (String line : parts[1].split("\r?\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) {
					txt.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
		} catch (Exception e) {
			CastLogger.warn("CastDeviceDiscovery", address + ": " + e);
			return null;
		}
		CastDeviceInfo info = new CastDeviceInfo();
		info.setDeviceIp(host);
		info.setDomain("local.");
		info.setHpplayLinkName(txt.containsKey("name") ? txt.get("name") : host);
		info.setLelinkPort(toInt(txt.get("lelinkport"), 0));
		info.setRemotePort(toInt(txt.get("remote"), info.getRemotePort()));
		info.setHpplayPort(toInt(txt.get("airplay"), info.getHpplayPort()));
		info.setRaopPort(toInt(txt.get("raop"), info.getRaopPort()));
		info.setMirrorPort(toInt(txt.get("mirror"), info.getMirrorPort()));
		info.setWidth(toInt(txt.get("w"), info.getWidth()));
		info.setHeight(toInt(txt.get("h"), info.getHeight()));
		info.setFeatures(toInt(txt.get("feature"), 0));
		info.setVersion(toInt(txt.get("version"), 0));
		info.setChannel(txt.get("channel"));
		info.setPackagename(txt.get("packagename"));
		info.setTvMac(txt.get("devicemac"));
		info.setDeviceid(txt.get("deviceid"));
		return info;
	}

	private static int toInt(String value, int fallback) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return fallback;
		}
	}
}
