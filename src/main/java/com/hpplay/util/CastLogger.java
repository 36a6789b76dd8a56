/*
 * Sends Android log calls through one static flag that is off by default, so no level writes
 * anything until setDebug(true). log() is the same as debug().
 */
package com.hpplay.util;

import android.util.Log;

/**
 * Log wrapper of the casting library; nothing is logged until setDebug(true).
 */
public class CastLogger {
	private static boolean debug = false;

	public static void setDebug(boolean enable) {
		debug = enable;
	}

	public static void debug(String tag, String msg) {
		if (debug) {
			// String.valueOf turns a null message into the text "null" before it is logged.
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void warn(String tag, String msg) {
		if (debug) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void verbose(String tag, String msg) {
		if (debug) {
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void log(String tag, String msg) {
		// Logs at debug level, under the same flag.
		debug(tag, msg);
	}
}
