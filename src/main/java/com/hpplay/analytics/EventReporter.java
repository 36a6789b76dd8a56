package com.hpplay.analytics;

import com.hpplay.util.CastLogger;

import java.util.Map;

/**
 * Cast analytics of the casting library. There is nowhere to send them, so events are logged.
 */
public class EventReporter {
	/** The sender's channel, sent to the receiver as Mobile-Devices-Channel. */
	public static String channel = "lebocast";

	/**
	 * Logging only; a null map prints as "null".
	 */
	public static void onEvent(String event, Map map) {
		CastLogger.debug("EventReporter", event + " " + map);
	}

	/**
	 * url and extra are taken but not logged.
	 */
	public static void reportCastStart(String type, String url, String tvMac, String tvName, String extra) {
		CastLogger.debug("EventReporter", "cast start " + type + " " + tvMac + " " + tvName);
	}

	public static void reportCastEnd(String type) {
		CastLogger.debug("EventReporter", "cast end " + type);
	}
}
