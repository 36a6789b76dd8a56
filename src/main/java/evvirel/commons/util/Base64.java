package evvirel.commons.util;

/**
 * Base64 in one line (no wrapping), on android.util.Base64.
 */
public final class Base64 {

	private Base64() {
	}

	public static String encode(byte[] data) {
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		// Uses the same flag; the platform decode throws IllegalArgumentException on malformed
		// input.
		return android.util.Base64.decode(str, android.util.Base64.NO_WRAP);
	}
}
