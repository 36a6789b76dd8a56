package evvirel.commons.util;

import android.util.Log;

/**
 * Logging through android.util.Log with the simple name of a class as the tag.
 */
public final class LogManager {

	private LogManager() {
	}

	/**
	 * Logs an error with its throwable under the tag of the given class.
	 */
	public static void logE(Class<?> tagClass, String msg, Throwable tr) {
		// Classes with the same simple name in different packages share a tag.
		Log.e(tagClass.getSimpleName(), msg, tr);
	}
}
