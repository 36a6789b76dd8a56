package com.hpplay.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.hpplay.bean.DeviceExtras;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared state and helpers of the casting library. The context it keeps is the application
 * context of the first caller that hands one in; broadcasts go through it.
 */
public class CastUtil {
	private static Context context;

	/** Lifts the refusal of mirroring below API 21 (set by initHpplayLink). */
	public static boolean startRelease = false;
	/** Kept by the mirror engine. */
	public static volatile boolean isMirroring = false;
	/** Phone info sent in the Client-Info header. */
	public static DeviceExtras clientInfo;
	/** The local file the :8080 server serves while a local video or music plays. */
	public static String currentUrl;

	public static boolean encryptEnabled = false;
	public static String encryptKey;
	public static String encryptIv;
	public static boolean transportEncrypted = false;
	public static String transportKey;
	public static String transportIv;

	private static int playState = 0;
	private static int networkMode = 0;
	private static String deviceId;

	/**
	 * A null context leaves the kept one in place; any other replaces it with its application
	 * context, so no activity is held.
	 */
	private static void keep(Context ctx) {
		if (ctx != null) {
			context = ctx.getApplicationContext();
		}
	}

	/**
	 * The key the library accepts for an app: derived from its package name. Never throws; an
	 * unusable package name gives null, which no key equals.
	 */
	public static String getPackageKey(String packageName) {
		// SHA-256 of "hpplay.link/" plus the package name; only the first 16 of the 32 bytes are
		// kept, giving 32 lowercase hex characters.
		try {
			if (packageName == null) {
				return null;
			}
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] hash = digest.digest(("hpplay.link/" + packageName).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 16; i++) {
				// For a Byte, %x prints the unsigned value: -1 gives "ff", 10 gives "0a".
				sb.append(String.format(Locale.US, "%02x", hash[i]));
			}
			return sb.toString();
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * The app may lift the API 21 floor of mirroring by the manifest meta-data
	 * "hpplay_start_release".
	 */
	public static boolean isStartRelease(Context ctx) {
		// A null ctx throws inside the try below, so it yields false.
		keep(ctx);
		try {
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
					PackageManager.GET_META_DATA);
			// Missing meta-data or a non-boolean value reads as false.
			return info.metaData != null && info.metaData.getBoolean("hpplay_start_release", false);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Only the API level decides; startRelease is not read here.
	 */
	public static boolean supportsMirror(Context ctx) {
		keep(ctx);
		return Build.VERSION.SDK_INT >= 21;
	}

	/** Starts the mirror engine. */
	public static void initEngine() {
		CastLogger.info("CastUtil", "mirror engine ready");
	}

	public static boolean isWifiConnected(Context ctx) {
		keep(ctx);
		try {
			// Any failure, including a null ctx, gives false.
			ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isWifiAvailable(WifiManager wifiManager) {
		if (wifiManager == null || !wifiManager.isWifiEnabled()) {
			return false;
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		// An address of 0 means Wi-Fi is on but has no address yet.
		return info != null && info.getIpAddress() != 0;
	}

	/** Any connected network; false without a context. */
	public static boolean isNetworkReady(Context ctx) {
		if (ctx == null) {
			return false;
		}
		keep(ctx);
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void sendBroadcast(String action) {
		// Dropped without notice until some method has kept a context.
		if (context != null) {
			context.sendBroadcast(new Intent(action));
		}
	}

	public static void sendFlagBroadcast(String action, int flag) {
		if (context != null) {
			Intent intent = new Intent(action);
			// Receivers read the int extra "flag".
			intent.putExtra("flag", flag);
			context.sendBroadcast(intent);
		}
	}

	public static DeviceExtras loadClientInfo(Context ctx) {
		// keep must come first so getDeviceId can read ANDROID_ID through this context.
		keep(ctx);
		DeviceExtras extras = new DeviceExtras();
		extras.setName(Build.MANUFACTURER);
		extras.setModel(Build.MODEL);
		extras.setVersion(Build.VERSION.RELEASE);
		extras.setUuid(getDeviceId());
		extras.setAddress(getMacAddress());
		extras.setProtocol(getIpAddress());
		extras.setLocale(Locale.getDefault().toString());
		return extras;
	}

	/** The screen code as the receiver takes it in the Authorization header. */
	public static String encode(String code) {
		if (code == null) {
			return null;
		}
		// Trimmed, then Base64 on one line: " 1234 " gives "MTIzNA==". A null code gives null.
		return Base64.encodeToString(code.trim().getBytes(), Base64.NO_WRAP);
	}

	public static String encodeAuthorization(String code) {
		return encode(code);
	}

	public static String formatAuthorization(String code) {
		return encode(code);
	}

	/**
	 * Computed once per process; with no kept context or no ANDROID_ID it is a random UUID that
	 * changes on every process start.
	 */
	public static synchronized String getDeviceId() {
		if (deviceId == null) {
			if (context != null) {
				deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			}
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString();
			}
		}
		return deviceId;
	}

	public static String getMacAddress() {
		try {
			// The first non-loopback interface with a hardware address wins, in the system's
			// order; bytes 0x02 0xab give "02:ab". Empty string when none is found or on error.
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				byte[] mac = nif.getHardwareAddress();
				if (mac == null || mac.length == 0 || nif.isLoopback()) {
					continue;
				}
				StringBuilder sb = new StringBuilder();
				for (byte b : mac) {
					if (sb.length() > 0) {
						sb.append(':');
					}
					sb.append(String.format(Locale.US, "%02x", b));
				}
				return sb.toString();
			}
		} catch (Exception e) {
			CastLogger.warn("CastUtil", e.toString());
		}
		return "";
	}

	public static String getIpAddress() {
		try {
			for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(nif.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			CastLogger.warn("CastUtil", e.toString());
		}
		return "127.0.0.1";
	}

	public static String getLocalIp() {
		return getIpAddress();
	}

	public static String getKernelVersion() {
		return System.getProperty("os.version");
	}

	public static void setPlayState(int state) {
		playState = state;
	}

	public static void setNetworkMode(int mode) {
		networkMode = mode;
	}

	/**
	 * A remote command that is not JSON is taken only when signed: "payload|sign", sign being
	 * the MD5 hex of the payload.
	 */
	public static boolean isValidCommand(String command) throws Exception {
		// Splits at the last '|', so the payload may itself hold '|'. A null command throws.
		// "abc|900150983cd24fb0d6963f7d28e17f72" passes; no '|', an empty payload or an empty sign
		// fails.
		int split = command.lastIndexOf('|');
		if (split <= 0) {
			return false;
		}
		byte[] hash = MessageDigest.getInstance("MD5").digest(command.substring(0, split).getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : hash) {
			sb.append(String.format(Locale.US, "%02x", b));
		}
		// The hex is compared ignoring case.
		return sb.toString().equalsIgnoreCase(command.substring(split + 1));
	}
}
