/*
 * startMirror only requests screen capture with request code 1, so the caller must route the
 * activity result to onMirrorResult. That method reports starting and opens the channel on its own
 * thread. The thread blocks reading until either side closes, so stopMirror ends a session by
 * closing the shared socket, which still leads to the disconnected report.
 */
package com.hpplay.mirr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;

import com.hpplay.bean.CastDeviceInfo;
import com.hpplay.callback.MirrorStateCallback;
import com.hpplay.util.CastLogger;
import com.hpplay.util.CastUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Stand-in for the casting library's mirroring engine (native encoder and stream, not available):
 * it asks for screen capture, and once granted opens the mirror channel to the receiver's mirror
 * port ("POST /mirror"), reporting starting, connected, failed and disconnected on the main
 * looper and keeping CastUtil.isMirroring. No frames are sent.
 */
public class MirrorCast {
	private final int width;
	private final int height;
	private final int bitrate;
	private CastDeviceInfo device;
	private MirrorStateCallback callback;
	private volatile Socket socket;
	private final Handler main = new Handler(Looper.getMainLooper());

	public MirrorCast() {
		this(1280, 720, 4 * 1024 * 1024);
	}

	public MirrorCast(int width, int height, int bitrate) {
		this.width = width;
		this.height = height;
		this.bitrate = bitrate;
	}

	public void startMirror(Activity activity, CastDeviceInfo device, MirrorStateCallback callback) {
		this.device = device;
		this.callback = callback;
		MediaProjectionManager manager = (MediaProjectionManager) activity
				.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		if (manager == null) {
			report(3);
			return;
		}
		activity.startActivityForResult(manager.createScreenCaptureIntent(), 1);
	}

	public void onMirrorResult(int requestCode, int resultCode, Intent data) {
		report(0);
		new Thread(new Runnable() {
			@Override
			public void run() {
				stream();
			}
		}, "MirrorCast").start();
	}

	public void stopMirror() {
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (Exception e) {
				CastLogger.warn("MirrorCast", e.toString());
			}
		}
	}

	private void stream() {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(device.getDeviceIp(), device.getMirrorPort()), 5000);
			OutputStream out = s.getOutputStream();
			out.write(("POST /mirror HTTP/1.1\r\nX-LeLink-Width: " + width + "\r\nX-LeLink-Height: " + height
					+ "\r\nX-LeLink-Bitrate: " + bitrate + "\r\nContent-Length: 0\r\n\r\n").getBytes());
			out.flush();
			InputStream in = s.getInputStream();
			byte[] buffer = new byte[1024];
			int len = in.read(buffer);
			if (len <= 0 || !new String(buffer, 0, len).contains("200")) {
				s.close();
				report(3);
				return;
			}
			socket = s;
			CastUtil.isMirroring = true;
			CastUtil.sendBroadcast("com.hpplaysdk.happycast.mirrorsconnected");
			report(1);
			// The session lasts until either side closes the channel.
			try {
				while (in.read(buffer) != -1) {
				}
			} catch (Exception ended) {
				CastLogger.info("MirrorCast", ended.toString());
			}
		} catch (Exception e) {
			CastLogger.warn("MirrorCast", e.toString());
			report(3);
			return;
		}
		socket = null;
		CastUtil.isMirroring = false;
		CastUtil.sendBroadcast("com.hpplaysdk.happycast.mirrorsdisconnected");
		report(2);
	}

	/** 0 starting, 1 connected, 2 disconnected, 3 failed. */
	private void report(final int state) {
		final MirrorStateCallback cb = callback;
		if (cb == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				switch (state) {
				case 0: cb.onMirrorStarting(); break;
				case 1: cb.onMirrorConnected(); break;
				case 2: cb.onMirrorDisconnected(); break;
				default: cb.onMirrorFailed(); break;
				}
			}
		});
	}
}
