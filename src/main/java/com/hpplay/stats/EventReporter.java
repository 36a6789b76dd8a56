package com.hpplay.stats;

import android.content.Context;

import com.hpplay.util.CastLogger;

import java.util.Map;

/**
 * Usage statistics of the casting library. There is nowhere to send them, so events are logged.
 */
public class EventReporter {
	/** The sender's channel, sent to the receiver as Mobile-Devices-Channel. */
	public static String channel = "lebocast";

	public static void init(Context context) {
		CastLogger.debug("EventReporter", "init");
	}

	/**
	 * Both values go through string concatenation, so a null event or map logs as "null" instead
	 * of throwing.
	 */
	public static void report(String event, Map map) {
		CastLogger.debug("EventReporter", event + " " + map);
	}
}
