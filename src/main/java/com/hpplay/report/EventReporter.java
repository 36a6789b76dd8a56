package com.hpplay.report;

import android.content.Context;

import com.hpplay.util.CastLogger;

import java.util.Map;

/**
 * Usage reporting of the casting library. There is nowhere to send it, so events are logged.
 */
public class EventReporter {
	/** Sent to the receiver as Mobile-Devices-Channel. */
	public static String mobileDevicesChannel = "lebocast";

	/**
	 * Only logs, so report calls work the same whether or not init ran first.
	 */
	public static void init(Context context) {
		CastLogger.debug("EventReporter", "init");
	}

	public static void report(Context context, String key) {
		// Logs only that a key arrived; the key is neither checked nor written to the log.
		CastLogger.debug("EventReporter", "key accepted");
	}

	public static void report(String event, Map map) {
		CastLogger.debug("EventReporter", event + " " + map);
	}

	/**
	 * url and extra are dropped; only type, tvMac and tvName reach the log.
	 */
	public static void report(String type, String url, String tvMac, String tvName, String extra) {
		CastLogger.debug("EventReporter", type + " " + tvMac + " " + tvName);
	}
}
